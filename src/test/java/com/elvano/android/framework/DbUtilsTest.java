/*
 * Exercises DbUtils on a SQLite file under Robolectric: saving a list, querying with Selector and
 * WhereBuilder, counting, updating by id, replacing on a unique column, deleting, and dropping the
 * Person table.
 */
package com.elvano.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elvano.android.framework.db.annotation.Column;
import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;
import com.elvano.android.framework.db.annotation.Unique;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The entity store the account list, the server cache and the event log rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    @Table(name = "people")
    public static class Person {
        @Id
        int id;
        @Unique
        String username;
        @Column(column = "is_guest")
        boolean guest;
        @Column(column = "login_time")
        long loginTime;
        int type;
    }

    private static Person person(String name, boolean guest, long time, int type) {
        Person p = new Person();
        p.username = name;
        p.guest = guest;
        p.loginTime = time;
        p.type = type;
        return p;
    }

    @Test
    public void savesQueriesUpdatesAndDeletes() throws Exception {
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "test.db");
        Person a = person("a", false, 10, 1);
        db.saveOrUpdateAll(Arrays.asList(a, person("b", true, 30, 11), person("c", false, 20, 1)));
        // The generated id is written back into the object, and the first of the three saved gets
        // 1.
        assertEquals(1, a.id);

        // type <> 11 leaves a (10) and c (20); ordering by login_time with true puts the later
        // time first, so c is found.
        Person latest = db.findFirst(Selector.from(Person.class).where("type", "<>", 11).orderBy("login_time", true));
        assertEquals("c", latest.username);
        assertEquals("b", ((Person) db.findFirst(Selector.from(Person.class).where("is_guest", "=", true))).username);
        List<Person> two = db.findAll(Selector.from(Person.class).where(WhereBuilder.b().and("type", "=", 1).and("is_guest", "=", false)));
        assertEquals(2, two.size());
        assertEquals(3, db.count(Person.class));

        a.loginTime = 99;
        db.update(a);
        assertEquals(99, ((Person) db.findFirst(Selector.from(Person.class).where("username", "=", "a"))).loginTime);
        // A new object with the existing username "a" replaces that row instead of adding one: the
        // count stays 3 and guests rise from 1 to 2.
        db.saveOrUpdate(person("a", true, 5, 2));
        assertEquals(3, db.count(Person.class));
        assertEquals(2, db.count(Selector.from(Person.class).where("is_guest", "=", true)));

        db.delete(latest);
        assertNull(db.findFirst(Selector.from(Person.class).where("username", "=", "c")));
        // After the table is dropped, count gives 0 rather than failing.
        db.dropTable(Person.class);
        assertEquals(0, db.count(Person.class));
    }
}
