/*
 * Binds a phone number to the current user in two steps. The get-code view checks the number's
 * format and asks the server to send a verification code. Submit then checks the number and code
 * again and sends both to bindPhone. The phone field is read once per click and shared by both
 * steps. The get-code view stays disabled from its request until either a 60-second countdown
 * starts on success or the request fails.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.util.CountDownTimerButton;
import com.gartatix.ml.util.PhoneValidator;

/**
 * 绑定手机号：向手机号发送验证码，验证码正确后手机号绑定到当前用户
 */
public class BindingPhoneActivity extends BaseActivity {

    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BindingPhoneActivity.class));
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Pads the top bar below the status bar and switches the status bar to dark text.
        immersionBar.titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_binding_phone;
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("绑定手机号");
    }

    @OnClick({R.id.layout_topbar_iv_left, R.id.tv_getcode, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Read before the switch, so the back case reads it too without using it.
        String phone = etPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.tv_getcode:
                // The format is checked before any request, so an invalid number never reaches the
                // server.
                if (!PhoneValidator.isMobile(phone)) {
                    showToast("请输入有效手机号");
                    return;
                }
                // Disabled before the request, so a second tap cannot ask for another code while
                // one is pending.
                tvGetcode.setEnabled(false);
                ApiRequests.sendVerificationCode(phone, new ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        // Total 1000 * 60 = 60000 ms in steps of 1000 ms, that is 60 ticks of one
                        // second on tvGetcode.
                        new CountDownTimerButton(BindingPhoneActivity.this, 1000 * 60, 1000, tvGetcode).start();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // On failure the view is enabled again at once, so the user can retry.
                        tvGetcode.setEnabled(true);
                        showToast(msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
                break;
            case R.id.tv_submit:
                String code = etCode.getText().toString().trim();
                // Checked again because the number may have been edited after the code was sent.
                if (!PhoneValidator.isMobile(phone)) {
                    showToast("请输入有效手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空");
                    return;
                }
                // The server checks the code. A failed bind keeps the screen open so the code can
                // be entered again.
                ApiClient.bindPhone(phone, code, new ActionCallback() {
                    @Override
                    public void onResult(boolean success, int resultCode) {
                        if (success) {
                            showToast("绑定成功");
                            finish();
                        } else {
                            showToast("绑定失败，请检查验证码");
                        }
                    }
                });
                break;
        }
    }
}
