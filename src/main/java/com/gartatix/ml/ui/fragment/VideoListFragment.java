/*
 * Shows one category of videos as a vertical paged RecyclerView that plays the item at the top,
 * asks for more items from a scroll listener, reloads on pull, and sends like, follow, comment and
 * video-call taps to VideoListPresenter. The presenter calls back through the IVideoListView
 * methods. Playback runs through VideoPlayEvent on the EventBus: init, a released page and showing
 * the fragment again all post it. onVideoPlayEvent then starts the player only in the list whose
 * category matches, and only while that list is resumed and allowed to auto-play. The presenter's
 * page, refreshing and loading flags are shared between onPageSelected and onPageRelease. The bus
 * registration and view binding made in onCreateView are undone in onDestroyView.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.contract.VideoListContract;
import com.gartatix.ml.event.PlayStateEvent;
import com.gartatix.ml.event.FollowEvent;
import com.gartatix.ml.event.VideoPlayEvent;
import com.gartatix.ml.event.CommentCountEvent;
import com.gartatix.ml.presenter.VideoListPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.VideoListAdapter;
import com.gartatix.ml.ui.activity.LoginPhoneActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.MyPurseActivity2;
import com.gartatix.ml.ui.activity.VideoChatActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.adapter.more.EndlessScrollListener;
import com.gartatix.ml.util.adapter.more.LoadMoreWrapperAdapter;
import com.gartatix.ml.util.adapter.more.LoadMoreHelper;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.log.LogUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.briveno.util.DeviceUtil;
import com.briveno.util.PermissionHelper;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.dialog.CommentDialogFragment;
import com.gartatix.ml.view.dialog.ConfirmDialog;
import com.gartatix.ml.view.dialog.MessageDialog;
import com.gartatix.ml.view.viewpager.PageChangeListener;
import com.gartatix.ml.view.viewpager.ViewPagerLayoutManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoListFragment extends BaseMVPFragment
        implements VideoListContract.IVideoListView {

    @BindView(R.id.videolist_rv)
    RecyclerView videolistRv;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.emptyLayout)
    LoadingEmptyLayout emptyLayout;

    private VideoListPresenter presenter;
    private VideoListAdapter adapter;
    Unbinder binder;
    private ViewPagerLayoutManager layoutManager;
    private LoadMoreWrapperAdapter wrapperAdapter;
    /**
     * Set by onPlayStateEvent. While false, this list does not release videos on a page change and
     * does not start playback from play events or from onResume.
     */
    private boolean autoPlayEnabled = true;


    @Override
    protected BasePresenter createPresenter() {
        // Returns the same lazily built presenter as getPresenter, so createPresenter and every
        // getPresenter call share one instance.
        return getPresenter();
    }

    public static VideoListFragment newInstance(int category) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        // The category is stored under the key "VideoListFragment". onCreateView hands this bundle
        // to the presenter's parseArguments, and getCategory is the value that play and state
        // events are matched against.
        bundle.putInt("VideoListFragment", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected VideoListPresenter getPresenter() {
        // Built on first use with this view and the host activity, then reused. The first call
        // comes in onCreateView, before initView asks it for the adapter.
        if (presenter == null) {
            presenter = new VideoListPresenter(this, activity);
        }
        return presenter;
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        // Resets the bar with keyboard handling on. onCommentClick turns keyboard handling off
        // before it opens the comment dialog.
        immersionBar.reset().keyboardEnable(true).init();
    }

    public ImmersionBar getImmersionBar() {
        return immersionBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getPresenter().parseArguments(getArguments());
        // Registered here and unregistered in onDestroyView, so the subscription spans the
        // lifetime of the bound views that the handlers touch.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        //空布局铺满整个屏幕
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
        lp.height = activity.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        emptyLayout.setLayoutParams(lp);


        videolistRv.setHasFixedSize(true);
        layoutManager = new ViewPagerLayoutManager(context, OrientationHelper.VERTICAL);
        videolistRv.setLayoutManager(layoutManager);
        // The presenter supplies the item adapter, which is wrapped so LoadMoreHelper can show a
        // footer. Data-change notifications further down go to the inner adapter, not the wrapper.
        adapter = getPresenter().createAdapter();
        wrapperAdapter = new LoadMoreWrapperAdapter(adapter);
        videolistRv.setAdapter(wrapperAdapter);

        layoutManager.setOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onInitComplete() {
                LogUtil.log("onInitComplete");
                // When the layout manager first settles, the stored page is reset to 0. A play
                // event for this category is posted only if an item is already laid out.
                getPresenter().setPage(0);
                if (videolistRv.getChildAt(0) != null) {
                    EventBus.getDefault().post(new VideoPlayEvent(getPresenter().getCategory()));
                }
            }

            @Override
            public void onPageSelected(boolean isNext, int position) {
                // A selection at a position other than the stored page means a swipe really
                // landed. The stored page moves one step in the swipe direction, and refreshing is
                // armed with loading cleared so onPageRelease runs. For example, page 2 swiped
                // forward becomes 3. A selection at the stored page disarms onPageRelease.
                if (position == getPresenter().getPage()) {
                    getPresenter().setRefreshing(false);
                } else {
                    if (autoPlayEnabled) {
                        GSYVideoManager.releaseAllVideos();
                    }
                    getPresenter().setRefreshing(true);
                    getPresenter().setLoading(false);
                    //标记下翻动状态
                    if (isNext) {
                        getPresenter().setPage(getPresenter().getPage() + 1);
                    } else {
                        getPresenter().setPage(getPresenter().getPage() - 1);
                    }
                }
            }

            @Override
            public void onPageRelease(int position, boolean isNext) {
                // onPageRelease can arrive after onDestroyView has cleared the bound views, so it
                // stops once the list is gone.
                if (videolistRv == null) {
                    return;
                }
                // Runs only after onPageSelected armed it (refreshing true, loading false). The
                // page becomes the released position, the top child gets a play event, and its
                // follow icon is rechecked if onFollowEvent marked that position. Loading is then
                // set to isNext: a forward release blocks further releases until the next real
                // selection clears it, while a backward one leaves releases open.
                if (!getPresenter().isLoading() && getPresenter().isRefreshing()) {
                    getPresenter().setPage(position);
                    View itemView = videolistRv.getChildAt(0);
                    if (itemView == null) {
                        return;
                    }
                    EventBus.getDefault().post(new VideoPlayEvent(getPresenter().getCategory()));
                    if (getPresenter().getSelectedPositions().contains(position))
                        updateConcernIcon(itemView, position);
                    getPresenter().setLoading(isNext);
                }
            }
        });
        videolistRv.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onScrolled(View view) {
                super.onScrolled(view);

                // More items are requested only when the footer is neither Loading nor TheEnd and
                // no pull refresh is running. A scroll during a load, after the end or during a
                // refresh sends nothing. srl is checked for null because unbinding clears it.
                LoadingFooter.State state = LoadMoreHelper.getState(videolistRv);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }

                if (state == LoadingFooter.State.TheEnd) {
                    return;
                }
                if (srl != null && srl.isRefreshing()) {
                    return;
                }

                getPresenter().loadMore();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().refresh();
            }
        });
        adapter.setItemListener(new VideoListAdapter.VideoItemListener() {
            @Override
            public void onUserClick(String userId) {
                // Every item action first requires a logged-in user; otherwise the login screen
                // opens and the tap is dropped.
                if (!UserManager.isLogin()) {
                    LoginPhoneActivity.start(activity);
                    return;
                }
                MyInfoActivity.start(userId, getActivity());

            }

            @Override
            public void onLikeClick(String videoId, int position) {
                if (!UserManager.isLogin()) {
                    LoginPhoneActivity.start(activity);
                    return;
                }
                // The adapter passes the video id as a string, and it is parsed to an int for
                // collect.
                getPresenter().collect(Integer.parseInt(videoId), position);
            }

            @Override
            public void onFollowClick(int userId, int position) {
                if (!UserManager.isLogin()) {
                    LoginPhoneActivity.start(activity);
                    return;
                }
                getPresenter().follow(String.valueOf(userId), position);
            }

            @Override
            public void onCommentClick(int vId, int uid, int afterNum) {
                if (!UserManager.isLogin()) {
                    LoginPhoneActivity.start(activity);
                    return;
                }

                try {
                    // Keyboard handling is switched off before the dialog shows. Any exception
                    // from creating or showing the dialog is only logged.
                    immersionBar.keyboardEnable(false).init();
                    CommentDialogFragment fragment = CommentDialogFragment.newInstance(vId, afterNum);
                    fragment.show(getChildFragmentManager(), "");
                } catch (Exception e) {
                    LogUtil.log(e.getMessage());
                }
            }

            @Override
            public void onPendingClick(String uid, int position, int type) {
                if (!UserManager.isLogin()) {
                    LoginPhoneActivity.start(activity);
                    return;
                }

                // The user id must be stored before checkVideoChat, because the call itself starts
                // later in onPermissionGranted, which reads this field.
                pendingUserId = uid;
                getPresenter().checkVideoChat(position, uid);

            }

        });
    }

    /**
     * Reads the follow flag for this position from the presenter's list: hides the follow icon
     * when the uploader is followed and shows it otherwise. The position must lie inside that
     * list.
     */
    private void updateConcernIcon(View itemView, int position) {
        ImageView iv_concern = itemView.findViewById(R.id.iv_concern);
        if (getPresenter().getVideoList().get(position).isUserFollow()) {
            iv_concern.setVisibility(View.GONE);
        } else {
            iv_concern.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {
        getPresenter().loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayEvent(VideoPlayEvent playEvent) {
        // Acts only when this list may auto-play, is resumed, the event's position equals this
        // category, and an item is laid out. Lists of other categories on the bus ignore the
        // event.
        if (autoPlayEnabled && resumed) {
            if (playEvent.position == getPresenter().getCategory()) {
                View itemView = videolistRv.getChildAt(0);
                if (itemView != null) {
                    // Off WiFi, the prompt is shown at most once: the preference flag is saved
                    // before the dialog opens. Later events play straight away, whichever button
                    // was chosen.
                    if (!DeviceUtil.isWifiConnected(activity) && !((boolean) SpUtils.get("isnowifiplay", false))) {
                        SpUtils.put("isnowifiplay", true);
                        MessageDialog dialog = new MessageDialog(activity);
                        dialog.build()
                                .setTitle("当前为非WiFi环境，是否用流量看视频")
                                .setNegativeButton("暂停播放", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Choosing pause leaves the player stopped and shows the
                                        // start icon and the cover. Tapping the cover then starts
                                        // playback.
                                        ImageView iv_icon_start = itemView.findViewById(R.id.iv_icon_start);
                                        ImageView iv_pic = itemView.findViewById(R.id.iv_pic);

                                        iv_icon_start.setVisibility(View.VISIBLE);
                                        iv_pic.setVisibility(View.VISIBLE);

                                        iv_pic.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                StandardGSYVideoPlayer player = itemView.findViewById(R.id.video_player);
                                                player.startPlayLogic();
                                            }
                                        });
                                    }
                                }).setPositiveButton("继续播放", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StandardGSYVideoPlayer player = itemView.findViewById(R.id.video_player);
                                player.startPlayLogic();
                            }
                        }).show();
                    } else {
                        StandardGSYVideoPlayer player = itemView.findViewById(R.id.video_player);
                        player.startPlayLogic();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayStateEvent(PlayStateEvent playStateEvent) {
        // Only the list whose category equals the event position keeps auto-play; every other list
        // turns it off.
        autoPlayEnabled = playStateEvent.getPosition() == getPresenter().getCategory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCountEvent(CommentCountEvent countEvent) {
        // Only a list that holds the commented video at that position is updated (the other
        // category's list hears the event too). The visible row is updated only if its holder is
        // bound.
        if (countEvent.getPosition() >= getPresenter().getVideoList().size()
                || getPresenter().getVideoList().get(countEvent.getPosition()).getVideoId() != countEvent.getVideoId()) {
            return;
        }
        RecyclerView.ViewHolder holder = videolistRv.findViewHolderForAdapterPosition(countEvent.getPosition());
        if (holder != null && holder instanceof RecyclerViewHolder.ViewHolder) {
            RecyclerViewHolder.ViewHolder vh = (RecyclerViewHolder.ViewHolder) holder;
            TextView tv_comment = (TextView) vh.getView(R.id.tv_comment);
            tv_comment.setText(countEvent.getCommentNum() + "");
        }
        // The stored count is updated whether or not the row has a bound holder.
        getPresenter().getVideoList().get(countEvent.getPosition()).setCommentNum(countEvent.getCommentNum());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent followEvent) {
        // Type 1 carries a follow change for one user and type 2 asks for a reload from the top.
        // Any other type does nothing.
        switch (followEvent.type) {
            case 1://关注或取消关注状态修改
                // The flag changes on every video by that user, since one user can have several
                // videos in the list. Rows with bound holders are then updated directly.
                for (int i = 0; i < getPresenter().getVideoList().size(); i++) {
                    if (getPresenter().getVideoList().get(i).getUserId() == followEvent.userId) {
                        getPresenter().getVideoList().get(i).setUserFollow(followEvent.follow);
                    }
                }
                for (int i = 0; i < getPresenter().getVideoList().size(); i++) {
                    RecyclerView.ViewHolder holder = videolistRv.findViewHolderForAdapterPosition(i);
                    if (holder != null && holder instanceof RecyclerViewHolder.ViewHolder) {
                        if (getPresenter().getVideoList().get(i).getUserId() == followEvent.userId) {
                            RecyclerViewHolder.ViewHolder vh = (RecyclerViewHolder.ViewHolder) holder;
                            ImageView img_follow = (ImageView) vh.getView(R.id.iv_concern);
                            if (followEvent.follow) {
                                img_follow.setVisibility(View.GONE);
                            } else {
                                img_follow.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Marks positions page-3 through page+3, with the lower bound stopped at 0, so
                // onPageRelease rechecks their follow icon when they are released. For page 5 the
                // set is 2..8; for page 1 it is 0..4.
                int s, e;
                s = getPresenter().getPage() >= 3 ? getPresenter().getPage() - 3 : 0;
                e = getPresenter().getPage() + 3;
                getPresenter().getSelectedPositions().clear();
                for (; s <= e; s++) {
                    getPresenter().getSelectedPositions().add(s);
                }
                break;
            case 2://刷新数据
                // Scrolls to the first item before refreshing, so the reloaded list is viewed from
                // its start.
                videolistRv.scrollToPosition(0);
                getPresenter().refresh();
                break;
        }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, a play event for its category restarts the top item,
        // subject to the checks in onVideoPlayEvent.
        if (!hidden) {
            EventBus.getDefault().post(new VideoPlayEvent(getPresenter().getCategory()));
        }
    }

    /**
     * False between onPause and onResume. onVideoPlayEvent ignores events while it is false.
     */
    private boolean resumed = true;

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        GSYVideoManager.onResume();
        // Only the list allowed to auto-play restarts its top item, and only when that player
        // reports state 0.
        if (!autoPlayEnabled) {
            return;
        }
        View itemView = videolistRv.getChildAt(0);
        if (itemView == null) {
            return;
        }
        StandardGSYVideoPlayer player = itemView.findViewById(R.id.video_player);
        if (player.getCurrentState() == 0) {
            player.startPlayLogic();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases all players on destroy. onPageSelected does the same on every real page change
        // while auto-play is on.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void notifyDataChanged() {
        // Notifications go to the inner adapter held by the load-more wrapper.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemInserted(int start, int count) {
        adapter.notifyItemRangeInserted(start, count);
    }

    @Override
    public void hideConcernIcon(int position) {
        // Changes only a row whose holder is bound; the presenter's list data is not touched here.
        RecyclerView.ViewHolder holder = videolistRv.findViewHolderForAdapterPosition(position);
        if (holder != null && holder instanceof RecyclerViewHolder.ViewHolder) {
            RecyclerViewHolder.ViewHolder vh = (RecyclerViewHolder.ViewHolder) holder;
            ImageView iv_concern = (ImageView) vh.getView(R.id.iv_concern);
            iv_concern.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLikeState(int position, boolean liked) {
        RecyclerView.ViewHolder holder = videolistRv.findViewHolderForAdapterPosition(position);
        if (holder != null && holder instanceof RecyclerViewHolder.ViewHolder) {
            RecyclerViewHolder.ViewHolder vh = (RecyclerViewHolder.ViewHolder) holder;
            ImageView iv_zan = (ImageView) vh.getView(R.id.iv_zan);
            TextView tv_zan_num = (TextView) vh.getView(R.id.tv_zan_num);

            // The count comes from the row's text, not from the list data. Liking adds one;
            // unliking subtracts one but not below zero. For the text "12", a like gives 13 and an
            // unlike gives 11; "0" stays 0 on unlike.
            String num_str = tv_zan_num.getText().toString().trim();
            int num = Integer.parseInt(num_str);
            LogUtil.log(num + "");
            if (liked) {
                iv_zan.setImageResource(R.mipmap.zan_click);
                num += 1;
                tv_zan_num.setText(num + "");
                showToast("点赞成功");
            } else {
                iv_zan.setImageResource(R.mipmap.zan_noclick);
                tv_zan_num.setText(num > 0 ? num - 1 + "" : num + "");
                showToast("取消点赞");
            }
        }

    }

    @Override
    public void onCoinCheck(boolean isHasMoney) {
        // With enough coins, the camera, audio and storage permission request starts. Its result
        // reaches onPermissionGranted or onPermissionDenied through onRequestPermissionsResult.
        // Without enough coins, a dialog offers the recharge screen.
        if (isHasMoney) {
            //请求权限
            PermissionHelper.requestCameraAudioStorageForFragment(this);
        } else {
            new ConfirmDialog(getActivity()).build()
                    .setTitle("金币不足")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("充值", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyPurseActivity2.start(1, getActivity());
                        }
                    }).show();
        }
    }


    @Override
    public void hideLoadingFooter() {
        // The footer state set here and in showLoadingFooter is what the scroll listener reads to
        // decide whether to request more.
        LoadMoreHelper.setState(videolistRv, LoadingFooter.State.Normal);
    }

    @Override
    public void showLoadingFooter() {
        LoadMoreHelper.setState(activity, videolistRv, 5, LoadingFooter.State.Loading, null);
    }

    @Override
    public void showRefreshing() {
        // Changes the spinner only when its state differs from the one requested.
        if (!srl.isRefreshing()) {
            srl.setRefreshing(true);
        }
    }

    @Override
    public void hideRefreshing() {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyView() {
        // Shows the empty state with a transparent background and a click handler that does
        // nothing.
        emptyLayout.showEmpty("", R.color.transparent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void hideEmptyView() {
        // Leaves the empty state by switching the layout to its loading state; showContent is what
        // reveals the list.
        emptyLayout.showLoading(R.color.transparent);
    }

    @Override
    public void showContent() {
        emptyLayout.showContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why onPageRelease and the scroll listener
        // check for null.
        binder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermissionGen, which calls the method annotated for the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    //待视频通话的用户Id
    private String pendingUserId = "";

    //权限请求成功,视频通话
    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_CAMERA_RECORD)
    public void onPermissionGranted() {
        LogUtil.log(pendingUserId);
        // Starts an outgoing video call to the user id that onPendingClick stored.
        VideoChatActivity.startOutgoingCall(activity, pendingUserId, AVChatType.VIDEO.getValue(), VideoChatActivity.SOURCE_OUTGOING);
    }

    //权限失败
    @PermissionFail(requestCode = PermissionHelper.REQUEST_CAMERA_RECORD)
    public void onPermissionDenied() {
        LogUtil.log("444");
        // Shows the denial dialog for the same request code that was used for the request.
        PermissionHelper.showPermissionDeniedDialog(getActivity(), PermissionHelper.REQUEST_CAMERA_RECORD);
    }

    @Override
    public void showLoading() {
    }
}
