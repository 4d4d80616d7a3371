/*
 * Sets up the app process. It keeps the Application as a static singleton, starts LitePal, the
 * chat recorder and the NIM SDK, and hands each incoming audio or video call to AVChatLauncher.
 * The IM client logs in automatically only when a token and a user id were saved earlier.
 * Lifecycle callbacks record each created activity in ActivityStack and count the started ones, so
 * isAppInBackground is true when none is started.
 */
package com.gartatix.ml;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.briveno.util.ActivityStack;
import com.gartatix.ml.im.AVChatLauncher;
import com.gartatix.ml.im.ImPreferences;
import com.gartatix.ml.im.NotificationService;
import com.gartatix.ml.im.overlay.MessageReceiver;
import com.gartatix.ml.media.ChatSessionManager;
import com.gartatix.ml.util.SpUtils;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import org.litepal.LitePal;

public class MyApplication extends Application {

    /**
     * Set at the start of onCreate. Before that, getInstance returns null and getAppContext
     * throws.
     */
    private static MyApplication instance;
    /**
     * Incremented on start and decremented on stop, so it counts the activities that are currently
     * started. For example, A starts, B starts, then A stops: the count is 1.
     */
    private static int startedActivities;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static boolean isAppInBackground() {
        return startedActivities == 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        AVChatKit.setContext(this);
        ChatSessionManager.getInstance().initRecorder();
        // 已登录过的账号自动登录云信
        String token = (String) SpUtils.get("x-auth-token", "");
        String userId = (String) SpUtils.get("user_id", "");
        // If either value is missing, loginInfo is null and NIMClient starts without an automatic
        // login.
        LoginInfo loginInfo = TextUtils.isEmpty(token) || TextUtils.isEmpty(userId) ? null : new LoginInfo(userId, token);
        NIMClient.init(this, loginInfo, ImPreferences.buildSdkOptions(this));
        MessageReceiver.getInstance().register(true);
        AVChatManager.getInstance().observeIncomingCall(new Observer<AVChatData>() {
            @Override
            public void onEvent(AVChatData data) {
                AVChatLauncher.getInstance().launch(data);
            }
        }, true);
        // Started with the process, after the IM SDK is initialised.
        startService(new Intent(this, NotificationService.class));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.removeActivity(activity);
            }
        });
    }
}
