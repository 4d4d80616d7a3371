/*
 * Withdrawal records: the presenter creates a BaseQuickAdapter of records and pages it with
 * loadData and loadMore, while the view replaces the list with setData, appends with addData and
 * ends load-more.
 */
package com.gartatix.ml.contract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.bean.WithdrawHistoryBean;

import java.util.List;

/*
 * 类作用描述   提现记录，分页加载
 */
public interface WithdrawHistoryContract {

    interface IWithdrawHistoryView {
        void showLoadFailed();

        void showEmpty();

        void showLoading();

        void hideRefreshing();

        /**
         * Load-more is driven through setLoadMoreEnabled, loadMoreComplete and loadMoreEnd rather
         * than through a footer state.
         */
        void setLoadMoreEnabled(boolean enabled);

        void loadMoreComplete();

        void loadMoreEnd();

        void setData(List<WithdrawHistoryBean> list);

        void addData(List<WithdrawHistoryBean> list);

        void showToast(String msg);
    }

    interface IWithdrawHistoryPresenter {
        BaseQuickAdapter<WithdrawHistoryBean, BaseViewHolder> createAdapter();

        void loadData(boolean refresh);

        void loadMore();

        void withdrawHistory();
    }
}
