/*
 * Shows who has visited the current user. Hosts and VIP users get a paged list with
 * pull-to-refresh and load-more, while other users see a prompt to open VIP. The first page is
 * requested in both cases. Each response is tied to the page it asked for: stale replies are
 * dropped, a parse failure rolls the page back, and the reply either fills the list or only sets
 * the visitor-count text.
 */
package com.gartatix.ml.ui.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.StringCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.VisitorInfo;
import com.gartatix.ml.ui.adapter.VisitorAdapter2;
import com.gartatix.ml.util.UserManager;

import java.util.Collection;
import java.util.List;

public class VisitorActivity extends WCBaseActivity {
    @BindView(R.id.tv_back) TextView tvBack;
    @BindView(R.id.rcy_visitor) RecyclerView rcyVisitor;
    @BindView(R.id.bt_open_vip) Button btOpenVip;
    @BindView(R.id.easylayout_visitor) EasyRefreshLayout easylayoutVisitor;
    @BindView(R.id.tv_visitor_number) TextView tvVisitorNumber;
    @BindView(R.id.ll_visitor) LinearLayout llVisitor;
    @BindView(R.id.fl_not_vip) FrameLayout flNotVip;
    /**
     * Visitor total passed in the "num" intent extra, or 0 if it is absent; it is used only in the
     * count text.
     */
    private int visitorCount = 0;
    /**
     * Page numbers start at 1, and pageSize 10 is also the length of a full page used by the
     * load-more check.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private int accessMode;//1访问权限，0无权限
    private VisitorAdapter2 visitorAdapter;

    @Override public int getLayoutId() {
        return R.layout.fragment_visitor;
    }


    @Override
    public void initView() {
        ImmersionBar.with(this).reset().titleBar(R.id.topbar).statusBarDarkFont(true).init();
        visitorCount = getIntent().getIntExtra("num", 0);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //1:主播,0:不是主播
        if (UserManager.getUserInfo().getIsHost() == 1) {
            // Hosts get access whatever their VIP flag says.
            accessMode = 1;
        } else {
            //1:VIP会员,0:不是VIP
            accessMode = UserManager.getUserInfo().getIsVip();
        }
        // This runs before the mode check because users without access also need the reply, which
        // sets their count text.
        loadVisitors();
        if (accessMode == 1) {
            flNotVip.setVisibility(View.GONE);
            rcyVisitor.setVisibility(View.VISIBLE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rcyVisitor.setLayoutManager(linearLayoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_line));
            rcyVisitor.addItemDecoration(dividerItemDecoration);

            easylayoutVisitor.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
                @Override
                public void onLoadMore() {
                    // A load-more before the first reply has created the adapter only stops the
                    // spinner.
                    if (visitorAdapter == null) {
                        easylayoutVisitor.loadMoreComplete();

                        return;
                    }
                    List<VisitorInfo> visitorInfoList = visitorAdapter.getData();
                    if (visitorInfoList == null) {
                        showToast("没有更多数据了");
                        easylayoutVisitor.loadMoreComplete();
                        return;
                    }

                    // A short list means the last page came back incomplete. For example, with
                    // pageNum 2 a size of 15 is under 20, so nothing more is loaded; a size of 20
                    // moves on to page 3.
                    if (visitorInfoList.size() < pageNum * pageSize) {
                        showToast("没有更多数据了");
                        easylayoutVisitor.loadMoreComplete();
                        return;
                    }
                    pageNum++;
                    loadVisitors();
                }

                @Override
                public void onRefreshing() {
                    // Resetting to page 1 makes the reply replace the list instead of being
                    // appended.
                    pageNum = 1;
                    loadVisitors();

                }
            });
        } else {
            rcyVisitor.setVisibility(View.GONE);
            flNotVip.setVisibility(View.VISIBLE);
            btOpenVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipCenterActivity.start(VisitorActivity.this);
                }
            });
        }

    }

    private void loadVisitors() {
        // Records the page this request was for, so the reply can be checked against pageNum when
        // it arrives.
        final int requestedPage = pageNum;
        ApiClient.getVisitors(pageNum, pageSize, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                // Both spinners are stopped before the stale check, so a dropped reply still ends
                // the indicator.
                easylayoutVisitor.loadMoreComplete();
                easylayoutVisitor.refreshComplete();
                // If pageNum changed while this request was pending, for example when a refresh
                // reset it to 1 during a page-3 load, this reply is discarded.
                if (requestedPage != pageNum) {
                    return;
                }
                List<VisitorInfo> visitorInfoList = null;
                try {
                    visitorInfoList = new Gson().fromJson(response, new TypeToken<List<VisitorInfo>>() {
                    }.getType());

                } catch (Exception e) {
                    e.printStackTrace();
                    // Undoes the load-more increment so the next load-more asks for the same page
                    // again; page 1 is never decremented.
                    if (pageNum > 1) {
                        pageNum--;
                    }

                }
                StringBuilder builder = new StringBuilder(50);
                // The list is null after a parse failure or a JSON null; the count text is shown
                // and the adapter is left as it was.
                if (visitorInfoList == null) {
                    builder.append("过去").append(visitorCount).append("个人来看过你");
                    tvVisitorNumber.setText(builder.toString());
                    return;

                }
                if (accessMode == 1) {
                    if (visitorAdapter == null) {
                        // The first reply that parses creates the adapter, using that reply as its
                        // data.
                        visitorAdapter = new VisitorAdapter2(visitorInfoList);
                        visitorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                // Uses the adapter's current data so the tap matches the row as it
                                // is after later appends or replacements; null entries are
                                // ignored.
                                VisitorInfo visitorInfo = visitorAdapter.getData().get(i);
                                if (visitorInfo == null) {
                                    return;
                                }
                                MyInfoActivity.start(String.valueOf(visitorInfo.getUserId()), VisitorActivity.this);
                            }
                        });
                        rcyVisitor.setAdapter(visitorAdapter);

                    } else {
                        // Later pages are appended (addData); page 1 replaces the list (setNewData).
                        if (pageNum == 1) {
                            visitorAdapter.setNewData(visitorInfoList);
                        } else {
                            // The cast selects addData's Collection overload, which appends the
                            // whole page.
                            visitorAdapter.addData((Collection<VisitorInfo>) visitorInfoList);
                        }

                    }


                } else {

                    // Users without access never see the list; they only get the count from the
                    // intent extra.
                    builder.append("过去").append(visitorCount).append("个人来看过你");
                    tvVisitorNumber.setText(builder.toString());
                }
            }
        });

    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // The screen closes for any key routed here, because keyCode is not checked.
        finish();
        return true;
    }
}
