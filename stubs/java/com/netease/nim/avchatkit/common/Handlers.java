// Stand-in for the NetEase AV chat kit's shared handler (part of the AV call stand-in in stubs/).
package com.netease.nim.avchatkit.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Handlers {

    private static Handler sharedHandler;

    /**
     * One handler on the main thread for the whole kit.
     */
    public static synchronized Handler sharedHandler(Context context) {
        if (sharedHandler == null) {
            sharedHandler = new Handler(Looper.getMainLooper());
        }
        return sharedHandler;
    }
}
