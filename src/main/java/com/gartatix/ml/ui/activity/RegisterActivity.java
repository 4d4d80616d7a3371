/*
 * Drives the phone-number registration screen: the user enters an 11-digit phone number and a
 * verification code, requests a code, then submits both to an InfoInputPresenter. Two TextWatchers
 * keep the "next" button enabled (red background) only while both fields are filled in, and grey
 * and disabled otherwise. Clicks pass through onViewClicked, which checks ClickUtil.isFastClick
 * before starting a network step. The code request greys out the "get code" button, and the
 * RegisterView callbacks startCountDown and resetCodeButton later start its countdown or restore
 * it. onDestroy cancels any running countdown.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.contract.RegisterContract2;
import com.gartatix.ml.presenter.InfoInputPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.CountDownTimerButton;
import com.gartatix.ml.util.ClickUtil;
import com.gartatix.ml.util.PhoneValidator;
import com.briveno.util.StringUtils;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.util.ViewUtils;

/**
 * 注册页面
 */
public class RegisterActivity extends MVPBaseActivity implements RegisterContract2.RegisterView {


    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.register_et_username)
    EditText registerEtUsername;
    @BindView(R.id.register_et_code)
    EditText registerEtCode;
    @BindView(R.id.register_tv_getcode)
    TextView registerTvGetcode;
    @BindView(R.id.register_tv_next)
    TextView registerTvNext;

    /**
     * Created lazily by getPresenter, so the base class and this activity share the same presenter
     * instance.
     */
    private InfoInputPresenter presenter;
    /**
     * Set only by startCountDown, and cancelled and cleared in onDestroy so the timer cannot tick
     * on a destroyed screen.
     */
    private CountDownTimerButton countDownTimer;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through getPresenter rather than creating a new instance, so later calls to
        // getPresenter() return the object the base class already holds.
        return getPresenter();
    }

    protected InfoInputPresenter getPresenter() {
        if (presenter == null) {
            presenter = new InfoInputPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Resets the immersion bar set up by the base class, pads the top bar for the status bar,
        // and uses dark status-bar icons for a light background.
        immersionBar.reset().titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("注册");
        // The button starts disabled because both fields start empty; after this only the watchers
        // below change its state.
        registerTvNext.setEnabled(false);
        registerTvNext.setBackgroundResource(R.drawable.shape_corner5_solid_grayb2);
        registerEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text, spaces included, so the phone number must be exactly 11
                // characters. For example, 10 digits keep the button grey even when a code is
                // present.
                if (s.toString().length() == 11) {
                    String code = registerEtCode.getText().toString().trim();
                    if (!StringUtils.isEmpty(code)) {
                        registerTvNext.setEnabled(true);
                        registerTvNext.setBackgroundResource(R.drawable.shape_corner5_solid_red);
                    } else {
                        registerTvNext.setEnabled(false);
                        registerTvNext.setBackgroundResource(R.drawable.shape_corner5_solid_grayb2);
                    }

                } else {
                    registerTvNext.setEnabled(false);
                    registerTvNext.setBackgroundResource(R.drawable.shape_corner5_solid_grayb2);

                }
            }
        });
        registerEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The code field only needs to be non-empty here, but the phone number is trimmed
                // before its length is checked. The two watchers therefore differ slightly in how
                // they treat spaces.
                if(s.toString().length() != 0){
                    String username = registerEtUsername.getText().toString().trim();
                    if (StringUtils.isNotEmpty(username)) {
                        // Repeats the trim on the current text. An 11-character number together
                        // with any code enables the button; any other length disables it.
                        if (registerEtUsername.getText().toString().trim().length() == 11) {
                            registerTvNext.setEnabled(true);
                            registerTvNext.setBackgroundResource(R.drawable.shape_corner5_solid_red);
                        } else {
                            registerTvNext.setEnabled(false);
                            registerTvNext.setBackgroundResource(R.drawable.shape_corner5_solid_grayb2);
                        }
                    } else {
                        registerTvNext.setEnabled(false);
                        registerTvNext.setBackgroundResource(R.drawable.shape_corner5_solid_grayb2);
                    }
                }else {
                    registerTvNext.setEnabled(false);
                    registerTvNext.setBackgroundResource(R.drawable.shape_corner5_solid_grayb2);
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @OnClick({R.id.layout_topbar_iv_left, R.id.register_tv_getcode, R.id.register_tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                // Hides the soft keyboard before finishing so it does not stay open over the
                // previous screen.
                ViewUtils.hideKeyboard(registerEtUsername);
                finish();
                break;
            case R.id.register_tv_getcode:
                // Returns early on a rapid repeat tap, so a double tap cannot send two code
                // requests.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                //发送验证码
                requestVerifyCode();
                break;
            case R.id.register_tv_next:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // Hides the keyboard so the toast or loading dialog from register() is not
                // covered.
                ViewUtils.hideKeyboard(registerTvNext);
                register();
                break;
        }
    }

    private void register() {
        String userName = registerEtUsername.getText().toString().trim();
        String verificationCode = registerEtCode.getText().toString().trim();
        // Checks the number with PhoneValidator as well as the button's 11-character rule. A
        // number can enable the button yet still fail here and show the "enter a valid phone
        // number" toast.
        if (TextUtils.isEmpty(userName) || !PhoneValidator.isMobile(userName)) {
            showToast("请输入有效手机号");
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            showToast("验证码不能为空");
            return;
        }
        // Shows the loading dialog before the presenter call; hideLoading, a RegisterView
        // callback, dismisses it.
        showLoadingDialog("验证中");//显示dialog
        getPresenter().submitInfo(userName, verificationCode);
    }

    private void requestVerifyCode() {
        String mobile = registerEtUsername.getText().toString().trim();
        if (!PhoneValidator.isMobile(mobile) || TextUtils.isEmpty(mobile)) {
            showToast("请输入有效手机号");
            return;
        }
        // Disables the button and shows "获取中" at once, so the user cannot tap again while
        // checkInfo runs. The button stays in this state until startCountDown or resetCodeButton
        // is called.
        registerTvGetcode.setEnabled(false);
        registerTvGetcode.setTextColor(ContextCompat.getColor(this, R.color.gray_9b));
        registerTvGetcode.setBackgroundResource(R.drawable.shape_corner5_solid_graye5);
        registerTvGetcode.setText("获取中");
        getPresenter().checkInfo(mobile);
    }

    @Override
    public void startCountDown() {
        // Runs for 60000 ms with a tick every 1000 ms, which gives 60 ticks. CountDownTimerButton
        // receives the "get code" TextView to update.
        countDownTimer = new CountDownTimerButton(this, 60000L, 1000L, registerTvGetcode);
        countDownTimer.start();
    }

    @Override
    public void resetCodeButton() {
        // Restores the text, white colour, red background and enabled state that requestVerifyCode
        // changed.
        registerTvGetcode.setText("获取验证码");
        registerTvGetcode.setTextColor(ContextCompat.getColor(this, R.color.white));
        registerTvGetcode.setBackgroundResource(R.drawable.shape_corner5_solid_red);
        registerTvGetcode.setEnabled(true);
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.show(this, toast);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
