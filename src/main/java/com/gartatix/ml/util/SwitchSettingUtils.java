package com.gartatix.ml.util;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * Sound and vibration of IM notifications. The stored settings ("setting_voice",
 * "setting_vibrate") are 0 for on; the setting screen stores them, this hands them to the IM SDK.
 */
public class SwitchSettingUtils {

    private static StatusBarNotificationConfig config;

    /**
     * The config the SDK starts with, following the stored settings.
     */
    public static StatusBarNotificationConfig buildNotificationConfig() {
        config = new StatusBarNotificationConfig();
        config.ring = (int) SpUtils.get("setting_voice", 0) == 0;
        config.vibrate = (int) SpUtils.get("setting_vibrate", 0) == 0;
        return config;
    }

    public static void openVoice(Context context) {
        getConfig().ring = true;
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    public static void closeVoice(Context context) {
        getConfig().ring = false;
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    public static void openVibrate(Context context) {
        getConfig().vibrate = true;
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    public static void closeVibrate(Context context) {
        getConfig().vibrate = false;
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    private static StatusBarNotificationConfig getConfig() {
        if (config == null) {
            buildNotificationConfig();
        }
        return config;
    }
}
