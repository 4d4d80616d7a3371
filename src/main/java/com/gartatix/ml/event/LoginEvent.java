/*
 * Login or logout notice; the no-argument form marks a cached login with no user id or token, and
 * the two-argument form leaves fromCache false.
 */
package com.gartatix.ml.event;

public class LoginEvent {
    public String userId;
    public String token;
    /** 已登录用户启动时发出，凭证已在本地 */
    public boolean fromCache;
    public boolean isLogout;

    public LoginEvent() {
        this.fromCache = true;
    }

    public LoginEvent(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
