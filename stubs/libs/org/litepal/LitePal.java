/*
 * Stand-in for LitePal (org.litepal), which no package registry serves. This own small version
 * keeps only the members the app calls; rows are stored for real in the app's SQLite database.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.util.Arrays;
import java.util.List;

/** Entry point: the database, queries and deletes. Conditions are {where, args...}. */
public class LitePal {
    private static Application app;
    private static SQLiteDatabase db;

    /** The app's database file "litepal.db", opened once (again if closed or the app changed). */
    public static synchronized SQLiteDatabase getDatabase() {
        Application current = currentApplication();
        if (db == null || !db.isOpen() || current != app) {
            app = current;
            // The file name is fixed and there is no version or upgrade step, while LitePal reads
            // the database name and version from litepal.xml.
            db = current.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return db;
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    /** Deletes the rows of modelClass's table that match the conditions (all if none). */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Rows.delete(modelClass, clause(conditions), args(conditions));
    }

    /** The app never initialises LitePal, so the Application is taken from ActivityThread. */
    private static Application currentApplication() {
        Object a;
        try {
            a = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal: no ActivityThread", e);
        }
        if (a == null) throw new IllegalStateException("LitePal: no Application yet");
        return (Application) a;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** A query built by where(): an optional order, then find(). */
    public static final class Query {
        private final String[] conditions;
        private String order;

        private Query(String[] conditions) {
            this.conditions = conditions;
        }

        public Query order(String column) {
            order = column;
            return this;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return Rows.find(modelClass, clause(conditions), args(conditions), order);
        }
    }

    /** Reaches LitePalSupport's protected table code, which lives there next to save(). */
    private static final class Rows extends LitePalSupport {
        static <T> List<T> find(Class<T> type, String where, String[] args, String order) {
            return findRows(type, where, args, order);
        }

        static int delete(Class<?> type, String where, String[] args) {
            return deleteRows(type, where, args);
        }
    }
}
