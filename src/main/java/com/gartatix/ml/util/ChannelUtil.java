/*
 * Asks the package manager for the app's own ApplicationInfo with its meta-data on every call, and
 * nothing is cached.
 */
package com.gartatix.ml.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.gartatix.ml.MyApplication;

/**
 * The distribution channel, read from the manifest's "CHANNEL" meta-data; "" without one.
 */
public class ChannelUtil {

    public static String getChannel() {
        try {
            ApplicationInfo info = MyApplication.getAppContext().getPackageManager().getApplicationInfo(
                    MyApplication.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and getString gives null
            // for a missing key or a non-string value, so either case ends at the empty string.
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                return info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
