/*
 * First registration step: checkInfo takes only the phone number, submitInfo takes the phone and
 * the code, and the view handles the countdown on the code button.
 */
package com.gartatix.ml.contract;

/*
 * 类作用描述   注册第一步：手机号与短信验证码
 */
public interface RegisterContract2 {

    interface RegisterView {
        void showToast(String message);

        void hideLoading();

        void startCountDown();

        void resetCodeButton();
    }

    interface Presenter {
        void checkInfo(String phone);

        void submitInfo(String phone, String code);
    }
}
