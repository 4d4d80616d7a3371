/*
 * CoverView is the page and Presenter drives it, with onResume and onDestroy tied to the page's
 * lifecycle. Covers load through loadCovers, optionally forced, into the adapter that getAdapter
 * returns. Adding goes through uploadCovers with local paths and then saveCovers with the uploaded
 * addresses, while setAddViewVisible toggles the add control.
 */
package com.gartatix.ml.contract;

import com.gartatix.ml.bean.MyCoverBean;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;

import java.util.List;

/*
 * 类作用描述   我的封面：列表、添加(最多5张)、删除
 */
public interface CoverContract {

    interface CoverView {
        void showError();

        void showContent();

        void showLoading();

        void hideLoading();

        void notifyDataChanged();

        void notifyItemRemoved(int pos);

        void notifyItemInserted(int pos);

        void notifyItemRangeInserted(int start, int count);

        void setAddViewVisible(boolean visible);

        void showToast(String msg);

        void showLoadingDialog(String msg);

        void dismissLoadingDialog();
    }

    interface Presenter {
        void onResume();

        void onDestroy();

        void loadCovers(boolean force);

        BaseRecyclerAdapter<MyCoverBean> getAdapter();

        void deleteCover(int position);

        void uploadCovers(List<String> paths);

        void saveCovers(List<String> uploaded);
    }
}
