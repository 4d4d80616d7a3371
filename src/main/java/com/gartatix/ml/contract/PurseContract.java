/*
 * Wallet history list, split into a page-level view and a presenter that pages the records and
 * hands out the PurseHistoryAdapter the list uses.
 */
package com.gartatix.ml.contract;

import com.gartatix.ml.ui.adapter.PurseHistoryAdapter;

/*
 * 类作用描述   钱包明细，分页加载
 */
public interface PurseContract {

    interface PurseView {
        void showError();

        void showEmpty();

        void showContent();

        void notifyDataChanged();

        /**
         * The footer has three states (normal, loading, the end), each set by its own call rather
         * than by one state argument.
         */
        void setFooterNormal();

        void showFooterLoading();

        void showFooterTheEnd();

        void showRefreshing();

        void hideRefreshing();

        void showToast(String msg);

        void showLoading();

        void hideLoading();
    }

    interface Presenter {
        void loadHistory(boolean refresh);

        void onLoadMore();

        void onRefresh();

        PurseHistoryAdapter createAdapter();
    }
}
