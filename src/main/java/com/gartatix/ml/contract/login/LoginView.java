/*
 * Login screen: after login it goes either to profile setup or to the main page.
 */
package com.gartatix.ml.contract.login;

/*
 * 类作用描述   一键登录的页面：首次登录先填写资料，否则进入主页
 */
public interface LoginView {

    void hideLoading();

    void showToast(String message);

    void goToProfileSetup();

    void goToMain();
}
