/*
 * Ranking list contract: the view shows the first three entries through showTopThree, apart from
 * the paged list fed by setData and addData, and it updates follow state by list position.
 */
package com.gartatix.ml.contract;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.bean.RankBean;

import java.util.List;

/*
 * 类作用描述   魅力榜、壕气榜，前三名在头部，分页加载
 */
public interface RankContract {

    interface View2 {
        void showError();

        void showEmpty();

        void showLoading();

        void hideLoading();

        void setLoadMoreEnabled(boolean enabled);

        void onLoadMoreComplete();

        void onLoadMoreEnd();

        void setData(List<RankBean> data);

        void addData(List<RankBean> data);

        void showTopThree(List<RankBean> list);

        /**
         * position is the row index in the adapter, and state is an int code whose values the
         * presenter and the view must agree on.
         */
        void updateFollowState(int position, int state);

        void showToast(String msg);
    }

    interface Presenter {
        void loadArguments(Bundle bundle);

        void loadRank(boolean refresh);

        void onLoadMore();

        void onRefresh();

        /**
         * Follow and unfollow take the row position as well as the user id, matching the position
         * argument of updateFollowState.
         */
        void followUser(String userId, int position);

        void unfollowUser(String userId, int position);

        BaseQuickAdapter<RankBean, BaseViewHolder> createAdapter();
    }
}
