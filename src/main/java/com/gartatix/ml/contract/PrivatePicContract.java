/*
 * Holds two presenter and view pairs. Presenter with PrivatePicView manages one PrivatePicAdapter
 * through uploads, saves, adds and deletes, with ranged and single-item inserts and removals.
 * Presenter2 with View pages a BaseQuickAdapter of PrivatePicBean, buys a picture or changes its
 * status at a position, and reports buy results or a not-enough-gold case.
 */
package com.gartatix.ml.contract;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.ui.adapter.PrivatePicAdapter;

import java.util.List;

/*
 * 类作用描述   私照：自己的私照上传、删除(PrivatePicView)；主页相册的查看、购买、删除(View)
 */
public interface PrivatePicContract {

    interface PrivatePicView {
        void refreshList();

        void showContent();

        void toast(String msg);

        void hideLoading();

        void dismissLoading();

        void insertRange(int positionStart, int itemCount);

        void insertItem(int position);

        void removeItem(int position);
    }

    interface Presenter {
        PrivatePicAdapter createAdapter();

        void loadPics();

        void uploadPic(String path);

        void uploadPics(List<String> paths);

        void savePics(List<String> list);

        void addPic(String path);

        /**
         * Takes both the picture id for the request and the list position, so that only that row
         * is removed.
         */
        void deletePic(int picId, int position);
    }

    interface View {
        void showLoadFailed();

        void showEmpty();

        void showRefreshing();

        void hideRefreshing();

        void setLoadMoreEnabled(boolean enabled);

        void onLoadMoreComplete();

        void onLoadMoreFail();

        void showData(List<PrivatePicBean> data);

        void appendData(List<PrivatePicBean> data);

        void refreshItem(int position);

        void updateBuyStatus(int position, int isBuy);

        void showNotEnoughGold();

        void removeItem(int position);

        void showToast(String message);

        void dismissLoading();
    }

    interface Presenter2 {
        void loadArguments(Bundle bundle);

        BaseQuickAdapter<PrivatePicBean, BaseViewHolder> createAdapter();

        void loadPrivatePics(boolean refresh);

        /**
         * purchasePic takes the id as a string while setPicStatus takes an int id, so callers must
         * convert between them.
         */
        void purchasePic(int position, String picId);

        void setPicStatus(int privateId, int position);

        void onLoadMore();

        void onRefresh();
    }
}
