/*
 * The outer interface is the presenter and ConcernView is the view it drives. Arguments come from
 * a Bundle, and pages come from loadConcerns with a refresh flag, loadMore and onRefresh. The view
 * answers with four empty states, footer normal, loading and end states, a refresh indicator, and
 * either a full redraw or a ranged insert.
 */
package com.gartatix.ml.contract;

import android.os.Bundle;

import com.gartatix.ml.bean.ConcernBean;
import com.gartatix.ml.ui.adapter.ConcernAdapter;

/*
 * 类作用描述   关注（1）与粉丝（2）列表，分页加载
 */
public interface ConcernContract {

    void readArguments(Bundle arguments);

    void loadConcerns(boolean refresh);

    void loadMore();

    void onRefresh();

    ConcernAdapter createAdapter();

    ConcernBean getConcern(int position);

    interface ConcernView {
        void showEmptyLoading();

        void showEmptyRetry();

        void showEmptyContent();

        void showEmptyError();

        void notifyDataChanged();

        void notifyItemsInserted(int positionStart, int itemCount);

        void startAudioChat(ConcernBean item);

        void startVideoChat(ConcernBean item);

        void showFooterNormal();

        void showFooterLoading();

        void showFooterEnd();

        void showRefreshing();

        void hideRefreshing();

        void showToast(String msg);
    }
}
