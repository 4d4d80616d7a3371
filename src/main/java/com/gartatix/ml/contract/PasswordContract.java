/*
 * The view has a countdown and reset pair for the code button, and a loading, idle and success
 * trio for the reset submit.
 */
package com.gartatix.ml.contract;

/*
 * 类作用描述   找回密码：验证码、重置密码后重新登录
 */
public interface PasswordContract {

    void sendCode(String phone);

    void resetPassword(String code, String phone, String password);

    interface PasswordView {
        void showToast(String message);

        void startCountDown();

        void resetCodeButton();

        void setSubmitLoading();

        void setSubmitIdle();

        void onResetSuccess();
    }
}
