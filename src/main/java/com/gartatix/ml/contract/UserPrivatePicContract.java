/*
 * Another user's private photos: the presenter reads the Intent, pages the list, returns single
 * items by index and buys one by position, while the view shows the insufficient-coins, footer and
 * refresh states.
 */
package com.gartatix.ml.contract;

import android.content.Intent;

import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;

/*
 * 类作用描述   他人私照列表：未购买的模糊显示，花金币购买后查看
 */
public interface UserPrivatePicContract {

    interface PrivatePicView {
        void showError();

        void showContent();

        void hideEmptyLayout();

        void refreshPics();

        void onPicChanged(int position);

        void onPicRangeInserted(int positionStart, int itemCount);

        void showInsufficientCoins();

        void showFooterNormal();

        void showFooterLoading();

        void showFooterEnd();

        void showRefreshing();

        void hideRefreshing();

        void showToast(String msg);

        void dismissLoadingDialog();
    }

    interface PrivatePicPresenter {
        void loadData(boolean isRefresh);

        void refresh();

        void readIntent(Intent intent);

        BaseRecyclerAdapter<PrivatePicBean> createPrivatePicAdapter();

        /**
         * getPrivatePic lets the view read one item, by index, from the presenter's list.
         */
        PrivatePicBean getPrivatePic(int index);

        void buyPrivatePic(int position);

        /**
         * release is the only teardown call the presenter has in this contract.
         */
        void release();
    }
}
