/*
 * Second step of a cash withdrawal: it shows the amount handed over by start, collects an account
 * and a name, and submits them with the current user's id through ApiRequests.withdrawCash. start
 * stores the amount as a string extra, and initView reads it back under the same key. A successful
 * submission closes every activity in ActivityStack. A failure shows the server's message and
 * leaves the form open for another attempt.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.briveno.util.ActivityStack;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.ViewUtils;

public class Withdraw2Activity extends BaseActivity {
    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.et_alipay)
    EditText etAlipay;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_tixian)
    Button tvTixian;



    /**
     * Empty until initView copies the intent extra into it, and submitWithdraw sends it unchanged.
     */
    private String withdrawMoney = "";

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.reset().titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    public static void start(String money,Activity activity) {
        Intent intent = new Intent(activity, Withdraw2Activity.class);
        intent.putExtra("", money);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("");

        // Read here rather than in onCreate. start is the only shown writer of this extra.
        withdrawMoney = getIntent().getStringExtra("");
        tvMoney.setText(withdrawMoney + "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw2;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtils.preventDoubleClick(tvTixian);

    }

    @OnClick({R.id.layout_topbar_iv_left, R.id.tv_tixian})
    public void onViewClicked(View view) {


        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                // Both buttons pass tvTixian to ViewUtils.preventDoubleClick before acting, the
                // back icon included.
                ViewUtils.preventDoubleClick(tvTixian);

                finish();
                break;
            case R.id.tv_tixian:
                ViewUtils.preventDoubleClick(tvTixian);
                submitWithdraw();
                break;
        }
    }

    private void submitWithdraw() {
        String alipay = etAlipay.getText().toString().trim();
        String name = etName.getText().toString().trim();
        // Inputs are trimmed first, so a whitespace-only entry counts as empty and stops
        // submission with a toast before any request is sent.
        if (StringUtils.isEmpty(alipay)) {
            showToast("");
            return;
        }
        if (StringUtils.isEmpty(name)) {
            showToast("");
            return;
        }

        // The loading dialog opened in onStart is closed in onFinish, not in the success or
        // failure handlers.
        ApiRequests.withdrawCash(UserManager.getInstance().getUserId(), withdrawMoney, alipay, name, new ApiCallback() {
            @Override
            public void onStart() {
                showLoadingDialog("");
            }

            @Override
            public void onSuccess(String data) {
                showToast("");
                // After a successful withdrawal this clears the whole activity stack, not only
                // this screen.
                ActivityStack.finishAll();
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }
}
