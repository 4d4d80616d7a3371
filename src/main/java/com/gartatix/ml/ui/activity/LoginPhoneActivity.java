/*
 * Signs the user in with phone number and password through AccountLoginPresenter, or with the
 * device's unique id and the app channel through LoginPresenter. It also opens the
 * password-recovery and registration screens. The account presenter comes from createPresenter,
 * for the base class to manage. The device presenter is attached in onCreate and detached in
 * onDestroy by this class itself. The activity is the view for both presenters, and its goToMain
 * and goToProfileSetup callbacks each close this screen after starting the next one.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briveno.util.DeviceUtil;
import com.gartatix.ml.R;
import com.gartatix.ml.contract.accountlogin.AccountLoginView;
import com.gartatix.ml.contract.login.LoginView;
import com.gartatix.ml.presenter.AccountLoginPresenter;
import com.gartatix.ml.presenter.LoginPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.ChannelUtil;
import com.gartatix.ml.util.ClickUtil;
import com.gartatix.ml.util.PhoneValidator;
import com.gartatix.ml.util.ViewUtils;

/**
 * 登录页面：手机号和密码登录，或一键（本机）登录；也进入注册和找回密码。
 * A first login of this device goes to the profile setup, every other login to the main screen.
 */
public class LoginPhoneActivity extends MVPBaseActivity implements AccountLoginView, LoginView {

    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.loginphone_et_username)
    EditText loginphoneEtUsername;
    @BindView(R.id.loginphone_et_pwd)
    EditText loginphoneEtPwd;
    @BindView(R.id.loginphone_tv_forgetpwd)
    TextView loginphoneTvForgetpwd;
    @BindView(R.id.loginphone_tv_register)
    TextView loginphoneTvRegister;
    @BindView(R.id.loginphone_tv_login)
    TextView loginphoneTvLogin;

    /**
     * Handles phone-and-password login. It is assigned in createPresenter, so it stays null until
     * that has run.
     */
    private AccountLoginPresenter presenter;
    /**
     * Handles one-tap login by device id; this activity creates it, attaches it and detaches it
     * itself.
     */
    private LoginPresenter devicePresenter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginPhoneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new AccountLoginPresenter(this);
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        devicePresenter = new LoginPresenter(this);
        // Created and attached before super.onCreate, so it already exists by the time the
        // base-class setup runs.
        devicePresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching after super.onDestroy stops this presenter from calling back into a destroyed
        // screen.
        devicePresenter.detachView();
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("登录");
        // This view is wired by hand with a plain listener, outside onViewClicked, so it gets no
        // debouncing and relies on ClickUtil instead.
        findViewById(R.id.loginphone_tv_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeat tap that ClickUtil reports as fast is ignored, so only one device login
                // request goes out.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                showLoading();
                devicePresenter.login(DeviceUtil.getDeviceUniqueId(LoginPhoneActivity.this), ChannelUtil.getChannel());
            }
        });
    }

    @OnClick({R.id.layout_topbar_iv_left, R.id.loginphone_tv_forgetpwd, R.id.loginphone_tv_register, R.id.loginphone_tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.loginphone_tv_forgetpwd:
                // Recovery and registration open on top without finish, so pressing back returns
                // to this screen.
                FindPwdActivity.start(this);
                break;
            case R.id.loginphone_tv_register:
                RegisterActivity.start(this);
                break;
            case R.id.loginphone_tv_login:
                // Same fast-click guard as the device button, so a double tap sends only one
                // login.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                String phone = loginphoneEtUsername.getText().toString().trim();
                // The password is trimmed too, so a password made only of spaces counts as empty
                // and is refused.
                String password = loginphoneEtPwd.getText().toString().trim();
                // The phone is checked first, so an invalid phone reports only that error even
                // when the password is also empty.
                if (!PhoneValidator.isMobile(phone)) {
                    showToast("请输入有效手机号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showToast("密码不能为空");
                    return;
                }
                // The keyboard is hidden only after both checks pass, so a validation toast leaves
                // it open for correcting the input.
                ViewUtils.hideKeyboard(loginphoneTvLogin);
                presenter.login(phone, password);
                break;
        }
    }

    @Override
    public void goToMain() {
        // Calling finish after starting the next screen keeps the login page out of the back
        // stack.
        MainActivity.start(this);
        finish();
    }

    @Override
    public void goToProfileSetup() {
        UserTypeActivity.start(this);
        finish();
    }
}
