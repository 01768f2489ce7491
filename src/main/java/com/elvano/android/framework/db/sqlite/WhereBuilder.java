/*
 * Accumulates AND-joined conditions as SQL text with ? placeholders, keeping each value in args in
 * the same order so Selector can bind them.
 */
package com.elvano.android.framework.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditions of a WHERE clause, joined by AND; values become bound parameters.
 */
public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    final List<String> args = new ArrayList<String>();

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        // E.g. and("age", ">", 3) appends "age" > ? and adds "3" to args.
        sql.append('"').append(column).append("\" ").append(op).append(" ?");
        args.add(toArg(value));
        return this;
    }

    static String toArg(Object value) {
        // Booleans become 1 or 0, and null stays null.
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return value == null ? null : value.toString();
    }

    boolean isEmpty() {
        return sql.length() == 0;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
