/*
 * Lists a user's videos in a two-column grid and routes taps to posting, to playback or to a VIP
 * prompt; on the viewer's own list a long press offers deletion. The fragment is a passive view. A
 * lazily created VideoGalleryPresenter reads the arguments, supplies the adapter and does all the
 * loading, then calls back through the IVideoGalleryView methods to swap data, show the empty or
 * failed state, and drive the spinner and paging footer. A refresh is triggered on every resume,
 * on a RefreshEvent from EventBus, on pull-down once enabled, and from the retry button. Load-more
 * is switched off while loading shows and back on in hideLoading.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.VideoBean;
import com.gartatix.ml.contract.VideoContract;
import com.gartatix.ml.event.RefreshEvent;
import com.gartatix.ml.presenter.VideoGalleryPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.PostVideosActivity;
import com.gartatix.ml.ui.activity.VideoPlayerActivity;
import com.gartatix.ml.ui.activity.VipCenterActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.log.LogUtil;
import com.gartatix.ml.util.decoration.GridSpacingItemDecoration;
import com.briveno.util.DisplayUtil;
import com.gartatix.ml.view.dialog.ActionSheetDialog;
import com.gartatix.ml.view.dialog.ConfirmDialog;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频
 */
public class VideoFragment extends BaseMVPFragment implements VideoContract.IVideoGalleryView {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    /**
     * The presenter creates this in initView, and every view callback below assumes it is already
     * set.
     */
    private BaseQuickAdapter<VideoBean, BaseViewHolder> adapter;
    /**
     * Both are inflated once in initView; showEmpty and showLoadFailed swap them in as the
     * adapter's empty view.
     */
    private View emptyView, loadFailedView;

    private VideoGalleryPresenter presenter;

    /**
     * Keeps the binding from onCreateView so that onDestroyView can clear rv and srl.
     */
    Unbinder unbinder;


    @Override
    protected BasePresenter createPresenter() {
        // Goes through the lazy getter, so the base class and this fragment share one presenter
        // instance.
        return getPresenter();
    }

    public static VideoFragment newInstance(String userId, boolean canAdd) {
        VideoFragment fragment = new VideoFragment();

        Bundle bundle = new Bundle();
        // The presenter reads both values back in parseArguments during initView.
        bundle.putCharSequence("userId", userId);
        bundle.putBoolean("canAdd", canAdd);
        fragment.setArguments(bundle);


        return fragment;
    }


    @Override
    protected void onReady() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view returned by super is discarded, and this fragment's own layout is returned
        // instead.
        return initView(inflater, container);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, and the two must stay paired because
        // EventBus rejects a subscriber that is already registered.
        EventBus.getDefault().register(this);

