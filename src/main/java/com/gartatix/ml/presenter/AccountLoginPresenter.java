/*
 * Signs a user in with username and password in two stages. First a server request returns a
 * token, then that user ID and token log into the NetEase IM SDK through AuthHelper. Only after
 * both succeed is a sticky LoginEvent posted and the view sent to the main screen. A failure at
 * either stage shows a toast and closes the loading state opened in onStart. Every view call sits
 * behind a null check, so callbacks that arrive after the view has detached do nothing.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;

import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.TokenBean;
import com.gartatix.ml.contract.accountlogin.AccountLoginContract;
import com.gartatix.ml.contract.accountlogin.AccountLoginView;
import com.gartatix.ml.event.LoginEvent;
import com.gartatix.ml.im.AuthHelper;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.log.LogUtil;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class AccountLoginPresenter extends BasePresenter<AccountLoginView> implements AccountLoginContract {

    private Activity activity;

    public AccountLoginPresenter(Activity c) {
        this.activity = new WeakReference<>(c).get();
    }

    /**
     * 登录
     *
     * @param phone
     */
    @Override
    public void login(String phone, String password) {
        // onFinish is empty, so each outcome path must hide the loading indicator shown in
        // onStart: server failure, IM failure and IM exception.
        ApiRequests.loginByUsername(phone, password, new ApiCallback() {
            @Override
            public void onStart() {
                if (getView() == null) {
                    return;
                }
                getView().showLoading();
            }

            @Override
            public void onSuccess(String tokenData) {

                // The user ID and token parsed here feed both the IM login and the LoginEvent
                // below.
                final TokenBean tokenBean = JsonUtil.fromJson(tokenData, TokenBean.class);

                // A successful server login alone is not treated as signed in; the view moves on
                // only once the IM session opens with the server-issued credentials.
                AuthHelper.loginWithAccount(tokenBean.getUserId(), tokenBean.getToken(), new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        // Posted before the view check and as sticky, so subscribers that register
                        // later still receive the credentials even if this view is gone.
                        EventBus.getDefault().postSticky(new LoginEvent(tokenBean.getUserId(), tokenBean.getToken()));
                        if (getView() == null) {
                            return;
                        }
                        getView().showToast("登录成功");
                        getView().hideLoading();
                        getView().goToMain();
                    }

                    @Override
                    public void onFailed(int code) {
                        if (getView() == null) {
                            return;
                        }
                        getView().showToast("登录失败，请重试");
                        getView().hideLoading();

                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Exceptions are logged, then handled like a failure.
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
                // Shows the server's own error text, unlike the IM failure paths, which show a
                // fixed retry message.
                getView().showToast(errorMsg);
                getView().hideLoading();
            }
        });
    }
}
