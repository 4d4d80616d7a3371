/*
 * The outer interface is the presenter, and its nested view is named ConcernView, the same name as
 * the view in ConcernContract, though the two are separate types. loadList takes an isFirst flag,
 * and getItem returns the entry at an adapter position.
 */
package com.gartatix.ml.contract;

import com.gartatix.ml.bean.HaoBean;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;

/*
 * 类作用描述   普通用户列表（主播按收礼排序），分页加载
 */
public interface HaoContract {

    void loadList(boolean isFirst);

    void loadMore();

    void refresh();

    BaseRecyclerAdapter<HaoBean> createAdapter();

    HaoBean getItem(int position);

    interface ConcernView {
        void showError();

        void showEmpty();

        void showContent();

        void notifyDataChanged();

        void notifyItemsInserted(int start, int count);

        void resetFooter();

        void showFooterLoading();

        void showFooterEnd();

        void showRefreshing();

        void hideRefreshing();

        void showToast(String msg);
    }
}
