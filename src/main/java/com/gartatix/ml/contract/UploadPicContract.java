/*
 * Private photo upload: the presenter keeps the picture paths behind its String adapter, and the
 * view gets insert and remove notices by position, plus the visibility of the add button.
 */
package com.gartatix.ml.contract;

import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;

import java.util.List;

/*
 * 类作用描述   上传私照：最多选9张，可设为收费私照，上传后保存
 */
public interface UploadPicContract {

    interface UploadPicView {
        void showError();

        void showContent();

        void hideEmptyLayout();

        void refreshPics();

        void onPicRemoved(int position);

        void onPicInserted(int position);

        void onPicRangeInserted(int positionStart, int itemCount);

        void setAddPicVisible(boolean visible);

        void showToast(String msg);

        void dismissLoadingDialog();
    }

    interface Presenter {
        BaseRecyclerAdapter<String> createPicAdapter();

        void addPics(List<String> paths);

        void addPic(String path);

        void removePic(int position);

        /**
         * savePics takes the file list as an argument, separate from the paths added through
         * addPic and addPics.
         */
        void savePics(List<String> files);
    }
}
