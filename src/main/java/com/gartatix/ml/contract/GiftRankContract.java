/*
 * GiftRankView takes whole lists through setData and addData and controls load-more with
 * loadMoreComplete and loadMoreEnd, as BaseQuickAdapter's load-more API does. The Presenter builds
 * that adapter and exposes loadRank with a refresh flag, loadMore, refresh and uploadImage.
 */
package com.gartatix.ml.contract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.bean.GiftRankBean;

import java.util.List;

/*
 * 类作用描述   收到礼物排行榜，分页加载
 */
public interface GiftRankContract {

    interface GiftRankView {
        void showError();

        void showEmpty();

        void showLoading();

        void hideLoading();

        void setLoadMoreEnabled(boolean enabled);

        void loadMoreComplete();

        void loadMoreEnd();

        void setData(List<GiftRankBean> data);

        void addData(List<GiftRankBean> data);

        void showToast(String msg);
    }

    interface Presenter {
        BaseQuickAdapter<GiftRankBean, BaseViewHolder> createAdapter();

        void uploadImage(String cover);

        void loadRank(boolean refresh);

        void loadMore();

        void refresh();
    }
}
