/*
 * Keeps models in SQLite by reflection without any litepal.xml, unlike real LitePal, which reads
 * the database name and the mapped classes from that file: here the name is fixed and each model's
 * table is made on the model's first use.
 */
package com.xy51.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xy51.litepal.LitePalApplication;
import com.xy51.litepal.tablemanager.typechange.BlobOrm;
import com.xy51.litepal.tablemanager.typechange.BooleanOrm;
import com.xy51.litepal.tablemanager.typechange.DateOrm;
import com.xy51.litepal.tablemanager.typechange.OrmChange;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the LitePal ORM copy (not the real library): the base of every model. A model is
 * stored in the table named after its class in lower case, with an "id" key column and one column
 * per non-static, non-transient field (the field name in lower case), in the SQLite database
 * litepal.db of the context given to LitePal.initialize.
 */
public class LitePalSupport {

    private static final String DB_NAME = "litepal.db";
    private static final OrmChange[] ORM_CHANGES = {new BooleanOrm(), new DateOrm(), new BlobOrm()};
    private static final Set<String> createdTables = new HashSet<>();
    private static SQLiteDatabase database;

    /** The row id once saved or found; 0 before the first save. */
    transient long baseObjId;

    /**
     * Inserts the model, or updates its row if it was saved or found before. False if the database
     * refused it.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = openTable(getClass());
            ContentValues values = new ContentValues();
            for (Field field : columns(getClass())) {
                putValue(values, field.getName().toLowerCase(Locale.US), field.get(this));
            }
            if (baseObjId > 0) {
                db.update(tableName(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                long id = db.insert(tableName(getClass()), null, values);
                if (id == -1) {
                    return false;
                }
                baseObjId = id;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    static synchronized SQLiteDatabase openTable(Class<?> modelClass) {
        if (database == null) {
            database = LitePalApplication.getContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        String table = tableName(modelClass);
        if (!createdTables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(field.getName().toLowerCase(Locale.US)).append(' ').append(columnType(field.getType()));
            }
            // A table is only created when it is missing and is never altered afterwards, so a
            // field added to a model later gets no column; real LitePal upgrades its tables when
            // the version in litepal.xml rises.
            database.execSQL(sql.append(')').toString());
            createdTables.add(table);
        }
        return database;
    }

    static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName().toLowerCase(Locale.US));
                if (index >= 0 && !cursor.isNull(index)) {
                    field.set(model, readValue(cursor, index, field.getType()));
                }
            }
            ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
            return model;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && columnType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class) {
            return "integer";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        if (type == String.class) {
            return "text";
        }
        for (OrmChange ormChange : ORM_CHANGES) {
            String relation = ormChange.object2Relation(type.getName());
            if (relation != null) {
                return relation;
            }
        }
        return null;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        }
        return cursor.getString(index);
    }
}
