// Stand-in for the NetEase IM SDK entry point (NIMClient). The IM replacement in stubs/ runs in-process:
// no server; services keep their state in memory.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();
    /** The replacement posts no status-bar notices itself (the app's own helper does): the config is only kept. */
    private static StatusBarNotificationConfig notificationConfig;

    /**
     * A saved login (info not null) signs in at once, as the SDK's auto-login does.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        // Once per process; a host that starts the app anew in the same JVM (a test run) starts without the observers of
        // the start before.
        MsgServiceObserve.restart();
        AuthServiceObserver.restart();
        AVChatManager.getInstance().restart();
        notificationConfig = options == null ? null : options.statusBarNotificationConfig;
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    public static StatusCode getStatus() {
        return AuthService.getStatus();
    }
}
