/*
 * Holds app-wide IM helpers: a private SharedPreferences file for string settings, a
 * Gson-serialised Beauty object and a message type, plus NIM login, cache-directory lookup, SDK
 * option building and log zipping. Reads and writes go through getPreferences, which opens the
 * file from the application instance on each call. Login and log zipping hand their results to NIM
 * SDK callbacks.
 */
package com.gartatix.ml.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.Beauty;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.SwitchSettingUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.io.IOException;

public class ImPreferences {
    /**
     * Name of the private preferences file used by the getters and setters below; renaming it
     * leaves earlier stored values unreachable.
     */
    public static final String PREFS_NAME = "IMPreferences";

    // user login key for sdk
    public static final String KEY_USER_ID = "userId";

    public static final String KEY_BUFFING = "buffing";
    public static final String KEY_BEAUTY = "beauty";

    public static final String KEY_MESSAGE_TYPE = "messagetype";

    /**
     * Looked up on every call; Android caches SharedPreferences instances by name, so repeated
     * lookups return the same object.
     */
    private static SharedPreferences getPreferences() {
        return MyApplication.getInstance()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates memory at once and writes to disk asynchronously, so a read right after sees
     * the new value.
     */
    public static void putPreference(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getPreference(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * Stores the Beauty as JSON under KEY_BEAUTY; a serialisation error is logged and leaves the
     * old value in place.
     */
    public static void saveBeauty(Beauty beauty) {
        Gson gson = new Gson();

        try {
            String data = gson.toJson(beauty);

            putPreference(KEY_BEAUTY, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when nothing is stored, the stored string is empty, or the JSON fails to parse.
     */
    public static Beauty getBeauty() {
        Gson gson = new Gson();
        String data = null;
        Beauty beauty = null;
        try {
            data = getPreference(KEY_BEAUTY, null);
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            beauty = gson.fromJson(data, Beauty.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return beauty;
    }


    public static void loginWithToken(String userId, String token, RequestCallback<LoginInfo> callback) {

        // An empty token or userId reports an exception to the callback and returns.
        if ((TextUtils.isEmpty(token) || TextUtils.isEmpty(userId))) {
            com.orhanobut.logger.Logger.d("token 或者userId 获取为null", new Object[0]);
            if (callback != null) {
                callback.onException(new IllegalArgumentException("token or userId is empty"));
            }
            return;
        }

        // Same credential check and login call as AuthHelper.loginWithAccount, with the result
        // reaching the callback asynchronously.
        LoginInfo info = new LoginInfo(userId, token);
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);

    }



    public static void readAuthInfo() {
        String token;
        String userId;
        token = (String) SpUtils.get("x-auth-token", "");
        userId = (String) SpUtils.get("user_id", "");

    }


    public static void saveMessageType(Context context, int type) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_MESSAGE_TYPE, type);
        editor.apply();
    }

    public static int getMessageType(Context context) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return 0;
        }
        // Defaults to 0 when no type was ever saved.
        return preferences.getInt(KEY_MESSAGE_TYPE, 0);
    }


    /*
     * 缓存目录，外部缓存目录不可用时使用外部存储下以包名命名的目录
     */
    public static String getCacheDirPath(Context context) {
        String appCacheDir = null;
        // Prefers the canonical path of the app's external cache directory; an IOException leaves
        // appCacheDir null and triggers the fallback below.
        if (context.getExternalCacheDir() != null) {
            try {
                appCacheDir = context.getExternalCacheDir()
                        .getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(appCacheDir)) {
            StringBuilder sb = new StringBuilder(50);
            // Fallback path: a storage root of /storage/emulated/0 gives /storage/emulated/0/
            // followed by the package name.
            sb.append(Environment.getExternalStorageDirectory()).append("/").append(context.getPackageName());
            appCacheDir = sb.toString();
        }

        return appCacheDir;
    }

    /**
     * Builds NIM SDKOptions covering notification settings, attachment preloading, thumbnail size
     * and a user-info provider.
     */
    public static SDKOptions buildSdkOptions(Context context) {
        SDKOptions options = new SDKOptions();

        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MainActivity.class; // 点击通知栏跳转到该Activity
        config.notificationSmallIconId = R.mipmap.icon;
        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        // A stored setting of 0, which is also the default, enables sound, and any other value
        // disables it; the vibrate setting below follows the same rule.
        boolean voicehook = (int) SpUtils.get("setting_voice", 0) == 0 ? true : false;
        config.ring = voicehook; // 是否允许声音
        boolean vibrate = (int) SpUtils.get("setting_vibrate", 0) == 0 ? true : false;
        config.vibrate = vibrate;// 是否允许震动
        // Sound URI points at the raw resource named msg in the com.gartatix.ml package.
        config.notificationSound = "android.resource://com.gartatix.ml/raw/msg";
        // 通知栏消息的配置
        options.statusBarNotificationConfig = SwitchSettingUtils.buildNotificationConfig();

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小，为屏幕宽度的一半
        options.thumbnailSize = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;

        // Every provider method returns null, so the SDK gets no avatar, display name or user info
        // from the app.
        options.userInfoProvider = new UserInfoProvider() {
            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionTypeEnum, String s) {
                return null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String s, String s1, SessionTypeEnum sessionTypeEnum) {
                return null;
            }

            @Override
            public UserInfo getUserInfo(String account) {
                return null;
            }
        };
        return options;
    }

    /**
     * 打包日志
     *
     * @param zipLogs true为打包  false为不打包
     */
    public static void zipAndUploadLogs(boolean zipLogs) {
        // Only true starts zipping; the SDK passes the zip file path to onSuccess, which logs it,
        // and failures are ignored.
        if (zipLogs) {
            NIMClient.getService(MiscService.class).zipLogs().setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object o) {
                    String path = (String) o;
                    com.orhanobut.logger.Logger.d("zipLogs :" + path, new Object[0]);
                }

                @Override
                public void onFailed(int i) {

                }

                @Override
                public void onException(Throwable throwable) {

                }
            });
        }
    }


}
