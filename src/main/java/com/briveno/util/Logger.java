/*
 * Writes debug lines to the Android log under one tag.
 */
package com.briveno.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {

    private static final String TAG = "ML";

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String format, Object... args) {
        // A format that does not match args throws.
        Log.d(TAG, String.format(format, args));
    }
}
