/*
 * Shows one topic and its replies, and lets the user post a comment on it. initData passes the
 * "huaTiId" extra to ThemePresenter and loads the topic. showContent fills the shared items list
 * as an empty Object, the topic, its replies and another empty Object, which ThemeInfoAdapter
 * draws using types 8 and 2. A posted comment clears the input and reloads the replies, and
 * onRepliesLoaded rebuilds the list in the same shape. A successful like raises the topic's count
 * locally and redraws position 1.
 */
package com.gartatix.ml.mm;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briveno.contract.ThemeContract;
import com.briveno.bean.ThemeBean;
import com.briveno.present.BasePresenter;
import com.briveno.present.ThemePresenter;
import com.briveno.ui.adapter.ThemeInfoAdapter;
import com.briveno.ui.common.BaseMVCActivity;
import com.briveno.ui.view.common.LoadStateRelativeLayout;
import com.briveno.ui.view.refresh.RefreshAndPullRecyclerView;
import com.briveno.util.StringUtils;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题详情页面
 */

public class HuaTiInfoActivity extends BaseMVCActivity implements ThemeContract.View {
    @BindView(R.id.iv_back)
    View iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.load_state_layout)
    LoadStateRelativeLayout load_state_layout;
    @BindView(R.id.refresh_recycler)
    RefreshAndPullRecyclerView recyclerView;


    ThemePresenter presenter;

    @Override
    public BasePresenter createPresenter() {
        return getPresenter();
    }

    public static void start(Context context, int huaTiId) {
        Intent intent = new Intent(context, HuaTiInfoActivity.class);
        intent.putExtra("huaTiId", huaTiId);
        context.startActivity(intent);
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        immersionBar.statusBarDarkFont(true).titleBar(R.id.v_bar).init();
    }

    @Override
    public void showError(String message) {
        load_state_layout.showError();
    }

    public ThemePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ThemePresenter();
        }
        return presenter;
    }

    @Override
    public void initViews() {
        tv_title.setText("话题详情");
        load_state_layout.setIOS(false);
        Map<Integer, Integer> map = new HashMap<>();
        // Type 8 uses the topic content layout and type 2 the reply layout; both are passed to the
        // adapter.
        map.put(8, R.layout.activity_huati_content_item_layout);
        map.put(2, R.layout.activity_huati_comment_item_layout);
        ThemeInfoAdapter adapter = new ThemeInfoAdapter(items, map);
        adapter.setActionListener(this);
        // The adapter gets the same presenter instance, so actions started from list items report
        // back to this activity.
        adapter.setPresenter(getPresenter());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Refresh and load-more only end their animations; replies are reloaded solely after a
        // successful comment.
        recyclerView.setOnRefreshListener(new RefreshAndPullRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.refreshComplete();
            }
        });
        recyclerView.setOnPullListener(new RefreshAndPullRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                recyclerView.loadMoreComplete();
            }
        });
        load_state_layout.setOnStateViewClickListener(new LoadStateRelativeLayout.OnStateViewClickListener() {
            @Override
            public void onStateViewClick(LoadStateRelativeLayout.LoadState state) {
                if (state == LoadStateRelativeLayout.LoadState.loaded_fail ||
                        state == LoadStateRelativeLayout.LoadState.loaded_empty) {
                    getPresenter().loadData();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Falls back to -1 when the extra is missing, and the presenter is still asked to load
        // with that id.
        int huaTiId = getIntent().getIntExtra("huaTiId", -1);
        getPresenter().setThemeId(huaTiId);
        getPresenter().loadData();
    }

    List<Object> items = new ArrayList<>();

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                String comment = et_comment.getEditableText().toString();
                // Empty input is rejected first, then anything under 6 characters, so a
                // 5-character comment gets the minimum-length toast.
                if (StringUtils.isEmpty(comment)) {
                    ToastUtil.show(this, "请输入评论！");
                    return;
                }
                if (comment.length() < 6) {
                    ToastUtil.show(this, "评论不能少于6个字！");
                    return;
                }
                // theme stays null until showContent runs, so a submit tapped before loading ends
                // does nothing.
                if (theme == null) {
                    return;
                }
                //禁用发表按钮
                view.setEnabled(false);
                // The reply is sent for the loaded topic's id, not the raw intent extra.
                getPresenter().sendComment(theme.getId(), comment);
                break;
        }
    }

    ThemeBean theme;

    @Override
    public void showContent() {
        theme = getPresenter().getTheme();
        theme.getUser().getId();
        List<ThemeBean.Reply> replyList = theme.getReplyList();
        // Layout of items: index 0 is an empty Object, 1 the topic, then the replies, then a final
        // empty Object; three replies give six entries with the topic at index 1.
        items.add(0, new Object());
        items.add(theme);
        items.addAll(replyList);
        items.add(new Object());
        recyclerView.getAdapter().notifyDataSetChanged();
        load_state_layout.showContent();
    }

    @Override
    public void onSubmitResult(boolean success) {
        // The button is re-enabled whether or not the post succeeded, so the user can retry.
        tv_submit.setEnabled(true);
        if (success) {
            et_comment.setText("");
            //刷新列表
            getPresenter().reloadReplies();
        } else {
            ToastUtil.show(this, "发表评论失败！");
        }
    }

    @Override
    public void onRepliesLoaded(boolean success, List<ThemeBean.Reply> replies) {
        if (success) {
            // The list is cleared and rebuilt around the topic already held, with the same padding
            // and the topic again at index 1.
            items.clear();
            items.add(0, new Object());
            items.add(theme);
            items.addAll(replies);
            items.add(new Object());
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onLikeResult(boolean success) {
        if (success) {
            // The like count goes up by one locally without a reload, and only position 1, where
            // the topic sits, is redrawn.
            theme.setLikes(theme.getLikes() + 1);
            recyclerView.getAdapter().notifyItemChanged(1);
        } else {
            ToastUtil.show(this, "点赞失败！");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_huati_info_layout;
    }
}
