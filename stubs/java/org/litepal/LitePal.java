// Stub: LitePal (org.litepal.guolindev / org.litepal.android, not served), small working
// replacement on Android's SQLite: one table per model class, named after the class, with an
// "id" key and one column per field of a plain type (read by reflection). Columns missing from an
// older table are added. Values always go to SQLite as parameters. The app must call
// initialize(context) once, as with the real LitePal.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> checkedTables = new HashSet<>();

    public static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        // a host that starts the app anew in the same JVM (a test run) opens the new app's database
        helper = null;
        checkedTables.clear();
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        SQLiteDatabase db = tableFor(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db.query(quote(modelClass.getSimpleName()), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : columnFields(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) field.set(model, readValue(cursor, index, field.getType()));
                }
                assignId(model, id);
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /** conditions[0] is the where clause with ? marks, the rest are its arguments. */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = tableFor(modelClass);
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return db.delete(quote(modelClass.getSimpleName()), where, args);
    }

    /** Inserts the model, or updates its row when it was saved before. Used by LitePalSupport.save. */
    public static synchronized boolean saveModel(LitePalSupport model) {
        Class<?> modelClass = model.getClass();
        SQLiteDatabase db = tableFor(modelClass);
        String table = quote(modelClass.getSimpleName());
        try {
            ContentValues values = valuesOf(model);
            long id = model.getBaseObjId();
            if (id > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
                return true;
            }
            id = db.insert(table, null, values);
            if (id == -1) return false;
            assignId(model, id);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Updates the rows that match the conditions (as in deleteAll), or inserts the model when none does. */
    public static synchronized boolean saveOrUpdateModel(LitePalSupport model, String... conditions) {
        if (conditions.length == 0) return saveModel(model);
        SQLiteDatabase db = tableFor(model.getClass());
        String table = quote(model.getClass().getSimpleName());
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        try (Cursor cursor = db.query(table, new String[]{"id"}, conditions[0], args, null, null, "id")) {
            if (!cursor.moveToFirst()) return saveModel(model);
            db.update(table, valuesOf(model), conditions[0], args);
            assignId(model, cursor.getLong(0));
            return true;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static ContentValues valuesOf(LitePalSupport model) throws ReflectiveOperationException {
        ContentValues values = new ContentValues();
        for (Field field : columnFields(model.getClass())) {
            putValue(values, field.getName(), field.get(model));
        }
        return values;
    }

    private static SQLiteDatabase tableFor(Class<?> modelClass) {
        if (helper == null) {
            // Name and version are fixed here and onUpgrade does nothing; real LitePal takes both
            // from litepal.xml and rebuilds tables when the version rises.
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // A table is made for any class on first use, with no mapping list; real LitePal creates
        // only the classes listed in litepal.xml.
        if (checkedTables.add(modelClass)) {
            String table = quote(modelClass.getSimpleName());
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> existing = new HashSet<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (cursor.moveToNext()) existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
            }
            // Only adds columns: a column whose field was removed or changed type stays as it was,
            // where real LitePal drops or alters it on upgrade.
            for (Field field : columnFields(modelClass)) {
                if (!existing.contains(field.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(field.getName()) + " " + sqlType(field.getType()));
                }
            }
        }
        return db;
    }

    /** Fields stored as columns: non-static, non-transient, of a plain type, other than id. */
    private static List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) continue;
                // Fields of model classes or collections are skipped and never stored; real
                // LitePal keeps them as associations or in extra tables.
                if (sqlType(field.getType()) == null || field.getName().equalsIgnoreCase("id")) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) return "INTEGER";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        if (type == String.class || type == char.class || type == Character.class) return "TEXT";
        if (type == byte[].class) return "BLOB";
        return null;
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) values.putNull(key);
        else if (value instanceof Boolean) values.put(key, (Boolean) value ? 1 : 0);
        else if (value instanceof Date) values.put(key, ((Date) value).getTime());
        else if (value instanceof Character) values.put(key, value.toString());
        else if (value instanceof byte[]) values.put(key, (byte[]) value);
        else if (value instanceof Float || value instanceof Double) values.put(key, ((Number) value).doubleValue());
        else if (value instanceof Number) values.put(key, ((Number) value).longValue());
        else values.put(key, value.toString());
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == Date.class) return new Date(cursor.getLong(index));
        if (type == char.class || type == Character.class) return cursor.getString(index).charAt(0);
        if (type == byte[].class) return cursor.getBlob(index);
        return cursor.getString(index);
    }

    /** As LitePal does: the constructor with the fewest parameters, given default values. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (best == null || constructor.getParameterTypes().length < best.getParameterTypes().length) best = constructor;
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (t == boolean.class) args[i] = false;
            else if (t == char.class) args[i] = ' ';
            else if (t == byte.class) args[i] = (byte) 0;
            else if (t == short.class) args[i] = (short) 0;
            else if (t == int.class) args[i] = 0;
            else if (t == long.class) args[i] = 0L;
            else if (t == float.class) args[i] = 0f;
            else if (t == double.class) args[i] = 0d;
            else if (t == String.class) args[i] = "";
        }
        best.setAccessible(true);
        return (T) best.newInstance(args);
    }

    /** Sets the model's row id, and its own id field when it has one. */
    private static void assignId(Object model, long id) throws ReflectiveOperationException {
        Field base = LitePalSupport.class.getDeclaredField("baseObjId");
        base.setAccessible(true);
        base.setLong(model, id);
        for (Class<?> c = model.getClass(); c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.getName().equalsIgnoreCase("id") || Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                if (field.getType() == int.class || field.getType() == Integer.class) field.set(model, (int) id);
                else if (field.getType() == long.class || field.getType() == Long.class) field.set(model, id);
            }
        }
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
