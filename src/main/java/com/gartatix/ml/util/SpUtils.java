/*
 * Every call reopens the same private preferences file through the application context. put
 * chooses the typed setter from the value's runtime class and writes with apply. get chooses the
 * typed getter from the default's class, so reading a key with a default of a different type than
 * the stored value makes SharedPreferences throw ClassCastException.
 */
package com.gartatix.ml.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartatix.ml.MyApplication;

/**
 * Typed values in the app's SharedPreferences. The type of a stored value follows the value put,
 * and get reads it back with the type of the given default.
 */
public class SpUtils {

    private static final String FILE_NAME = "sp_config";

    private static SharedPreferences getPreferences() {
        return MyApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text, so a Double 1.5 becomes the string
            // "1.5".
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply returns before the disk write, but get sees the new value at once.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = getPreferences();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default, null included, falls through to getString; a non-null default that is
        // not a String, such as a Double, throws ClassCastException at the cast.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
