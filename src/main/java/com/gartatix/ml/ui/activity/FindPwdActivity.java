/*
 * Lets a user reset a password by phone number. One button requests a verification code, and
 * another submits the phone number, code and new password. The activity reads and checks input,
 * and a lazily created PasswordPresenter receives the requests. The screen is updated through the
 * PasswordContract.PasswordView methods here: starting the code countdown, restoring the code
 * button, switching the submit button between busy and idle, and leaving after a successful reset.
 * onDestroy cancels the countdown timer.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.contract.PasswordContract;
import com.gartatix.ml.presenter.PasswordPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.briveno.util.ActivityStack;
import com.gartatix.ml.util.ClickUtil;
import com.gartatix.ml.util.CountDownTimerButton;
import com.gartatix.ml.util.PhoneValidator;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.util.ViewUtils;

public class FindPwdActivity extends MVPBaseActivity implements PasswordContract.PasswordView {

    /**
     * Created on the first getPresenter() call and reused after that.
     */
    private PasswordPresenter presenter;
    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.findpwd_et_username)
    EditText findpwdEtUsername;
    @BindView(R.id.findpwd_et_code)
    EditText findpwdEtCode;
    @BindView(R.id.findpwd_tv_getcode)
    TextView findpwdTvGetcode;
    @BindView(R.id.findpwd_et_pwd)
    EditText findpwdEtPwd;
    @BindView(R.id.findpwd_tv_ok)
    TextView findpwdTvOk;

    /**
     * Returning getPresenter() means the base class and this activity share one presenter
     * instance, whichever asks first.
     */
    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    private CountDownTimerButton countDownTimer;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FindPwdActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.reset().titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected PasswordPresenter getPresenter() {
        if (presenter == null) {
            presenter = new PasswordPresenter(this);
        }
        return presenter;
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("忘记密码");
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.layout_topbar_iv_left, R.id.findpwd_tv_ok, R.id.findpwd_tv_getcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.findpwd_tv_ok:
                // A fast repeat click is dropped before any work is done.
                if (ClickUtil.isFastClick())
                    return;
                // The keyboard is hidden after the submit has been handed to the presenter.
                submitReset();
                ViewUtils.hideKeyboard(findpwdTvOk);
                break;
            case R.id.findpwd_tv_getcode:
                if (ClickUtil.isFastClick())
                    return;
                sendVerifyCode();
                break;
        }
    }

    private void submitReset() {
        // Unlike sendVerifyCode, no field is checked here. All three values are trimmed and passed
        // as typed, with the code first, then the phone number, then the password.
        String username = findpwdEtUsername.getText().toString().trim();
        String code = findpwdEtCode.getText().toString().trim();
        String password = findpwdEtPwd.getText().toString().trim();
        getPresenter().resetPassword(code, username, password);
    }

    private void sendVerifyCode() {
        String username = findpwdEtUsername.getText().toString().trim();
        // A number that fails PhoneValidator.isMobile stops here with a toast, and no code request
        // is sent.
        if (!PhoneValidator.isMobile(username) || TextUtils.isEmpty(username)) {
            showToast("请输入有效手机号");
            return;
        }
        getPresenter().sendCode(username);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(this, message);
    }

    /**
     * 开始倒计时
     */
    @Override
    public void startCountDown() {
        // The timer runs for 60000 ms, ticking every 1000 ms on findpwdTvGetcode. Each call
        // replaces the field with a new timer.
        countDownTimer = new CountDownTimerButton(this, 60000L, 1000L, findpwdTvGetcode);
        countDownTimer.start();
    }

    @Override
    public void resetCodeButton() {
        // Puts the code button back into its enabled state with the red background.
        findpwdTvGetcode.setText("获取验证码");
        findpwdTvGetcode.setTextColor(ContextCompat.getColor(this, R.color.white));
        findpwdTvGetcode.setBackgroundResource(R.drawable.shape_corner5_solid_red);
        findpwdTvGetcode.setEnabled(true);
    }

    @Override
    public void setSubmitLoading() {
        // Disabled while a reset is in progress so it cannot be submitted again. setSubmitIdle
        // reverses every change made here.
        findpwdTvOk.setEnabled(false);
        findpwdTvOk.setText("处理中...");
        findpwdTvOk.setBackgroundResource(R.drawable.shape_corner5_solid_grayb2);
    }

    @Override
    public void setSubmitIdle() {
        findpwdTvOk.setEnabled(true);
        findpwdTvOk.setText("完成");
        findpwdTvOk.setBackgroundResource(R.drawable.shape_corner5_solid_red);
    }

    /**
     * 重置密码成功
     */
    @Override
    public void onResetSuccess() {
        // Finishes and unregisters any FindPwdActivity that ActivityStack tracks, opens the main
        // screen, then finishes this instance as well.
        ActivityStack.finishActivity(FindPwdActivity.class);
        ActivityStack.removeActivity(FindPwdActivity.class);
        MainActivity.start(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the button after the screen is gone.
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_pwd;
    }
}
