/*
 * Password login: a single call that takes the phone number and the password.
 */
package com.gartatix.ml.contract.accountlogin;

/*
 * 类作用描述   账号密码登录
 */
public interface AccountLoginContract {

    void login(String phone, String password);
}
