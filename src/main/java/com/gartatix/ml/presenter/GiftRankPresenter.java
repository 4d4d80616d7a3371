/*
 * Drives a paged gift ranking list. loadRank fetches pages of 20 entries and hands each page to
 * the view, which either replaces its data or appends to it. createAdapter binds each ranked entry
 * together with a nested five-column grid of that entry's gifts. refresh and loadMore set the
 * shared page counter before calling loadRank, and a failed load-more steps the counter back. The
 * first row gets a highlighted style, and the first three rows show titles instead of numbers.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.GiftRankBean;
import com.gartatix.ml.contract.GiftRankContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.briveno.util.JsonUtil;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.view.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼物排行榜
 */

public class GiftRankPresenter extends BasePresenter<GiftRankContract.GiftRankView>
        implements GiftRankContract.Presenter {
    /**
     * Activity passed to the constructor; uploadImage uses it as the upload context.
     */
    private Activity activity;
    /**
     * Backing list given to the adapter; the adapter renders whatever this list holds.
     */
    private List<GiftRankBean> rankList = new ArrayList<>();
    /**
     * 1-based page number sent with each ranking request; only refresh, loadMore and the load-more
     * failure path change it.
     */
    private int pageIndex = 1;

    public GiftRankPresenter(Activity activity) {
        this.activity = new WeakReference<>(activity).get();
    }

    @Override
    public BaseQuickAdapter<GiftRankBean, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<GiftRankBean, BaseViewHolder>(R.layout.item_rv_giftrank, rankList) {
            @Override
            protected void convert(BaseViewHolder helper, final GiftRankBean item) {
                // The layout position drives both the styling and the rank label below, so row 0
                // shows 冠军 and row 5 shows No.6.
                final int position = helper.getLayoutPosition();
                RecyclerView rv = helper.getView(R.id.rv);

                // Every view changed in this branch is set again in the else branch, because
                // holders are recycled and a holder that once showed row 0 may later show another
                // row.
                if (position == 0) {
                    helper.setVisible(R.id.iv_bg, true);
                    helper.setTextColor(R.id.tv_no, ContextCompat.getColor(helper.getConvertView().getContext(), R.color.white));
                    helper.setTextColor(R.id.tv_sum, Color.parseColor("#FFF841"));
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(helper.getConvertView().getContext(), R.color.white));
                    helper.setImageResource(R.id.iv_video, R.mipmap.giftrank_video2);
                    helper.setBackgroundRes(R.id.ll_state, R.drawable.shape_corner30_stroke_trans30);
                    helper.setTextColor(R.id.tv_state, ContextCompat.getColor(helper.getConvertView().getContext(), R.color.white));
                    CircleImageView civ_header = helper.getView(R.id.civ_header);
                    civ_header.setBorderColor(ContextCompat.getColor(helper.getConvertView().getContext(), R.color.white));
                } else {
                    helper.setVisible(R.id.iv_bg, false);
                    helper.setTextColor(R.id.tv_no, ContextCompat.getColor(helper.getConvertView().getContext(), R.color.gray_33));
                    helper.setTextColor(R.id.tv_sum, Color.parseColor("#FF5A8F"));
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(helper.getConvertView().getContext(), R.color.gray_33));
                    helper.setImageResource(R.id.iv_video, R.mipmap.giftrank_video1);
                    helper.setBackgroundRes(R.id.ll_state, R.color.white);
                    helper.setTextColor(R.id.tv_state, ContextCompat.getColor(helper.getConvertView().getContext(), R.color.gray_33));
                    CircleImageView civ_header = helper.getView(R.id.civ_header);
                    civ_header.setBorderColor(ContextCompat.getColor(helper.getConvertView().getContext(), R.color.gray_E5));

                }

                if (position == 0) {
                    helper.setText(R.id.tv_no, "冠军");
                } else if (position == 1) {
                    helper.setText(R.id.tv_no, "亚军");
                } else if (position == 2) {
                    helper.setText(R.id.tv_no, "季军");
                } else {
                    // Rows from index 3 onward are numbered from one, e.g. position 3 shows No.4.
                    helper.setText(R.id.tv_no, "No." + (position + 1));
                }

                helper.setText(R.id.tv_sum, item.getGold() + "金币");

                // Only an online value of exactly 1 counts as online; any other value shows the
                // grey offline state.
                if (item.getOnLine() == 1) {
                    helper.setImageResource(R.id.iv_state, R.mipmap.stategreen);
                    helper.setText(R.id.tv_state, "在线");
                } else {
                    helper.setImageResource(R.id.iv_state, R.mipmap.stategrey);
                    helper.setText(R.id.tv_state, "离线");
                }
                ImageLoader.loadImage(helper.getConvertView().getContext(), item.getOutUserIcon(), (ImageView) helper.getView(R.id.civ_header));
                helper.setText(R.id.tv_name, item.getOutUserNickName());

                // A new layout manager and adapter are set on every bind, so the nested grid
                // always shows this item's gift list, five icons per row.
                rv.setLayoutManager(new GridLayoutManager(helper.getConvertView().getContext(), 5));
                rv.setAdapter(new BaseQuickAdapter<GiftRankBean.GiftListBean, BaseViewHolder>(R.layout.item_rv_gift1, item.getGiftList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, GiftRankBean.GiftListBean item) {
                        helper.setText(R.id.tv_num, "x" + item.getNumber());
                        // position is captured from the outer bind, so gift counts are white only
                        // in the highlighted first row and dark grey elsewhere.
                        helper.setTextColor(R.id.tv_num, ContextCompat.getColor(helper.getConvertView().getContext(), position == 0 ? R.color.white : R.color.gray_33));
                        Glide.with(helper.getConvertView().getContext()).load(item.getGiftIcon()).dontAnimate().into((ImageView) helper.getView(R.id.iv_pic));
                    }
                });


                // Clicks on these child views go to the adapter's child-click listener, which the
                // view attaches.
                helper.addOnClickListener(R.id.iv_pic);
                helper.addOnClickListener(R.id.iv_video);
                helper.addOnClickListener(R.id.civ_header);

            }
        };
    }


    @Override
    public void uploadImage(String cover) {
        // Uploads the local file at the given path into the "miliao/pic/" folder through the
        // shared uploader, using the held activity as context.
        OssUploader.getInstance().uploadFile(activity, cover, "miliao/pic/", new ImageUploadCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(String url) {

            }

            @Override
            public void onFailure() {
            }
        });
    }


    @Override
    public void loadRank(final boolean refresh) {
        // Asks for page pageIndex with a page size of 20; the same 20 is the threshold below for
        // detecting the last page.
        ApiRequests.getReceiveGiftSort(pageIndex, 20, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // A reply that arrives after the view has detached is dropped.
                if (getView() == null) return;
                List<GiftRankBean> tempList = JsonUtil.fromJsonList(response, GiftRankBean.class);

                // Only an empty first page means there is no ranking at all. An empty later page
                // falls through, appends nothing and then turns load-more off, since 0 < 20.
                if (tempList.size() == 0 && pageIndex == 1) {
                    getView().showEmpty();
                } else {
                    if (refresh) {
                        getView().setData(tempList);
                    } else {
                        getView().addData(tempList);
                    }

                    // A short page (e.g. 13 entries) means no further pages, so load-more is
                    // switched off; a full page of 20 lets the view ask again.
                    if (tempList.size() < 20) {
                        getView().setLoadMoreEnabled(false);
                    } else {
                        getView().loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (getView() != null) {
                    // A failed refresh shows the error state. A failed load-more undoes loadMore's
                    // increment, so the next attempt asks for the same page again.
                    if (refresh) {
                        getView().showError();
                    } else {
                        pageIndex--;
                        getView().loadMoreEnd();
                    }
                    getView().showToast(msg);
                }
            }

            @Override
            public void onFinish() {
                // Clears the loading indicator when the request finishes, if the view is still
                // attached.
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onStart() {

            }

        });
    }

    @Override
    public void loadMore() {
        // The increment must come before the request, because loadRank reads pageIndex when it
        // builds the call.
        pageIndex++;
        loadRank(false);
    }

    @Override
    public void refresh() {
        // Resetting to 1 before loading makes the refreshed request start from the first page, and
        // the reply replaces the view's data.
        pageIndex = 1;
        loadRank(true);
    }

}
