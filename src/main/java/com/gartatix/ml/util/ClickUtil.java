package com.gartatix.ml.util;

import android.os.SystemClock;

/**
 * A click within MIN_INTERVAL of the last accepted one is a fast click.
 */
public class ClickUtil {

    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
