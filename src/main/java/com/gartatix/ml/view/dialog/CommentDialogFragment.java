/*
 * Bottom-sheet dialog that lists a video's comments in pages of 10, fetched for the videoId held
 * in the fragment arguments. onViewCreated starts at page 1, and scrolling to the end advances
 * page through loadNextPage. Pull-to-refresh and the error retry reset page to 1 and clear the
 * list once the response arrives. Every response updates commentCount and the title, and posts a
 * CommentCountEvent with pos and videoId. Tapping the input text opens CommentInputDialogFragment,
 * whose callback puts each newly posted comment at the top of the shared comments list behind
 * CommentAdapter.
 */
package com.gartatix.ml.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.api.ResultObserver;
import com.gartatix.ml.bean.AllCommentBean;
import com.gartatix.ml.bean.CommentBean;
import com.gartatix.ml.event.CommentCountEvent;
import com.gartatix.ml.ui.activity.VipVideoActivity;
import com.gartatix.ml.ui.adapter.CommentAdapter;
import com.gartatix.ml.ui.fragment.VideoListFragment;
import com.gartatix.ml.util.CommentCallback;
import com.briveno.util.JsonUtil;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.util.ViewUtils;
import com.gartatix.ml.util.adapter.more.EndlessScrollListener;
import com.gartatix.ml.util.adapter.more.LoadMoreHelper;
import com.gartatix.ml.util.adapter.more.LoadMoreWrapperAdapter;
import com.gartatix.ml.util.adapter.more.LoadingFooter;
import com.gartatix.ml.view.LoadingEmptyLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频评论
 */
