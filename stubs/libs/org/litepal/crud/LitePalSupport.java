/*
 * Stand-in for LitePal (org.litepal), which no package registry serves. This own small version
 * keeps only the members the app calls; rows are stored for real in the app's SQLite database.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Base of model classes. The table is the lower-case simple class name, with an id column and one
 * column per non-static, non-transient field of type String, int, long, boolean, float, double
 * (or their boxes) or byte[]; other fields are not stored.
 */
public class LitePalSupport {
    private static SQLiteDatabase tablesDb;
    private static final Set<String> tablesMade = new HashSet<String>();

    /** Row id: 0 until saved, or set by a query. */
    private long id;

    /** Inserts a new row, or updates this object's row; false if that fails (e.g. not unique). */
    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = table(db, getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) put(values, f, f.get(this));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id > 0) { // a UNIQUE clash leaves the row as it was and gives 0 rows
            return db.updateWithOnConflict(table, values, "id = ?", new String[]{String.valueOf(id)}, SQLiteDatabase.CONFLICT_IGNORE) > 0;
        }
        long row = db.insert(table, "id", values);
        if (row != -1) id = row;
        return row != -1;
    }

    /** For LitePal: the rows of type's table matching where/args, in the given order. */
    protected static <T> List<T> findRows(Class<T> type, String where, String[] args, String order) {
        SQLiteDatabase db = LitePal.getDatabase();
        List<T> list = new ArrayList<T>();
        Cursor c = db.query(table(db, type), null, where, args, null, null, order);
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            List<Field> fields = columns(type);
            while (c.moveToNext()) {
                T obj = ctor.newInstance();
                ((LitePalSupport) obj).id = c.getLong(c.getColumnIndexOrThrow("id"));
                for (Field f : fields) read(c, f, obj);
                list.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    /** For LitePal: deletes the rows of type's table matching where/args; the count. */
    protected static int deleteRows(Class<?> type, String where, String[] args) {
        SQLiteDatabase db = LitePal.getDatabase();
        return db.delete(table(db, type), where, args);
    }

    /** The table of type, created on first use. */
    private static synchronized String table(SQLiteDatabase db, Class<?> type) {
        String name = type.getSimpleName().toLowerCase(Locale.ROOT);
        if (db != tablesDb) {
            tablesDb = db;
            tablesMade.clear();
        }
        // A table is created once and never altered, so a field added later has no column and
        // saving it fails; LitePal instead creates and upgrades the tables of the classes mapped
        // in litepal.xml.
        if (tablesMade.add(type.getName())) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id integer primary key autoincrement");
            for (Field f : columns(type)) {
                Column col = f.getAnnotation(Column.class);
                sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
                if (col != null && col.unique()) sql.append(" UNIQUE");
                if (col != null && !col.defaultValue().isEmpty()) sql.append(" DEFAULT '").append(col.defaultValue().replace("'", "''")).append('\'');
            }
            db.execSQL(sql.append(')').toString());
        }
        return name;
    }

    /** The stored fields of type and its superclasses below LitePalSupport. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && sqlType(f.getType()) != null) fields.add(f);
            }
        }
        for (Field f : fields) f.setAccessible(true);
        return fields;
    }

    /**
     * Date, short, char and byte fields, and fields holding other models, which LitePal stores or
     * links as associations, get null here and so are not stored at all.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return "text";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class || t == Boolean.class) return "integer";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        return t == byte[].class ? "blob" : null;
    }

    private static void put(ContentValues values, Field f, Object v) {
        String name = f.getName();
        Column col = f.getAnnotation(Column.class);
        if (v == null && col != null && !col.defaultValue().isEmpty()) v = col.defaultValue();
        if (v == null) values.putNull(name);
        else if (v instanceof String) values.put(name, (String) v);
        else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
        else if (v instanceof byte[]) values.put(name, (byte[]) v);
        else if (v instanceof Float || v instanceof Double) values.put(name, ((Number) v).doubleValue());
        else values.put(name, ((Number) v).longValue());
    }

    private static void read(Cursor c, Field f, Object obj) throws IllegalAccessException {
        int i = c.getColumnIndex(f.getName());
        if (i < 0) return;
        Class<?> t = f.getType();
        Object v;
        if (c.isNull(i)) v = t.isPrimitive() ? f.get(obj) : null;
        else if (t == String.class) v = c.getString(i);
        else if (t == int.class || t == Integer.class) v = c.getInt(i);
        else if (t == long.class || t == Long.class) v = c.getLong(i);
        else if (t == boolean.class || t == Boolean.class) v = c.getInt(i) != 0;
        else if (t == float.class || t == Float.class) v = c.getFloat(i);
        else if (t == double.class || t == Double.class) v = c.getDouble(i);
        else v = c.getBlob(i);
        f.set(obj, v);
    }
}
