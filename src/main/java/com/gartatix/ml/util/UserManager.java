package com.gartatix.ml.util;

import com.briveno.util.JsonUtil;
import com.briveno.util.StringUtils;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;

import org.litepal.LitePal;

import java.util.List;

/**
 * The signed-in user. The token and id live in SpUtils ("x-auth-token", "user_id"); the user
 * info is the last copy saved with LitePal, so a bean changed and saved elsewhere is what
 * getUserInfo returns next; the wallet is kept in memory from the last fetch.
 */
public class UserManager {

    private static UserManager instance;
    private static UserWalletBean userWallet;
    private static UserInfoCallback userInfoCallback;

    public interface UserInfoCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private UserManager() {
    }

    /**
     * Logged in once login stored a token and a user id.
     */
    public static boolean isLogin() {
        return StringUtils.isNotEmpty((String) SpUtils.get("x-auth-token", ""))
                && StringUtils.isNotEmpty((String) SpUtils.get("user_id", ""));
    }

    /**
     * The newest saved copy of the signed-in user, or null when none is saved.
     */
    public static UserInfoBean getUserInfo() {
        String userId = (String) SpUtils.get("user_id", "");
        List<UserInfoBean> saved = LitePal.findAll(UserInfoBean.class);
        for (int i = saved.size() - 1; i >= 0; i--) {
            if (userId.equals(saved.get(i).getUserId())) {
                return saved.get(i);
            }
        }
        return null;
    }

    /**
     * Also told about every later fetch; null stops that.
     */
    public static void setUserInfoCallback(UserInfoCallback callback) {
        userInfoCallback = callback;
    }

    /**
     * Loads the user info and then the wallet from the server and saves the user. Without a
     * login there is nothing to load and onSuccess follows at once.
     */
    public static void fetchUserInfo(final UserInfoCallback callback) {
        if (!isLogin()) {
            notifySuccess(callback);
            return;
        }
        final String userId = (String) SpUtils.get("user_id", "");
        ApiRequests.getUserInfo(userId, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                UserInfoBean userInfo = JsonUtil.fromJson(result, UserInfoBean.class);
                userInfo.saveOrUpdate("userId = ?", userInfo.getUserId());
                fetchUserWallet(userId, callback);
            }

            @Override
            public void onFail(int code, String msg) {
                notifyFail(callback, code, msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private static void fetchUserWallet(String userId, final UserInfoCallback callback) {
        ApiRequests.requestUserWallet(userId, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                userWallet = JsonUtil.fromJson(result, UserWalletBean.class);
                notifySuccess(callback);
            }

            @Override
            public void onFail(int code, String msg) {
                notifyFail(callback, code, msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private static void notifySuccess(UserInfoCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
        if (userInfoCallback != null) {
            userInfoCallback.onSuccess();
        }
    }

    private static void notifyFail(UserInfoCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onFail(code, msg);
        }
        if (userInfoCallback != null) {
            userInfoCallback.onFail(code, msg);
        }
    }

    /**
     * Drops the saved user and the wallet, on logout.
     */
    public static void clear() {
        LitePal.deleteAll(UserInfoBean.class);
        userWallet = null;
    }

    public String getUserId() {
        return (String) SpUtils.get("user_id", "");
    }

    public String getIcon() {
        UserInfoBean userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getIcon();
    }

    /**
     * 1 for a VIP; a guest (no saved user, e.g. on the VIP tab before sign-in) is not one.
     */
    public int getIsVip() {
        UserInfoBean userInfo = getUserInfo();
        return userInfo == null ? 2 : userInfo.getIsVip();
    }

    public UserWalletBean getUserWallet() {
        return userWallet;
    }
}
