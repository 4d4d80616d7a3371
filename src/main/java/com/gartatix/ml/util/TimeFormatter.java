/*
 * Compares the message's calendar date in the default time zone with today and yesterday, chooses
 * a pattern, and formats with a new SimpleDateFormat on each call.
 */
package com.gartatix.ml.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Message time for lists: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this year,
 * "yyyy-MM-dd" before that.
 */
public class TimeFormatter {

    public static String format(long millis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = (Calendar) today.clone();
        // Going back a day through DAY_OF_YEAR crosses into the previous year, so on January 1
        // yesterday is December 31.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String pattern;
        // Checked first because yesterday may lie in the previous year, where the year test below
        // would pick yyyy-MM-dd.
        if (time.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && time.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            pattern = "昨天 HH:mm";
        } else if (time.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else {
            // Within the same year this counts calendar days: 0 is today, and a future time gives
            // a negative count that takes MM-dd HH:mm.
            int days = today.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                pattern = "HH:mm";
            } else if (days == 1) {
                pattern = "昨天 HH:mm";
            } else {
                pattern = "MM-dd HH:mm";
            }
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
