/*
 * Shows a paged list of users, with pull-to-refresh and load-more. The list kind and the title
 * both come from a type passed in the launching Intent. initView sets up the status bar, reads the
 * type, builds the RecyclerView and adapter, and wires the refresh events. It then triggers an
 * automatic refresh, which loads page 1. loadFans requests currentPage through ApiClient. Its
 * callback ignores replies for a page that is no longer current, replaces or appends adapter data,
 * and steps currentPage back when a later page brings no data. It then ends both the refresh and
 * load-more indicators in onFinish.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.ListCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.VisitorInfo;
import com.gartatix.ml.ui.adapter.VisitorAdapter2;
import com.gartatix.ml.view.ItemDecorationFactory;

import java.util.ArrayList;
import java.util.List;

public class FansActivity extends WCBaseActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_fans_title)
    TextView tvFansTitle;
    @BindView(R.id.rcy_visitor)
    RecyclerView rcyVisitor;
    @BindView(R.id.ll_fans)
    LinearLayout llFans;
    @BindView(R.id.easylayout_visitor)
    EasyRefreshLayout easylayoutVisitor;
    private VisitorAdapter2 visitorAdapter;
    private int fansType;
    /**
     * initFromIntent reads the type under this key, and start() writes the same key as a literal,
     * so the two must stay equal.
     */
    public static final String EXTRA_TYPE = "type";

    /**
     * Stores type as an extra on the Intent. If the extra is absent, fansType falls back to 0.
     */
    public static void start(Activity activity,int type) {
        Intent intent = new Intent(activity, FansActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * currentPage is 1-based and counts the pages requested so far. Example: with page 2 loaded
     * and pageSize 10, at least 20 items must be present before load-more asks for page 3.
     */
    private int currentPage = 1;

    private int pageSize = 10;

    @Override
    public void initView() {
        ImmersionBar.with(this).reset().titleBar(R.id.topbar).statusBarDarkFont(true).init();
        initFromIntent();
        initFansList();
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // onLoadMore() advances to the next page only when the list looks full. onRefreshing()
        // restarts from page 1.
        easylayoutVisitor.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                if (visitorAdapter == null){
                    easylayoutVisitor.loadMoreComplete();
                    return;
                }
                List<VisitorInfo> list = visitorAdapter.getData();
                if (list == null){
                    showToast("没有更多数据了");
                    easylayoutVisitor.loadMoreComplete();
                    return;
                }
                // fewer items than all loaded pages can hold: nothing left to load
                if (list.size() < currentPage * pageSize) {
                    showToast("没有更多数据了");
                    easylayoutVisitor.loadMoreComplete();
                    return;
                }
                // The page is advanced before the request. loadFans captures that number, and
                // onFinish steps it back if the page brought no data.
                currentPage += 1;
                loadFans();
            }

            @Override
            public void onRefreshing() {
                // A refresh always restarts at page 1, which onSuccess then uses to replace the
                // list instead of appending.
                currentPage = 1;
                loadFans();
            }
        });
        easylayoutVisitor.autoRefresh();
    }

    private void initFansList() {
        LinearLayoutManager manager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        rcyVisitor.setLayoutManager(manager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);//分割线
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_line));
        rcyVisitor.addItemDecoration(dividerItemDecoration);
        // The adapter starts empty, with its empty view shown. Data arrives only through loadFans.
        visitorAdapter = new VisitorAdapter2((new ArrayList<VisitorInfo>()));
        visitorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data list directly. A null entry is ignored
                // instead of opening a profile.
                VisitorInfo info = visitorAdapter.getData().get(position);
                if (info == null)return;
                MyInfoActivity.start(String.valueOf(info.getUserId()), FansActivity.this);
            }
        });
        // The adapter shows this view while its data list is empty.
        visitorAdapter.setEmptyView(ItemDecorationFactory.getInstance().create(rcyVisitor.getContext()));
        rcyVisitor.setAdapter(visitorAdapter);
    }

    private void loadFans() {
        // Snapshot of the page this request is for. A later refresh or load-more changes
        // currentPage, and the callback compares against this value.
        final int requestedPage = currentPage;
        ApiClient.getFansList(fansType, currentPage, pageSize, new ListCallback<VisitorInfo>(VisitorInfo.class) {
            // Per-request flag, because each loadFans call builds its own callback. It is set only
            // when onSuccess actually applies data.
            private boolean loaded;

            @Override
            public void onSuccess(List<VisitorInfo> list) {
                // Example: a load-more for page 3 is still pending when a refresh resets
                // currentPage to 1. The page-3 reply then arrives with requestedPage 3 ≠ 1 and is
                // ignored, so it cannot append to the fresh list.
                if (requestedPage != currentPage) return;
                loaded = true;
                // Page 1 replaces the list (setNewData), later pages are appended (addData).
                if (currentPage == 1)visitorAdapter.setNewData(list);
                else visitorAdapter.addData(list);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // If page 3 brought no applied data and currentPage is still 3, it drops back to 2
                // so the next load-more asks for page 3 again. Page 1 is never rolled back, and if
                // currentPage has already moved on it is left alone.
                if (!loaded && requestedPage > 1 && currentPage == requestedPage) currentPage = requestedPage - 1;
                // Both indicators are stopped whichever gesture started the request.
                easylayoutVisitor.loadMoreComplete();
                easylayoutVisitor.refreshComplete();
            }
        });
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        if (intent == null) return;
        fansType = intent.getIntExtra(EXTRA_TYPE, 0);
        // Only types 1 and 2 set a title here; any other value keeps the layout's own title text.
        if (fansType == 1) tvFansTitle.setText("我的关注");
        else if (fansType == 2) tvFansTitle.setText("我的粉丝");
    }

    /**
     * The back key finishes the activity and reports the event as handled.
     */
    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        finish();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fans;
    }
}