public class CommentDialogFragment extends DialogFragment {
    /**
     * Subscription of the latest comment request. It is disposed and replaced when a new request
     * subscribes, and disposed in onDestroyView.
     */
    Disposable disposable;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.emptyLayout)
    LoadingEmptyLayout emptyLayout;
    @BindView(R.id.tv_test)
    TextView tvTest;

    Unbinder unbinder;
    private List<CommentBean> comments = new ArrayList<>();
    /**
     * Set from the last response's rows, then raised by one for each comment posted here; it is
     * shown in the title and sent in CommentCountEvent.
     */
    private int commentCount = 0;
    private int videoId;
    /**
     * One-based page of the last request: loadNextPage increments it before loading, and a refresh
     * or retry resets it to 1.
     */
    private int page = 1;
    private LoadMoreWrapperAdapter loadMoreAdapter;
    private CommentAdapter adapter;
    /**
     * 请求成功并且加载到数据少于limit，初始化为false
     */
    private boolean reachedEnd = false;
    /**
     * This value is sent unchanged with every CommentCountEvent, together with the count and videoId.
     */
    private int pos;

    /**
     * Stores videoId and pos as arguments, which onCreateView reads back, so a fragment built
     * another way needs both keys.
     */
    public static CommentDialogFragment newInstance(int videoId, int pos) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("videoId", videoId);
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Re-enables keyboard handling on the host's immersion bar. The casts require a parent
        // fragment to be a VideoListFragment or, with no parent, the activity to be a
        // VipVideoActivity.
        if (getParentFragment() != null) {
            ((VideoListFragment) getParentFragment()).getImmersionBar().keyboardEnable(true).init();
        } else if (getActivity() != null) {
            ((VipVideoActivity) getActivity()).getImmersionBar().keyboardEnable(true).init();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_comment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment, container, false);
        // Binds the annotated fields; initViews and all listeners rely on them staying non-null
        // until onDestroyView unbinds.
        unbinder = ButterKnife.bind(this, view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation);
        videoId = getArguments().getInt("videoId");
        pos = getArguments().getInt("pos");
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout.showLoading(R.color.transparent);
        // Shows the loading state, then requests page 1 without clearing, since the list is still
        // empty.
        loadComments(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Zero decor padding with MATCH_PARENT width and bottom gravity pins the sheet edge to
        // edge at the bottom, and dimAmount 0 leaves the screen behind it undimmed.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0;
        window.setAttributes(params);
    }

    private void initViews() {
        rvComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommentAdapter(getActivity(), R.layout.item_dialog_comment, comments);
        // The wrapper adds the load-more footer around CommentAdapter. Item notifications go to
        // the inner adapter, which shares the comments list.
        loadMoreAdapter = new LoadMoreWrapperAdapter(adapter);
        rvComment.setAdapter(loadMoreAdapter);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is set before show, so the input dialog can prefill from tvTest
                // when it builds its view.
                CommentInputDialogFragment fragment = new CommentInputDialogFragment();
                fragment.setCallback(new CommentCallback() {
                    @Override
                    public String getInputText() {
                        return tvTest.getText().toString();
                    }

                    @Override
                    public void onInputClosed(String input) {
                        // Only hides the keyboard. The closing text is not kept, so getInputText
                        // keeps returning tvTest's unchanged text.
                        ViewUtils.hideKeyboard(tvTitle);
                    }

                    @Override
                    public void onCommentSuccess(CommentBean bean) {
                        emptyLayout.showContent();
                        // Adds the new comment at the top without refetching and raises the count
                        // locally, e.g. a title of 12 becomes 13, and 13 is posted in the event.
                        comments.add(0, bean);
                        adapter.notifyItemInserted(0);
                        rvComment.smoothScrollToPosition(0);
                        showToast("发送成功");
                        commentCount++;
                        tvTitle.setText(commentCount + "条评论");
                        EventBus.getDefault().post(new CommentCountEvent(commentCount, pos, videoId));
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putInt("videoId", videoId);
                fragment.setArguments(bundle);
                fragment.show(getFragmentManager(), "CommentInputDialogFragment");
            }
        });


        // 处理上拉加载更多
        rvComment.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onScrolled(View view) {
                super.onScrolled(view);
                // Skips while the footer is loading or at the end, or while a refresh runs, so
                // repeated scroll callbacks do not start another page request.
                LoadingFooter.State state = LoadMoreHelper.getState(rvComment);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                if (state == LoadingFooter.State.TheEnd) {
                    return;
                }

                // 下拉刷新不加载下一页
                if (srl.isRefreshing()) {
                    return;
                }

                loadNextPage();
            }
        });

        // 刷新
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadComments(true) drops the old items only when the response arrives, so they
                // stay visible in the meantime.
                page = 1;
                loadComments(true);
            }
        });
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Set from the previous page's size. When it is true, the end footer is shown and page is
        // not advanced.
        if (reachedEnd) {
            showTheEndFooter();
            return;
        }

        // The footer goes to Loading before the request, so the scroll listener ignores further
        // callbacks until onResult sets it back to Normal.
        showLoadingFooter();
        page++;
        loadComments(false);
    }

    private void loadComments(final boolean refresh) {
        // Requests page `page` with a size of 10 on the io scheduler and handles the result on the
        // main thread, where the views and the list are changed.
        ApiRequests.getVideoCommentsObservable(videoId, page, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new ResultObserver.ResultCallback<String>() {
                    @Override
                    public void onResult(String response) {
                        if (refresh) {
                            comments.clear();
                            adapter.notifyDataSetChanged();
                        }
                        AllCommentBean allCommentBean = JsonUtil.fromJson(response, AllCommentBean.class);
                        // rows is taken as the total count and is shown and broadcast on every
                        // page, not only the first.
                        commentCount = allCommentBean.getRows();
                        tvTitle.setText(commentCount + "条评论");
                        EventBus.getDefault().post(new CommentCountEvent(commentCount, pos, videoId));
                        List<CommentBean> commentBeans = allCommentBean.getComments();
                        // An empty first page shows the empty state and returns before the footer
                        // or reachedEnd change. An empty later page falls through and sets
                        // reachedEnd.
                        if (commentBeans.size() == 0 && page == 1) {
                            emptyLayout.showEmpty(R.color.transparent);
                            return;
                        }
                        comments.addAll(commentBeans);
                        emptyLayout.showContent();
                        // Notifies only the appended range: with 10 items shown and 7 received,
                        // the list holds 17 and positions 10 to 16 are inserted.
                        adapter.notifyItemRangeInserted(comments.size() - commentBeans.size(), commentBeans.size());
                        showNormalFooter();
                        // A short page marks the end: 7 items set reachedEnd, so the next scroll
                        // to the bottom shows the end footer instead of requesting another page. A
                        // full page of 10 keeps loading.
                        reachedEnd = commentBeans.size() < 10;
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // emptyLayout is null once onDestroyView has unbound the views, and the
                        // failure is then ignored.
                        if (emptyLayout == null) {
                            return;
                        }
                        // The retry restarts from page 1 with refresh, just as a pull-to-refresh
                        // does.
                        emptyLayout.showError("", R.color.black, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                page = 1;
                                loadComments(true);
                            }
                        });
                        ToastUtil.show(getActivity(), msg);
                    }

                    @Override
                    public void onSubscribe2(Disposable d) {
                        // Disposes any earlier request still running, so only the newest
                        // subscription reaches the views.
                        if (disposable != null) disposable.dispose();
                        disposable = d;
                    }

                    @Override
                    public void onFinish() {
                        hideRefreshing();
                    }
                }));
    }

    /**
     * 显示底部加载更多布局
     */
    public void showNormalFooter() {
        LoadMoreHelper.setState(rvComment, LoadingFooter.State.Normal);
    }

    /**
     * 显示加载中布局
     */
    public void showLoadingFooter() {
        // The loading and end footers use the same page size of 10 as the request.
        LoadMoreHelper.setState(getActivity(), rvComment, 10, LoadingFooter.State.Loading, null);
    }

    /**
     * 显示加载结束布局
     */
    public void showTheEndFooter() {
        LoadMoreHelper.setState(getActivity(), rvComment, 10, LoadingFooter.State.TheEnd, null);
    }

    /**
     * 显示刷新中布局
     */
    public void showRefreshing() {
        if (!srl.isRefreshing()) {
            srl.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels an in-flight request before unbind nulls the views its callbacks would change.
        if (disposable != null) disposable.dispose();
        unbinder.unbind();
    }

    private void showToast(String msg) {
        ToastUtil.show(getActivity(), msg);
    }

}
