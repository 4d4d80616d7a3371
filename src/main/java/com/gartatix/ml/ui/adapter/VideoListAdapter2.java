/*
 * Each page comes as JSON from ApiRequests.getHomeVideos and is parsed into VideoListBean rows,
 * while page holds the next page to request. A reply is applied only if page has not changed since
 * it was sent, and onRefreshFinished runs when any request ends. After each reply the adapter
 * tells the host through onLoadMoreEnabled whether to keep load-more on. The "VIP more" tile is a
 * blank bean inserted at index 0, so in that grid real videos start at position 1.
 */
package com.gartatix.ml.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ajguan.library.EasyRefreshLayout;
import com.briveno.util.ImageLoader;
import com.briveno.util.JsonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.VideoListBean;

import java.util.List;

/**
 * Two-column grid of video covers, paged from the video feed: onRefreshing() starts again from
 * page 1 and onLoadMore() appends the next page. In the VIP area's grid (isVipList false) the first
 * tile is the "VIP more" entry, and a tap on it goes to onVipMoreClick instead of onItemClick.
 */
public abstract class VideoListAdapter2 extends BaseQuickAdapter<VideoListBean, BaseViewHolder>
        implements EasyRefreshLayout.EasyEvent {

    /**
     * When false, position 0 is the "VIP more" tile.
     */
    private final boolean isVipList;
    private int page = 1;
    private final int pageSize = 20;

    public VideoListAdapter2(boolean isVipList, List<VideoListBean> data) {
        super(R.layout.item_rv_video_grid, data);
        this.isVipList = isVipList;
        // Every tile tap passes through this one listener, which sends the "VIP more" tile to
        // onVipMoreClick and every other tile to the abstract onItemClick with its bean.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isVipMore(position)) {
                    onVipMoreClick();
                } else {
                    VideoListAdapter2.this.onItemClick(view, position, getItem(position));
                }
            }
        });
    }

    public abstract void onItemClick(View view, int position, VideoListBean item);

    public abstract void onRefreshFinished();

    public abstract void onLoadMoreEnabled(boolean enabled);

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onVipMoreClick() {
    }

    private boolean isVipMore(int position) {
        return !isVipList && position == 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListBean item) {
        // Decided by the holder's adapter position, so the blank bean at index 0 gets the "VIP
        // more" look.
        boolean vipMore = isVipMore(helper.getAdapterPosition());
        // setGone shows the view when the flag is true and sets it GONE otherwise: the label
        // appears only on the "VIP more" tile, the info bar on all others.
        helper.setGone(R.id.tv_vip_more, vipMore);
        helper.setGone(R.id.ll_info, !vipMore);
        if (vipMore) {
            helper.setImageResource(R.id.iv_pic, R.mipmap.vip_video_more);
            return;
        }
        ImageLoader.loadImage(helper.getConvertView().getContext(), item.getCoverUrl(),
                (ImageView) helper.getView(R.id.iv_pic));
        helper.setText(R.id.tv_nickname, item.getNickName());
        helper.setText(R.id.tv_zan_num, String.valueOf(item.getLove()));
        helper.setImageResource(R.id.iv_zan, item.isUserLike() ? R.mipmap.zan_click : R.mipmap.zan_noclick);
    }

    /**
     * Page 1 replaces the grid (after the "VIP more" tile where there is one) and later pages are
     * appended. An empty page switches load-more off.
     */
    private void loadPage() {
        // Fixed now so the reply can be checked against page when it arrives.
        final int requestPage = page;
        ApiRequests.getHomeVideos(requestPage, pageSize, 1, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // A refresh that reset page to 1 makes replies to older requests stale, and they
                // are dropped here.
                if (requestPage != page) {
                    return;
                }
                List<VideoListBean> list = JsonUtil.fromJsonList(result, VideoListBean.class);
                // Checked before the blank tile is added, so only real videos count: 20 rows keep
                // load-more on, 7 or 0 switch it off.
                onLoadMoreEnabled(list.size() == pageSize);
                if (page == 1) {
                    if (!isVipList) {
                        // The blank bean stands in for the "VIP more" tile; convert returns before
                        // reading its fields.
                        list.add(0, new VideoListBean());
                    }
                    setNewData(list);
                } else {
                    addData(list);
                }
                // Advances even after an empty page.
                page++;
            }

            // A failed request changes nothing; page stays, so the next load-more asks for the
            // same page.
            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onFinish() {
                onRefreshFinished();
            }
        });
    }

    @Override
    public void onRefreshing() {
        page = 1;
        // Load-more is switched back on before the reload, since an earlier short page may have
        // switched it off.
        onLoadMoreEnabled(true);
        loadPage();
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }
}
