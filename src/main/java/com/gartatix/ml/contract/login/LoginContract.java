/*
 * Two login calls: one with the phone and code only, and one that also takes an int type and an
 * invite number.
 */
package com.gartatix.ml.contract.login;

/*
 * 类作用描述   一键（设备）登录与第三方登录
 */
public interface LoginContract {

    void login(String phone, String code);

    void loginWithOptions(String phone, String code, int type, String inviteNo);
}