        return view;
    }

    /**
     * Created on first use. activity must already be set by then.
     */
    protected VideoGalleryPresenter getPresenter() {
        if (presenter == null) {
            presenter = new VideoGalleryPresenter(activity);
        }
        return presenter;
    }

    @Override
    public void loadData() {
        // Only starts the spinner; the actual fetch comes from the refresh in onResume.
        showLoading();
    }

    @Override
    public void initView() {
        getPresenter().parseArguments(getArguments());

        // Pull-to-refresh stays off until setRefreshEnabled(true) is called.
        srl.setEnabled(false);

        rv.setLayoutManager(new GridLayoutManager(activity, 2));
        // The span count of 2 matches the GridLayoutManager, and the 12dp gap is converted to
        // pixels for this device.
        rv.addItemDecoration(new GridSpacingItemDecoration(2, DisplayUtil.dpToPx(12f, context), false));
        adapter = getPresenter().createAdapter();
        rv.setAdapter(adapter);

        // Inflating against rv's parent supplies layout params without attaching the view, since
        // the adapter hosts these views.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, (ViewGroup) rv.getParent(), false);
        loadFailedView = getLayoutInflater().inflate(R.layout.tips_loading_failed, (ViewGroup) rv.getParent(), false);
        loadFailedView.findViewById(R.id.retry_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner goes first so that load-more is already disabled when the refresh is
                // requested.
                showLoading();
                getPresenter().refresh();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final VideoBean video = (VideoBean) adapter.getItem(position);
                // A video id of "-1" marks the post-a-video entry rather than a real video.
                if ("-1".equals(video.getVideoId())) {
                    //发布视频
                    PostVideosActivity.start(activity);

                } else {
                    // On the viewer's own list, every video plays with deletion enabled, whatever
                    // its open type or the VIP status.
                    if (getPresenter().isSelf()) {
                        //播放
                        VideoPlayerActivity.startWithDelete(video, true, activity);
                    } else {
                        // Open type 1 plays for everyone. Any other value needs isVip == 1;
                        // otherwise a dialog offers the VIP center.
                        if (video.getVideoOpenType() == 1) {
                            //直接播放
                            VideoPlayerActivity.start(video, activity);
                        } else {
                            //VIP
                            if (UserManager.getUserInfo().getIsVip() == 1) {
                                VideoPlayerActivity.start(video, activity);
                            } else {
                                new ConfirmDialog(activity).build().setMessage("您当前为非VIP用户，暂时无法观看").setNegativeButton("稍后开通", null).setPositiveButton("开通VIP", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VipCenterActivity.start(activity);
                                    }
                                }).show();
                            }
                        }

                    }

                }


            }
        });

        // Long-press deletion is wired only on the viewer's own list.
        if (getPresenter().isSelf()) {

            adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                    final VideoBean video = (VideoBean) adapter.getItem(position);
                    if (!"-1".equals(video.getVideoId())) {
                        new ActionSheetDialog(activity)
                                .build()
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .addItem("删除视频", null, 0, ActionSheetDialog.ItemColor.Black, new ActionSheetDialog.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int which) {
                                        new ConfirmDialog(activity).build().setTitle("你确定要删除此视频？").setNegativeButton("取消", null).setPositiveButton("删除", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showLoading("删除中");
                                                // The position captured at the long press is handed
                                                // to the presenter together with the video id.
                                                getPresenter().deleteVideo(video.getVideoId(), position);
                                            }
                                        }).show();
                                    }
                                })
                                .show();
                    }

                    // Returns false only for the placeholder item, so its click still fires.
                    return !"-1".equals(video.getVideoId());
                }
            });


        }

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getPresenter().loadMore();
            }
        }, rv);


        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops paging so that no load-more runs alongside the refresh, and hideLoading
                // turns it back on.
                adapter.setEnableLoadMore(false);
                getPresenter().refresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("videofragment resume");
        // Runs every time the fragment resumes, so coming back from the player, posting or VIP
        // screens reloads the list.
        getPresenter().refresh();
    }

    /**
     * Valid only between onCreateView and onDestroyView, because srl is null once unbound.
     */
    public void setRefreshEnabled(boolean enabled) {
        srl.setEnabled(enabled);
    }

    /**
     * Delivered on the main thread, so the presenter's refresh starts from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        getPresenter().refresh();
    }

    @Override
    public void showLoadFailed() {
        // A null list leaves the adapter with no items, which is what makes the failed view
        // visible; showEmpty does the same with the empty view.
        setVideos((List<VideoBean>) null);
        adapter.setEmptyView(loadFailedView);
    }

    @Override
    public void showEmpty() {
        setVideos((List<VideoBean>) null);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void showLoading() {
        // The check keeps a spinner that is already running from being set again.
        if (!srl.isRefreshing()) {
            srl.setRefreshing(true);
        }
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void hideLoading() {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }

        adapter.setEnableLoadMore(true);
    }

    @Override
    public void enableLoadMore(boolean enable) {
        // The flag goes straight to loadMoreEnd, so either value ends paging. It only decides
        // whether the end footer is hidden (true) or shown (false).
        adapter.loadMoreEnd(enable);
    }

    @Override
    public void showLoadMoreComplete() {
        // One page has arrived, and further load-more requests remain possible.
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        // There are no more pages, so further load-more requests stop.
        adapter.loadMoreEnd();
    }

    @Override
    public void setVideos(List<VideoBean> video) {
        adapter.setNewData(video);
    }

    @Override
    public void addVideos(List<VideoBean> video) {
        // Appends (addData), while setVideos replaces the list (setNewData).
        adapter.addData((Collection<VideoBean>) video);
    }

    @Override
    public void removeVideo(int position) {
        // Removes the item at that adapter position and notifies the grid.
        adapter.remove(position);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears rv and srl, so presenter callbacks must not reach this view afterward.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
