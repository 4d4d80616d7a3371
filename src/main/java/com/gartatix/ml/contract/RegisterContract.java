/*
 * Second registration step; unlike most of the other contracts, the presenter methods sit on the
 * outer interface itself, and only the view is nested.
 */
package com.gartatix.ml.contract;

import android.content.Intent;

import java.io.File;

/*
 * 类作用描述   注册第二步：头像、性别、昵称、密码，提交注册
 */
public interface RegisterContract {

    void readIntent(Intent intent);

    /**
     * uploadAvatar takes a local File, while the view later shows the avatar from a URL string.
     */
    void uploadAvatar(File avatar);

    void register(int sex, String nickname, String password);

    interface RegisterView {
        void showToast(String message);

        void hideLoading();

        void showAvatar(String url);

        void showSubmitting();

        void resetSubmitButton();

        void onRegisterSuccess();

        void onFirstRegisterSuccess();

        void onEmptyView();

        void onEmptyData();
    }
}
