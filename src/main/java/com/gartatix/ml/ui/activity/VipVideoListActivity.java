/*
 * Shows a two-column grid of videos whose playback is limited to VIP users. Nothing is built until
 * the user-info request succeeds. Its VIP flag then decides whether tapping an item opens
 * VipVideoActivity or shows a top-up hint. Main-thread VideoChangeEvents patch single items or
 * matching items in the adapter in place, so changes made on the playback screen show up when the
 * user comes back.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.VideoListBean;
import com.gartatix.ml.event.VideoChangeEvent;
import com.gartatix.ml.ui.adapter.VideoListAdapter2;
import com.gartatix.ml.ui.fragment.TopUpHintFragment;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.view.ItemDecorationFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipVideoListActivity extends WCBaseActivity {
    @BindView(R.id.rcy_community) RecyclerView rcyCommunity;
    @BindView(R.id.refresh) EasyRefreshLayout refresh;
    @BindView(R.id.iv_vip) ImageView ivVip;
    private VideoListAdapter2 adapter;

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,VipVideoListActivity.class));
    }

    /**
     * 视频点赞/关注/评论应用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChanged(VideoChangeEvent event) {
        // The adapter exists only after the user-info request succeeds, so events that arrive
        // before then, or after a failed request, are ignored.
        if (adapter == null) return;
        VideoListBean videoBean = adapter.getItem(event.getPosition());
        // A follow change applies to every video by that user, not only the one at the event's
        // position. For example, if user 7 owns items 0 and 3, both are updated and redrawn.
        if (event.getType() == 1) {//设置是否关注
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getUserId() == event.getUserId()) {
                    adapter.getData().get(i).setUserFollow(event.getUserFollow());
                    adapter.notifyItemChanged(i);
                }
            }

        } else if (event.getType() == 2) {//点赞
            videoBean.setLove(event.getLove());
            videoBean.setUserLike(event.getUserLike());
            adapter.notifyItemChanged(event.getPosition());
        } else {//更新评论条数
            videoBean.setCommentNum(event.getCommentNum());
            adapter.notifyItemChanged(event.getPosition());
        }
    }

    @Override
    public void initView() {
        // Tints the VIP icon with a fixed gold colour.
        ivVip.setColorFilter(Color.parseColor("#FFDC71"));
        loadUserInfo();
    }

    private void loadUserInfo() {
        // The stored user id defaults to an empty string when none has been saved.
        ApiClient.getUserInfo((String) SpUtils.get("user_id", ""),
                new JsonCallback<UserInfoBean>(UserInfoBean.class) {
                    @Override
                    public void onSuccess(UserInfoBean item) {
                        // The grid is set up only from this success callback, so if the request
                        // fails the screen stays without an adapter.
                        setupAdapter(rcyCommunity, item.getIsVip() == 1);
                        // Stores the fetched user record locally, matched by its userId.
                        item.saveOrUpdate("userId = ?", item.getUserId());
                    }
                });
    }

    // Builds the video grid; only VIP users may play the videos.
    private void setupAdapter(RecyclerView recy, boolean isVip) {
        recy.setLayoutManager(new GridLayoutManager(recy.getContext(), 2, GridLayoutManager.VERTICAL, false));
        // isVip is captured by this anonymous adapter, so access is fixed for the adapter's
        // lifetime and changes only when a new adapter is built.
        adapter = new VideoListAdapter2(true, new ArrayList<>()) {
            @Override
            public void onItemClick(View view, int index, VideoListBean item) {
                if (isVip) {
                    VipVideoActivity.start(VipVideoListActivity.this,item,index);
                } else {
                    TopUpHintFragment.showHint(getSupportFragmentManager(),true,"您当前为非VIP用户，暂时无法播放");
                }
            }

            @Override
            public void onRefreshFinished() {
                // Both indicators are stopped because the adapter reports one finish for either a
                // refresh or a load-more.
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }

            @Override public void onLoadMoreEnabled(boolean enabled) {
                // The adapter turns load-more on or off, for example switching to NONE once no
                // more pages are available.
                refresh.setLoadMoreModel(enabled ? LoadModel.COMMON_MODEL : LoadModel.NONE);
            }
        };
        adapter.isFirstOnly(isVip);
        adapter.setEmptyView(ItemDecorationFactory.getInstance().create(recy.getContext()));
        recy.setAdapter(adapter);
        // Pull-to-refresh and load-more gestures are handed straight to the adapter, which does
        // the paging.
        refresh.addEasyEvent(adapter);
        // Starts the first page load programmatically, since no pull gesture has happened yet.
        adapter.onRefreshing();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_video_list;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
