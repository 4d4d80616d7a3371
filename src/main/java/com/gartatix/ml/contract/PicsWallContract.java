/*
 * The outer interface is the presenter. It builds the PicsWallAdapter, adds one or several picture
 * paths, removes them by position, counts them and uploads the pending ones, and separately
 * uploads an avatar File and sends profile fields as a string map. PicsWallView refreshes
 * pictures, toggles the add control, and sets the avatar, sex, birthday and address texts.
 */
package com.gartatix.ml.contract;

import com.gartatix.ml.ui.adapter.PicsWallAdapter;

import java.io.File;
import java.util.List;
import java.util.Map;

/*
 * 类作用描述   编辑资料：照片墙(最多4张)、头像、生日、地区、性别
 */
public interface PicsWallContract {

    PicsWallAdapter createAdapter();

    void addPic(String pic);

    void addPics(List<String> pics);

    void removePic(int position);

    int getPicCount();

    void uploadPending();

    void loadPics();

    void uploadAvatar(File avatar);

    void updateUserInfo(Map<String, String> params);

    interface PicsWallView {
        void showToast(String msg);

        void refreshPics();

        void onPicRemoved(int position);

        void setAddPicVisible(boolean visible);

        void refreshInfo();

        void showLoading(String msg);

        void hideLoading();

        void setAvatar(String avatar);

        void setSex(String sex);

        void setBirthday(String birthday);

        void setAddress(String address);
    }
}
