// Part of the ActiveAndroid stand-in (no registry serves the library): maps Model classes to tables
// by their @Table/@Column annotations, creates tables lazily, and reads rows back into objects.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TableInfo {
    public static final String ID = "Id";
    private static final Map<Class<?>, List<Field>> sFields = new HashMap<Class<?>, List<Field>>();
    private static final Set<Class<?>> sCreated = new HashSet<Class<?>>();

    private TableInfo() {
    }

    static synchronized void reset() {
        sCreated.clear();
    }

    /** The table name of the class, after making sure the table exists. */
    public static synchronized String table(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        String name = table != null ? table.name() : type.getSimpleName();
        if (sCreated.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(type)) {
                sql.append(", ").append(f.getAnnotation(Column.class).name()).append(' ').append(sqlType(f.getType()));
            }
            ActiveAndroid.getDatabase().execSQL(sql.append(')').toString());
        }
        return name;
    }

    public static SQLiteDatabase db() {
        return ActiveAndroid.getDatabase();
    }

    static synchronized List<Field> fields(Class<?> type) {
        List<Field> list = sFields.get(type);
        if (list == null) {
            list = new ArrayList<Field>();
            for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(Column.class)) {
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
            }
            sFields.put(type, list);
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return "INTEGER";
    }

    static ContentValues values(Model model) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                String col = f.getAnnotation(Column.class).name();
                Object v = f.get(model);
                if (v == null) cv.putNull(col);
                else if (v instanceof Boolean) cv.put(col, ((Boolean) v) ? 1 : 0);
                else if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) cv.put(col, ((Number) v).longValue());
                else if (v instanceof Number) cv.put(col, ((Number) v).doubleValue());
                else cv.put(col, String.valueOf(v));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }

    /** Builds one object from the cursor's current row: no-arg constructor, then the id and each column. */
    public static <T extends Model> T load(Class<T> type, Cursor c) {
        try {
            T model = type.getDeclaredConstructor().newInstance();
            model.setId(c.getLong(c.getColumnIndexOrThrow(ID)));
            for (Field f : fields(type)) {
                int i = c.getColumnIndex(f.getAnnotation(Column.class).name());
                if (i < 0) continue;
                Class<?> t = f.getType();
                if (c.isNull(i)) {
                    if (!t.isPrimitive()) f.set(model, null);
                } else if (t == String.class) f.set(model, c.getString(i));
                else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
                else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
                else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
                else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
                else if (t == short.class || t == Short.class) f.set(model, c.getShort(i));
            }
            return model;
        } catch (Exception e) {
            throw new RuntimeException("Cannot load " + type.getName(), e);
        }
    }
}
