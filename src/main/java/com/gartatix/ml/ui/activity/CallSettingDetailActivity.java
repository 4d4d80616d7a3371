/*
 * Shows the price options for one call type and lets the user pick one. The call type comes from
 * the "type" extra; 1 gives the voice title, any other value the video title. initView reads the
 * type and creates the adapter over the shared prices list. initData relies on both, requesting
 * that type's settings, appending the parsed rows to prices and refreshing the adapter. Tapping an
 * eligible row sends the chosen message id to the server. On success every row's showMessageId
 * becomes that id, so the check icon moves to the chosen row.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.CallPriceBean;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.briveno.util.JsonUtil;

import java.util.LinkedList;
import java.util.List;

public class CallSettingDetailActivity extends BaseActivity {


    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.topbar)
    View topbar;

    /**
     * Defaults to 1 and is replaced by the "type" extra in initView; this value is sent with both
     * the load and the update request.
     */
    private int callType = 1;
    /**
     * The adapter is built over this same list, so rows added here appear after
     * notifyDataSetChanged.
     */
    private List<CallPriceBean> prices = new LinkedList<>();
    private BaseQuickAdapter<CallPriceBean, BaseViewHolder> adapter;
    /**
     * Puts calltype under "type", the key initView reads back.
     */
    public static void start(int calltype, Activity mContext) {
        Intent intent = new Intent(mContext, CallSettingDetailActivity.class);
        intent.putExtra("type", calltype);
        mContext.startActivity(intent);
    }


    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Lays the top bar out below the status bar and uses dark status bar icons.
        immersionBar.titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_setting_detail;
    }

    @Override
    public void initData() {
        showLoadingDialog("加载中");
        // Rows are appended to prices, not replacing it, so loading a second time would list every
        // option twice.
        ApiRequests.getMessageSettings(callType, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                // Expects data to be a JSON array of price rows.
                List<CallPriceBean> callbeans = JsonUtil.fromJsonList(data, CallPriceBean.class);
                prices.addAll(callbeans);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int code, String job) {
                showToast(job);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // The loading dialog shown above is hidden only here, not in onSuccess or onFail.
                hideLoading();
            }
        });
    }


    @Override
    public void initView() {
        // Falls back to 1 (voice) when the extra is missing.
        callType = getIntent().getIntExtra("type", 1);
        layoutTopbarTvTitle.setText(callType == 1 ? "语音收费设置" : "视频收费设置");
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter = new BaseQuickAdapter<CallPriceBean, BaseViewHolder>(R.layout.item_rv_callsetting, prices) {
            @Override
            protected void convert(BaseViewHolder helper, CallPriceBean item) {
                // With goldPrice 20 and sucessPeople 0 the text is "20金币/分钟". With sucessPeople 10
                // it becomes "20金币/分钟（成功接通10人以上）".
                if (item.getSucessPeople() == 0) {
                    helper.setText(R.id.tv, item.getGoldPrice() + "金币/分钟");
                } else {
                    helper.setText(R.id.tv, item.getGoldPrice() + "金币/分钟" + "（成功接通" + item.getSucessPeople() + "人以上）");
                }
                // isChoose 1 draws the text in gray_33. Any other value, including 2, which also
                // blocks selection below, uses gray_99.
                if (item.getIsChoose() == 1) {
                    helper.setTextColor(R.id.tv, ContextCompat.getColor(helper.getConvertView().getContext(), R.color.gray_33));
                } else {
                    helper.setTextColor(R.id.tv, ContextCompat.getColor(helper.getConvertView().getContext(), R.color.gray_99));
                }
                // The icon shows on each row whose own messageId equals the showMessageId it
                // carries; after an update every row carries the same showMessageId.
                helper.setVisible(R.id.iv, item.getMessageId() == item.getShowMessageId());
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter clickedAdapter, View view, final int position) {
                // Sends a request only if the row's isChoose is not 2 and the row is not already
                // the selected one; otherwise the tap does nothing.
                if (!(prices.get(position).getIsChoose() == 2) && prices.get(position).getMessageId() != prices.get(position).getShowMessageId()) {
                    ApiRequests.updateMessageSettings(callType, prices.get(position).getMessageId(), new ApiCallback() {
                        @Override
                        public void onSuccess(String data) {
                            // Reads the row at the captured position when the response arrives, so
                            // this relies on prices keeping that row at the same index in the
                            // meantime.
                            int messageId = prices.get(position).getMessageId();
                            // Every row gets the new id, so the icon leaves the old row and shows
                            // on the row whose messageId matches.
                            for (int i = 0; i < prices.size(); i++) {
                                prices.get(i).setShowMessageId(messageId);
                            }
                            // clickedAdapter is the adapter set in initView, so this redraws every
                            // row.
                            clickedAdapter.notifyDataSetChanged();
                            showToast("设置成功");
                        }

                        @Override
                        public void onFail(int code, String job) {
                            showToast(job);
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }
            }
        });

    }


    @OnClick(R.id.layout_topbar_iv_left)
    public void onViewClicked() {
        // The top-bar back icon just closes the screen.
        finish();
    }
}
