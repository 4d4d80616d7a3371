/*
 * Lists followed users as the view side of ConcernContract, with a presenter that holds the data
 * and drives the screen through the show and notify callbacks below. initView lets the presenter
 * read the arguments, such as the type set by newInstance, and build the adapter, which is wrapped
 * in LoadMoreWrapperAdapter to add a footer. A refresh starts from a swipe, a ConcernRefreshEvent,
 * onResume or the fragment becoming visible, and load-more starts from scrolling. Tapping a row
 * opens that user's profile. Audio or video calls go straight out for hosts and through a call
 * hint dialog otherwise.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.ConcernBean;
import com.gartatix.ml.contract.ConcernContract;
import com.gartatix.ml.event.ConcernRefreshEvent;
import com.gartatix.ml.media.CallHintDialog;
import com.gartatix.ml.presenter.ConcernPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.ConcernAdapter;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.VAChatActivity;
import com.gartatix.ml.ui.activity.VideoChatActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter2;
import com.gartatix.ml.util.adapter.more.EndlessScrollListener;
import com.gartatix.ml.util.adapter.more.LoadMoreHelper;
import com.gartatix.ml.util.adapter.more.LoadMoreWrapperAdapter;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.util.log.LogUtil;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

 public class ConcernFragment extends BaseMVPFragment implements ConcernContract.ConcernView {


    @BindView(R.id.emptyLayout)
    LoadingEmptyLayout emptyLayout;
    @BindView(R.id.rv_concern)
    RecyclerView rvConcern;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    /**
     * Created lazily by getPresenter, so createPresenter and every other caller share one
     * instance.
     */
    private ConcernPresenter presenter;
    Unbinder unbinder;
    private ConcernAdapter adapter;
    private LoadMoreWrapperAdapter footerAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }


    public static ConcernFragment newInstance(int type) {
        ConcernFragment fragment = new ConcernFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected ConcernPresenter getPresenter() {
        // The presenter is built with the activity field, which must already be set when it is
        // first requested.
        if (presenter == null) {
            presenter = new ConcernPresenter(activity);
        }
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is discarded. This fragment inflates its own layout and keeps the
        // Unbinder to release the views in onDestroyView.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_concern, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView, because EventBus throws if the same object is
        // registered twice.
        EventBus.getDefault().register(this);
        return view;
    }


    @Override
    public void loadData() {

    }

    @Override
    public void showEmptyLoading() {
        emptyLayout.showLoading();
    }

    @Override
    public void initView() {
        getPresenter().readArguments(getArguments());
        rvConcern.setLayoutManager(new LinearLayoutManager(context));
        adapter = getPresenter().createAdapter();
        footerAdapter = new LoadMoreWrapperAdapter(adapter);
        rvConcern.setAdapter(footerAdapter);

        // Load-more is skipped while the footer is loading, after it has reached the end, or while
        // a swipe refresh runs, so one scroll cannot start overlapping requests.
        rvConcern.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onScrolled(View view) {
                super.onScrolled(view);
                LoadingFooter.State state = LoadMoreHelper.getState(rvConcern);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                // the end
                if (state == LoadingFooter.State.TheEnd) {
                    return;
                }
                if (srl.isRefreshing()) {
                    return;
                }

                getPresenter().loadMore();


            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().onRefresh();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The position is handed to the presenter, so it must index the presenter's list
                // in the same order as the adapter.
                MyInfoActivity.start(getPresenter().getConcern(position).getUserId(), activity);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ConcernRefreshEvent refreshEvent) {
        LogUtil.log("ConcernRefreshEvent");
        // The spinner is shown only when the event asks for it, but the refresh runs either way.
        if (refreshEvent.isShowRefreshing()) {
            showRefreshing();
        }
        getPresenter().onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on each return to the foreground. Together with the visibility hook, this can
        // issue two refreshes in a row.
        getPresenter().onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager may call this before the fragment is attached, so the context check skips
        // the refresh until the fragment has one.
        if (getUserVisibleHint() && context != null) {
            LogUtil.log("setUserVisibleHint");
            getPresenter().onRefresh();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showEmptyRetry() {
        // The retry action shows the loading state before refreshing, so the user sees the request
        // restart.
        emptyLayout.showError("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyLayout.showLoading();
                getPresenter().onRefresh();
            }
        });
    }

    @Override
    public void showEmptyContent() {
        emptyLayout.showContent();
    }

    @Override
    public void showEmptyError() {
        // Unlike showEmptyRetry, this error state has no action attached.
        emptyLayout.showError("", null);
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyItemsInserted(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void startAudioChat(ConcernBean item) {
        // Only isHost equal to 1 starts the audio call directly. Any other value shows the call
        // hint dialog with video off.
        if (UserManager.getUserInfo().getIsHost() == 1) {
            VAChatActivity.startOutgoing(context, item.getUserId(), AVChatType.AUDIO.getValue(), VAChatActivity.SOURCE_ACCOUNT);
        } else {
            CallHintDialog dialog = CallHintDialog.getInstance();
            dialog.setVideo(false);
            dialog.show(item.getUserId(), getActivity());         //弹出的视频、语音通话提示
        }
    }

    @Override
    public void startVideoChat(ConcernBean item) {
        // Same rule as startAudioChat, but with a video call and the dialog set to video.
        if (UserManager.getUserInfo().getIsHost() == 1) {
            VideoChatActivity.startOutgoingCall(context, item.getUserId(), AVChatType.VIDEO.getValue(), VideoChatActivity.SOURCE_OUTGOING);
        } else {
            CallHintDialog dialog = CallHintDialog.getInstance();
            dialog.setVideo(true);
            dialog.show(item.getUserId(), getActivity());         //弹出的视频、语音通话提示
        }
    }

    @Override
    public void showFooterNormal() {
        // Setting Normal lets the scroll listener request the next page again.
        LoadMoreHelper.setState(rvConcern, LoadingFooter.State.Normal);
    }

    @Override
    public void showFooterLoading() {
        LoadMoreHelper.setState(activity, rvConcern, 10, LoadingFooter.State.Loading, null);
    }

    @Override
    public void showFooterEnd() {
        // TheEnd blocks further load-more from the scroll listener until the state changes.
        LoadMoreHelper.setState(activity, rvConcern, 10, LoadingFooter.State.TheEnd, null);
    }

    @Override
    public void showRefreshing() {
        // Both refresh toggles check the current state first, so repeated calls change nothing.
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
}
