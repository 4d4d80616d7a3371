/*
 * Gift list for a user: readIntentExtras takes the starting Intent and loadGifts takes a refresh
 * flag, while the view switches between error, empty and content and shows the footer and
 * pull-refresh states.
 */
package com.gartatix.ml.contract;

import android.content.Intent;

import com.gartatix.ml.ui.adapter.UserGiftAdapter;

/*
 * 类作用描述   用户收到的礼物列表，分页加载
 */
public interface UserGiftListContract {

    interface View {
        void showError();

        void showContent();

        void showEmpty();

        void notifyDataChanged();

        void showLoadNormal();

        void showLoadingFooter();

        void showLoadTheEnd();

        void showRefresh();

        void hideRefresh();

        void showToast(String msg);

        void hideLoading();
    }

    interface Presenter {
        void readIntentExtras(Intent data);

        void loadGifts(boolean refresh);

        void loadMore();

        void refresh();

        UserGiftAdapter createAdapter();
    }
}
