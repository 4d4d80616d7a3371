/*
 * Thin static wrappers over the NIM SDK's AuthService and AuthServiceObserver. One logs in with an
 * account and token, one logs out, and the rest register or unregister observers for online status
 * and for the account's other logged-in clients; no state is kept, and each call fetches the
 * service from NIMClient.
 */
package com.gartatix.ml.im;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;

import java.util.List;

public class AuthHelper {

    /**
     * 登录
     */
    public static void loginWithAccount(String userId, String token, RequestCallback<LoginInfo> callback) {
        // Empty credentials report an exception to the callback and return.
        if ((TextUtils.isEmpty(token) || TextUtils.isEmpty(userId))) {
            com.orhanobut.logger.Logger.d("token 或者userId 获取为null", new Object[0]);
            if (callback != null) {
                callback.onException(new IllegalArgumentException("token or userId is empty"));
            }
            return;
        }
        // LoginInfo pairs the account with its token, and the SDK delivers the login outcome
        // asynchronously to the callback passed in.
        LoginInfo info = new LoginInfo(userId, token);
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

    /**
     * 登出
     */
    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * 监听在线状态
     */
    public static void observeOnlineStatus(Observer<StatusCode> observer) {
        // The boolean selects register (true) or unregister (false), so unobserveOnlineStatus must
        // be given the same observer instance to remove it.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(observer, true);
    }

    /**
     * 取消监听在线状态
     */
    public static void unobserveOnlineStatus(Observer<StatusCode> observer) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(observer, false);
    }

    /**
     * 在线客户端
     */
    public static void observeOtherClients(Observer<List<OnlineClient>> onlineClientObserver) {
        // Same register and unregister pattern as the online-status pair, here for the list of the
        // account's other online clients.
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(onlineClientObserver, true);
    }

    /**
     * 取消在线客户端监听
     */
    public static void unobserveOtherClients(Observer<List<OnlineClient>> onlineClientObserver) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(onlineClientObserver, false);
    }

}
