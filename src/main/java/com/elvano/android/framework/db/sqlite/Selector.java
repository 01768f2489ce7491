/*
 * Builds the tail of a SELECT for one entity class by chaining calls on one mutable instance. The
 * conditions live in a WhereBuilder, so where(column, op, value) and and(...) do the same thing.
 * toSql renders the collected state as SQL text and appends the bound values to the caller's list,
 * in placeholder order.
 */
package com.elvano.android.framework.db.sqlite;

import java.util.List;

/**
 * A query on one entity class: conditions, order and limit.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where = WhereBuilder.b();
    private String orderBy;
    private int limit;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    /**
     * Replaces every condition added so far; later where or and calls add to the given builder.
     */
    public Selector where(WhereBuilder builder) {
        where = builder;
        return this;
    }

    public Selector and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        // The column is double-quoted, and only the last call counts, e.g. ("age", true) gives
        // "age" DESC.
        orderBy = '"' + column + '"' + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The query's SQL after "FROM table"; its parameters are added to args. */
    public String toSql(List<String> args) {
        StringBuilder sql = new StringBuilder();
        if (!where.isEmpty()) {
            sql.append(" WHERE ").append(where);
            args.addAll(where.args);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        // The default of zero, or any negative limit, leaves LIMIT out.
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }
}
