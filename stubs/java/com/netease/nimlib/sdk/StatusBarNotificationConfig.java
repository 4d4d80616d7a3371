// Stand-in for the NetEase IM SDK's notification settings (part of the in-process IM replacement in stubs/).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public Class<?> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public boolean ring;
    public boolean vibrate;
    public String notificationSound;
}
