/*
 * Signs a user in through one of two server requests: login sends phone and code, loginWithOptions
 * also sends type and inviteNo. Each request carries the device's unique ID and a constant 1. Both
 * paths then log into the NetEase IM SDK with the returned user ID and token and post a sticky
 * LoginEvent. The view is then routed to profile setup for a first registration or to the main
 * screen otherwise. Server errors show the server's message; IM failures show a fixed retry toast.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;

import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.TokenBean;
import com.gartatix.ml.contract.login.LoginContract;
import com.gartatix.ml.contract.login.LoginView;
import com.gartatix.ml.event.LoginEvent;
import com.gartatix.ml.im.AuthHelper;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.briveno.util.DeviceUtil;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.log.LogUtil;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter extends BasePresenter<LoginView> implements LoginContract {

    private Activity activity;

    public LoginPresenter(Activity c) {
        this.activity = new WeakReference<>(c).get();
    }

    /**
     * 登录
     *
     * @param phone
     */
    @Override
    public void login(String phone, String code) {
        // activity is the context the device ID is read from, so it must refer to a live Activity
        // when login is called.
        LogUtil.log(DeviceUtil.getDeviceUniqueId(activity));
        // onStart does nothing here, yet every outcome still calls hideLoading.
        ApiRequests.autoLogin(phone, code, DeviceUtil.getDeviceUniqueId(activity), 1, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String tokenData) {
                final TokenBean tokenBean = JsonUtil.fromJson(tokenData, TokenBean.class);

                // The view only moves on once the IM login with the returned credentials succeeds;
                // server success alone is not enough.
                AuthHelper.loginWithAccount(tokenBean.getUserId(), tokenBean.getToken(), new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        // Sticky, so subscribers registering after this point still get the user
                        // ID and token; it is posted even when the view is gone.
                        EventBus.getDefault().postSticky(new LoginEvent(tokenBean.getUserId(), tokenBean.getToken()));
                        if (getView() == null) {
                            return;
                        }
                        getView().showToast("登录成功");
                        getView().hideLoading();
                        // isFirstRegister from the server's token decides the destination: a new
                        // account goes to profile setup, an existing one to the main screen.
                        if (tokenBean.isFirstRegister()) {
                            getView().goToProfileSetup();
                        } else {
                            getView().goToMain();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // Only the IM error code is logged; the view gets a fixed message.
                        LogUtil.log(code);
                        if (getView() == null) {
                            return;
                        }
                        getView().showToast("登录失败，请重试");
                        getView().hideLoading();

                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtil.log(exception.getMessage());
                        if (getView() == null) {
                            return;
                        }
                        getView().showToast("登录失败，请重试");
                        getView().hideLoading();
                    }
                });
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (getView() == null) {
                    return;
                }
                getView().showToast(errorMsg);
                getView().hideLoading();
            }
        });
    }

    /**
     * Same two-stage flow as login, but through the third-party request, which also carries type
     * and inviteNo.
     */
    @Override
    public void loginWithOptions(String phone, String code, int type, String inviteNo) {
        LogUtil.log(DeviceUtil.getDeviceUniqueId(activity));
        ApiRequests.loginThirdParty(phone, code, type, inviteNo, DeviceUtil.getDeviceUniqueId(activity), 1, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String tokenData) {
                final TokenBean tokenBean = JsonUtil.fromJson(tokenData, TokenBean.class);

                AuthHelper.loginWithAccount(tokenBean.getUserId(), tokenBean.getToken(), new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        EventBus.getDefault().postSticky(new LoginEvent(tokenBean.getUserId(), tokenBean.getToken()));
                        if (getView() == null) {
                            return;
                        }
                        getView().showToast("登录成功");
                        getView().hideLoading();
                        if (tokenBean.isFirstRegister()) {
                            getView().goToProfileSetup();
                        } else {
                            getView().goToMain();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // Unlike login, this path does not log the IM failure code.
                        if (getView() == null) {
                            return;
                        }
                        getView().showToast("登录失败，请重试");
                        getView().hideLoading();

                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtil.log(exception.getMessage());
                        if (getView() == null) {
                            return;
                        }
                        getView().showToast("登录失败，请重试");
                        getView().hideLoading();
                    }
                });
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (getView() == null) {
                    return;
                }
                // errorMsg comes from the server request, before any IM login was attempted.
                getView().showToast(errorMsg);
                getView().hideLoading();
            }
        });
    }
}
