/*
 * Feedback form: the presenter methods are on the outer interface and own the picture adapter of
 * path strings, while the view is told about inserted and removed pictures and whether to show the
 * add button.
 */
package com.gartatix.ml.contract;

import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;

import java.util.List;

/*
 * 类作用描述   意见反馈：内容、联系方式和最多4张图片；图片先上传，再提交
 */
public interface SuggestContract {

    BaseRecyclerAdapter<String> getPicAdapter();

    void addPicture(String path);

    void addPictures(List<String> paths);

    void submit(String content, String contact);

    interface SuggestView {
        void refreshPics();

        void onItemInserted(int position);

        void onItemRangeInserted(int positionStart, int itemCount);

        void onItemRemoved(int position);

        void setAddButtonVisible(boolean visible);

        void closePage();

        void showToast(String message);

        void dismissLoadingDialog();
    }
}
