/*
 * Password login screen: loading state, toasts, and going on to the main page.
 */
package com.gartatix.ml.contract.accountlogin;

/*
 * 类作用描述   账号密码登录的页面
 */
public interface AccountLoginView {

    void showLoading();

    void hideLoading();

    void showToast(String message);

    void goToMain();
}
