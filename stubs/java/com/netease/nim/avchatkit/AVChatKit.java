// Stand-in for the NetEase AV chat kit's entry (the call UI module of NetEase's demo; part of the AV call stand-in in stubs/).
package com.netease.nim.avchatkit;

import android.content.Context;

public class AVChatKit {

    private static Context context;

    /**
     * The application sets this once at start.
     */
    public static void setContext(Context context) {
        AVChatKit.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Nothing in this app marks its main task as still launching, so an incoming call never waits for it.
     */
    public static boolean isMainTaskLaunching() {
        return false;
    }
}
