/*
 * First withdrawal screen: it fetches the cash wallet, shows the money and diamond balances, and
 * lets the user continue to Withdraw2Activity once the money reaches 200. initData moves
 * emptyLayout from loading either to content, when a result parses, or to an error state whose
 * retry runs initData again. The submit button reads withdrawBean, which is set only after a
 * successful fetch.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.WithdrawBean;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.dialog.ConfirmDialog;

public class WithdrawActivity extends BaseActivity {
    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.tv_diamond)
    TextView tvDiamond;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_tixian)
    Button tvTixian;
    @BindView(R.id.emptyLayout)
    LoadingEmptyLayout emptyLayout;
    /**
     * Null until getCashWallet succeeds and its JSON parses, and the submit click reads it.
     */
    private WithdrawBean withdrawBean;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.reset().titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }



    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WithdrawActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        emptyLayout.showLoading();
        ApiRequests.getCashWallet(new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                // If parsing yields null, nothing is updated and emptyLayout keeps showing its
                // loading state.
                withdrawBean = JsonUtil.fromJson(data, WithdrawBean.class);

                if (withdrawBean != null) {
                    tvMoney.setText(withdrawBean.getMoney()+"");
                    tvDiamond.setText(withdrawBean.getDiamond() + "");
                    emptyLayout.showContent();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);

                // The retry click calls initData again, which puts the layout back into loading
                // and repeats the request.
                emptyLayout.showError("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initData();
                    }
                });
            }

            @Override
            public void onFinish() {

            }
        });


    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }


    @OnClick({R.id.layout_topbar_iv_left, R.id.tv_tixian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.tv_tixian:


                // The money string is parsed as a double. For example, "199.5" is below the limit
                // and shows the dialog, while "200" passes the same string on to
                // Withdraw2Activity.
                if (Double.valueOf(withdrawBean.getMoney()) >= 200) {

                    Withdraw2Activity.start(withdrawBean.getMoney(), this);

                } else {
                    // The dialog has only a positive button with no listener, so pressing it just
                    // closes the dialog.
                    new ConfirmDialog(this).build()
                            .setMessage("金额未满200元，尚不可提现")
                            .setPositiveButton("", null)
                            .show();
                }

                break;
        }
    }
}
