package com.gartatix.ml.util.log;

import android.util.Log;

/**
 * Debug log with one tag for the whole app; e logs at error level under the caller's tag.
 */
public class LogUtil {

    private static final String TAG = "ml";

    public static void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
