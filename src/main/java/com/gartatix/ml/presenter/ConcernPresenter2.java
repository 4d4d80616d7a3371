/*
 * Loads a paged list of users for the current list type, 18 per page, into a list it owns, and
 * renders each entry through the adapter it creates. refresh resets to page 1 and replaces the
 * contents. loadMore advances the page unless the last response was short, and a failed load-more
 * steps the page back so the same page is retried. After each response the view is told about
 * clears, inserted ranges, the empty state and the footer state.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.HaoBean;
import com.gartatix.ml.contract.HaoContract;
import com.gartatix.ml.contract.HaoContract.ConcernView;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;
import com.briveno.util.ImageLoader;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.view.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConcernPresenter2 extends BasePresenter<ConcernView> implements HaoContract {

    private Activity context;
    private List<HaoBean> items;
    /**
     * Sent with every request; starts at 1, and a change through setType takes effect on the next
     * load, not immediately.
     */
    private int type;
    private int page;
    /**
     * Set when a page returns fewer than 18 items; loadMore then shows the end footer instead of
     * requesting more.
     */
    private boolean isEnd;

    public ConcernPresenter2(Activity context) {
        this.items = new ArrayList<>();
        this.type = 1;
        this.page = 1;
        this.isEnd = false;
        this.context = new WeakReference<>(context).get();
    }

    @Override
    public void loadList(final boolean isFirst) {
        ApiRequests.getCommonHavingList(type, page, 18, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String responseData) {
                if (getView() == null) {
                    return;
                }
                // On refresh the old items are dropped and the view notified before the new ones
                // are added, so the inserted range below starts at position zero.
                if (isFirst) {
                    items.clear();
                    getView().notifyDataChanged();
                }
                List<HaoBean> datas = JsonUtil.fromJsonList(responseData, HaoBean.class);
                // An empty response counts as an empty list only on page 1; an empty later page
                // appends nothing and sets isEnd.
                if (datas.size() == 0 && page == 1) {
                    getView().showEmpty();
                } else {
                    items.addAll(datas);
                    getView().showContent();
                    // The range starts after the previous items: with 18 already shown and 18
                    // returned, items grows to 36 and positions 18 to 35 are reported.
                    getView().notifyItemsInserted(items.size() - datas.size(), datas.size());
                    getView().resetFooter();
                    // A full page of 18 keeps paging open; 10 items marks the end.
                    isEnd = datas.size() < 18;
                }
            }

            @Override
            public void onFinish() {
                if (getView() == null) {
                    return;
                }
                getView().hideRefreshing();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Undoes the increment made in loadMore, so the next loadMore asks for the same
                // page again; a refresh needs no undo since it sets page to 1.
                if (!isFirst && page > 1) {
                    page--;
                }
                if (getView() == null) {
                    return;
                }
                getView().resetFooter();
                getView().showToast(errorMsg);
            }
        });
    }

    @Override
    public void loadMore() {
        if (getView() == null) {
            return;
        }
        // page is raised before the request and lowered again in onFail if the request fails.
        if (!isEnd) {
            getView().showFooterLoading();
            page++;
            loadList(false);
        } else {
            getView().showFooterEnd();
        }
    }

    @Override
    public void refresh() {
        page = 1;
        loadList(true);
    }

    @Override
    public BaseRecyclerAdapter<HaoBean> createAdapter() {

        return new BaseRecyclerAdapter<HaoBean>(context, R.layout.item_rv_concern2, items) {
            @Override
            protected void convert(RecyclerViewHolder.ViewHolder holder, HaoBean item, int position) {
                // The border calls below cast this view, so the layout's icon must be a
                // CircleImageView.
                ImageView imageView = (ImageView) holder.getView(R.id.civ_icon);
                ImageLoader.loadImage(holder.getItemView().getContext(), item.getIcon(), imageView);
                // VIP entries (isVip 1) get the badge, a red name and a border of width 3; all
                // others hide the badge and get a grey name and a border of width 1. Each branch
                // sets every property so recycled holders show no leftovers.
                if (item.getIsVip() == 1) {
                    holder.setVisible(R.id.iv_vip, true);
                    holder.setTextColorRes(R.id.tv_name, R.color.red_vip);
                    ((CircleImageView) imageView).setBorderColor(Color.parseColor("#FFCD26"));
                    ((CircleImageView) imageView).setBorderWidth(3);
                } else {
                    holder.setVisible(R.id.iv_vip, false);
                    holder.setTextColorRes(R.id.tv_name, R.color.gray_32);
                    ((CircleImageView) imageView).setBorderColor(ContextCompat.getColor(holder.getItemView().getContext(), R.color.gray_E5));
                    ((CircleImageView) imageView).setBorderWidth(1);
                }
                holder.setText(R.id.tv_name, item.getNickName());
                holder.setBackgroundRes(R.id.tv_level, R.drawable.shape_corner5_solid_orange2);
                holder.setText(R.id.tv_level, item.getVGrade());
                // An age of 0 is shown as "20".
                String age = item.getAge() == 0 ? "20" : item.getAge() + "";
                holder.setText(R.id.tv_age, age);
                String statu = "";
                // isLine 0 shows offline, 1 idle and 2 busy; any other value shows do-not-disturb
                // with the same grey icon as busy.
                if (item.getIsLine() == 0) {
                    holder.setImageResource(R.id.iv_state, R.mipmap.statered);
                    statu = "离线";
                } else if (item.getIsLine() == 1) {
                    holder.setImageResource(R.id.iv_state, R.mipmap.stategreen);
                    statu = "空闲";
                } else if (item.getIsLine() == 2) {
                    holder.setImageResource(R.id.iv_state, R.mipmap.stategrey);
                    statu = "繁忙";
                } else {
                    holder.setImageResource(R.id.iv_state, R.mipmap.stategrey);
                    statu = "勿扰";
                }
                holder.setText(R.id.tv_state, statu);
                holder.setText(R.id.tv_desc, item.getSignature());
            }
        };
    }

    @Override
    public HaoBean getItem(int position) {
        return items.get(position);
    }

    public void setType(int type) {
        this.type = type;
    }
}
