/*
 * Presents a hot list of hosts fetched 20 at a time into a list that the adapter built here reads
 * directly, along with a banner strip that is fetched separately. onRefresh starts the banner
 * request and, without waiting for it, resets page and reloads the list with refresh set, which
 * clears the old rows on success. loadMore advances page and loads the next page while isEnd is
 * false; a failed later page moves page back again. The adapter's convert binds each host's
 * picture, online state, age and sex icon, city, signature, and a price line whose number part is
 * colored.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.FindBannerBean;
import com.gartatix.ml.bean.FindHotBean;
import com.gartatix.ml.contract.FindHotContract;
import com.gartatix.ml.contract.FindHotContract.FindHotView;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.briveno.util.JsonUtil;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;
import com.gartatix.ml.util.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FindHotPresenter extends BasePresenter<FindHotView> implements FindHotContract {
    private List<FindHotBean> hotList;
    private int page = 1;
    private boolean isEnd = false;
    /**
     * Category sent with list requests. readArguments overwrites it with the bundle's "type"
     * value, which reads as 0 when a non-null bundle lacks the key.
     */
    private int type = 1;
    private Activity activity;

    public FindHotPresenter(Activity activity) {
        this.hotList = new ArrayList<>();
        this.activity = new WeakReference<>(activity).get();
    }

    @Override
    public void readArguments(Bundle arguments) {
        if (arguments != null) {
            type = arguments.getInt("type");
        }
    }

    @Override
    public void loadHotList(final boolean refresh) {
        ApiRequests.getQualityHostList(type, page, 20, new ApiCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                // Clearing before parsing means that a refresh followed by an empty first page
                // leaves no old rows behind the empty state.
                if (refresh) {
                    hotList.clear();
                    getView().notifyDataChanged();
                }
                List<FindHotBean> subList = JsonUtil.fromJsonList(result, FindHotBean.class);
                // Only an empty first page shows the empty state. An empty later page appends
                // nothing and sets isEnd, because 0 is less than 20.
                if (subList.size() == 0 && page == 1) {
                    getView().showEmpty();
                } else {
                    hotList.addAll(subList);
                    getView().showContent();
                    // The inserted range begins at the old size: 20 rows held plus 20 new ones
                    // gives start 20 and count 20.
                    getView().onItemsInserted(hotList.size() - subList.size(), subList.size());
                    getView().setFooterNormal();
                    // A full page of 20 keeps paging open. A shorter page, such as 12 rows, marks
                    // the end, so the next loadMore shows the end footer.
                    isEnd = subList.size() >= 20 ? false : true;
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure on a later page keeps the rows already shown and only resets the
                // footer, while a failure on the first page switches the view to the error state.
                boolean more = page > 1;
                if (more) {
                    page--;
                }
                if (getView() != null) {
                    if (more) {
                        getView().setFooterNormal();
                    } else {
                        getView().showError();
                    }
                    getView().showToast(msg);

                }
            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().hideRefreshing();
                }
            }
        });

    }

    @Override
    public void loadMore() {
        LogUtil.log(type + "loadMoreData");
        if (getView() == null) {
            return;
        }
        // page is advanced before the request so that loadHotList fetches the next page.
        if (!isEnd) {
            getView().showFooterLoading();
            page++;
            loadHotList(false);
        } else {
            getView().showFooterEnd();
        }
    }

    @Override
    public void onRefresh() {
        LogUtil.log(type + "onRefresh");
        // The banner request and the list request run independently, so their responses can arrive
        // in either order.
        loadBanners();
        page = 1;
        loadHotList(true);
    }

    @Override
    public BaseRecyclerAdapter<FindHotBean> createAdapter() {
        return new BaseRecyclerAdapter<FindHotBean>(activity, R.layout.item_rv_findhot, hotList) {
            @Override
            protected void convert(RecyclerViewHolder.ViewHolder holder, FindHotBean item, int position) {

                // Falls back to the icon when the host has no picture URL.
                if (StringUtils.isEmpty(item.getPicUrl())) {
                    holder.setImageUrl(R.id.iv_bg, item.getIcon());
                } else {
                    holder.setImageUrl(R.id.iv_bg, item.getPicUrl());
                }
                // isLine values 0, 1 and 2 each have their own badge and label; any other value
                // gets the grey badge with the fourth label.
                if (item.getIsLine() == 0) {
                    holder.setImageResource(R.id.iv_state, R.mipmap.statered);
                    holder.setText(R.id.tv_state, "离线");
                } else if (item.getIsLine() == 1) {
                    holder.setImageResource(R.id.iv_state, R.mipmap.stategreen);
                    holder.setText(R.id.tv_state, "可撩");
                } else if (item.getIsLine() == 2) {
                    holder.setImageResource(R.id.iv_state, R.mipmap.stategrey);
                    holder.setText(R.id.tv_state, "繁忙");
                } else {
                    holder.setImageResource(R.id.iv_state, R.mipmap.stategrey);
                    holder.setText(R.id.tv_state, "勿扰");
                }
                holder.setText(R.id.tv_nickname, item.getNickName());
                holder.setText(R.id.tv_age, item.getAge() + "");
                // Sex 1 selects the boy icon; every other value, including 0, shows the girl icon.
                if (item.getSex() == 1) {
                    holder.setDrawableLeft(R.id.tv_age, R.mipmap.sex_boy);
                } else {
                    holder.setDrawableLeft(R.id.tv_age, R.mipmap.sex_girl);
                }
                // The city row and the signature are hidden when empty and made visible again
                // otherwise, because row views are reused for other items.
                if (StringUtils.isEmpty(item.getCity())) {
                    holder.setVisible(R.id.ll_city, false);
                } else {
                    holder.setVisible(R.id.ll_city, true);
                    holder.setText(R.id.tv_city, item.getCity());
                }
                if (StringUtils.isEmpty(item.getSignature())) {
                    holder.setVisible(R.id.tv_desc, false);
                } else {
                    holder.setVisible(R.id.tv_desc, true);
                    holder.setText(R.id.tv_desc, item.getSignature());
                }
                // Only the price digits are colored. For a price of "30", the span covers indices
                // 0 to 2, and the fixed suffix keeps its default color.
                SpannableStringBuilder builder = new SpannableStringBuilder(item.getVideoPrice() + "金币/分钟");
                ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.price_yellow));
                builder.setSpan(redSpan, 0, item.getVideoPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) holder.getView(R.id.tv_price)).setText(builder);
            }
        };
    }

    @Override
    public void loadBanners() {
        ApiRequests.getNotice(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // Banner failures are ignored, which leaves whatever banners the view already
                // shows.
                List<FindBannerBean> bannerBeans = JsonUtil.fromJsonList(result, FindBannerBean.class);
                if (getView() != null) {
                    getView().showBanners(bannerBeans);
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Reads from the same list the adapter shows, so positions match the rows on screen.
     */
    public FindHotBean getHot(int position) {
        return hotList.get(position);
    }

    public int getType() {
        return type;
    }
}
