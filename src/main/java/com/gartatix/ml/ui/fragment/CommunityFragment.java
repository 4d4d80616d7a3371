/*
 * Shows a two-column grid of video items with pull-to-refresh and load-more, kept in step with
 * changes made on other screens. initViews fetches the current user's info using the user_id
 * stored in SpUtils. Only when that succeeds is the grid built with its adapter, and the user
 * record is saved with saveOrUpdate keyed on its userId. The adapter is registered with the
 * EasyRefreshLayout and reports back when loading ends and whether more pages exist.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.base.WCBaseFragment;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.VideoListBean;
import com.gartatix.ml.event.VideoChangeEvent;
import com.gartatix.ml.ui.adapter.VideoListAdapter2;
import com.gartatix.ml.ui.activity.PostVideosActivity;
import com.gartatix.ml.ui.activity.VipVideoActivity;
import com.gartatix.ml.ui.activity.VipVideoListActivity;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.view.ItemDecorationFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityFragment extends WCBaseFragment {

    @BindView(R.id.rcy_community)
    RecyclerView rcyCommunity;

    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    private VideoListAdapter2 adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Registration must stay paired with the unregister in onDestroyView, because EventBus
        // throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(VideoChangeEvent event) {
        // The adapter exists only after the user info request succeeds, so events arriving before
        // that are dropped.
        if (adapter == null) {
            return;
        }
        VideoListBean listBean = adapter.getItem(event.getPosition());
        // 关注
        if (event.getType() == 1) {
            // Follow state belongs to a user, so every item by that user is updated and redrawn.
            // For example, three videos from the same userId all get the new value.
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getUserId() == event.getUserId()) {
                    adapter.getData().get(i).setUserFollow(event.getUserFollow());
                    adapter.notifyItemChanged(i);
                }
            }
        } else if (event.getType() == 2) {
            // Like state and like count apply only to the item at the event's position.
            listBean.setLove(event.getLove());
            listBean.setUserLike(event.getUserLike());
            adapter.notifyItemChanged(event.getPosition());
        } else {
            // Any other type is treated as a comment count change for that one item.
            listBean.setCommentNum(event.getCommentNum());
            adapter.notifyItemChanged(event.getPosition());
        }
    }


    @Override
    public void initViews() {
        loadUserInfo();
    }

    private void loadUserInfo() {
        ApiClient.getUserInfo((String) SpUtils.get("user_id", ""), new JsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                setupRecycler(rcyCommunity);
                userInfoBean.saveOrUpdate("userId = ?", userInfoBean.getUserId());
            }
        });
    }

    @BindView(R.id.add_video)
    ImageView addVideo;

    @BindView(R.id.refresh)
    EasyRefreshLayout refresh;

    private void setupRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2,
                GridLayoutManager.VERTICAL, false));

        adapter = new VideoListAdapter2(false, new ArrayList<VideoListBean>()) {

            @Override
            public void onItemClick(View view, int position, VideoListBean bean) {
                // Tapping the item at position 0 opens nothing.
                if (position != 0)
                VipVideoActivity.start(getActivity(), bean, position);
            }

            @Override
            public void onRefreshFinished() {
                // Ends both the refresh and the load-more indicators, whichever one was running.
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }

            @Override
            public void onLoadMoreEnabled(boolean hasMore) {
                // Load-more is switched off entirely when the adapter reports no further pages.
                refresh.setLoadMoreModel(hasMore ? LoadModel.COMMON_MODEL : LoadModel.NONE);
            }

            @Override
            public void onVipMoreClick() {
                // Only isVip equal to 1 opens the list. Any other value shows the top-up hint
                // instead.
                if(UserManager.getUserInfo().getIsVip() == 1){
                    VipVideoListActivity.start(getActivity());
                }else {
                    TopUpHintFragment.showHint(getFragmentManager(),true,"您当前为非VIP用户，暂时无法播放");
                }
            }
        };
        adapter.setEmptyView(ItemDecorationFactory.getInstance().create(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        // The adapter is registered for pull and load-more events before onRefreshing starts the
        // first load, which begins without the user pulling.
        refresh.addEasyEvent(adapter);
        adapter.onRefreshing();
    }

    public void  openPostVideos(){
        // Returns quietly when the fragment is detached or its activity is closing.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PostVideosActivity.start(activity);
    }

    private void setAddVideoVisible(boolean visible){
        // Showing the button also attaches its click handler. Hiding uses GONE, so the button
        // takes no space, and leaves the handler in place.
        if(visible){
            addVideo.setVisibility(View.VISIBLE);
            addVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPostVideos();
                }
            });
        }else{
            addVideo.setVisibility(View.GONE);
        }
    }

}
