package com.gartatix.ml.contract;

/*
 * 类作用描述   我的(旧版)：个人信息和接听语音/视频开关
 */
public interface MineContract {

    interface View2 {
        void showUserInfo();

        void showToast(String msg);

        void showLoading();

        void hideLoading();

        /**
         * Only the page with the call switches shows the new switch state.
         */
        default void setReceiveIcon(int switchType, int result) {
        }

        default void onCountUpdated(int tagId, int count) {
        }
    }

    interface Presenter {
        void refreshUserInfo();

        void toggleSwitch(int type);
    }
}
