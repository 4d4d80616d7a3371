/*
 * Handles the reset-password screen: it sends a verification code, then resets the password and
 * logs straight back in. resetPassword chains three steps: the reset request, a username login
 * with the same phone and the new password, and a login to the IM service with the returned user
 * id and token. A sticky LoginEvent is posted, and the view told that the reset finished, only
 * when that last login succeeds. IM login failures, and errors the ResultObserver reports through
 * onFail, show a toast and return the submit button to idle.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;

import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.api.ResultObserver;
import com.gartatix.ml.bean.TokenBean;
import com.gartatix.ml.contract.PasswordContract;
import com.gartatix.ml.contract.PasswordContract.PasswordView;
import com.gartatix.ml.event.LoginEvent;
import com.gartatix.ml.im.AuthHelper;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.briveno.util.JsonUtil;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.ref.WeakReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

public class PasswordPresenter extends BasePresenter<PasswordView> implements PasswordContract {

    private Activity activity;

    public PasswordPresenter(Activity activity) {
        this.activity = new WeakReference<Activity>(activity).get();
    }

    @Override
    public void sendCode(String phone) {
        // The countdown starts only after the server accepts the request; on failure the code
        // button is reset so the user can ask again.
        ApiRequests.sendVerificationCode(phone, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                if (getView() != null) {
                    getView().startCountDown();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (getView() != null) {
                    getView().resetCodeButton();
                    getView().showToast(msg);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void resetPassword(String code, final String phone, final String password) {
        // after the password is changed, log in again with the new password
        ApiRequests.resetPasswordObservable(code, phone, password)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, io.reactivex.ObservableSource<String>>() {

                    // Runs on the main thread because of the observeOn before flatMap, which lets
                    // the toast touch the view. The returned login observable is subscribed on the
                    // io scheduler, so the network call happens off the main thread.
                    @Override
                    public io.reactivex.ObservableSource<String> apply(String result) throws Exception {
                        if (getView() != null) {
                            getView().showToast("修改密码成功");
                        }
                        // Logs in with the phone as the username and the password that was just
                        // set.
                        return ApiRequests.loginByUsernameObservable(phone, password).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<String, TokenBean>() {
                    // Parses the login reply into the user id and token needed for the IM login.
                    @Override
                    public TokenBean apply(String s) throws Exception {
                        return JsonUtil.fromJson(s, TokenBean.class);
                    }
                })
                .subscribe(new ResultObserver<TokenBean>(new ResultObserver.ResultCallback<TokenBean>() {
                    @Override
                    public void onResult(final TokenBean tokenBean) {
                        // The server login alone does not finish the flow; the IM login must also
                        // succeed before the view is told.
                        AuthHelper.loginWithAccount(tokenBean.getUserId(), tokenBean.getToken(), new RequestCallback() {
                            @Override
                            public void onSuccess(Object param) {
                                onLoginSuccess((LoginInfo) param);
                            }

                            public void onLoginSuccess(LoginInfo param) {
                                // Posted as sticky so that subscribers registering after this
                                // moment still receive the login.
                                EventBus.getDefault().postSticky(new LoginEvent(tokenBean.getUserId(), tokenBean.getToken()));
                                if (getView() != null) {
                                    getView().showToast("登录成功");
                                    getView().setSubmitIdle();
                                    // The submit button is returned to idle before the view
                                    // handles the successful reset.
                                    getView().onResetSuccess();
                                }
                            }

                            // An IM login failure and an exception both give the same toast and
                            // reset the submit button, so the user can submit again.
                            @Override
                            public void onFailed(int code) {
                                if (getView() != null) {
                                    getView().showToast("登录失败，请重试");
                                    getView().setSubmitIdle();
                                }
                            }

                            @Override
                            public void onException(Throwable exception) {
                                if (getView() != null) {
                                    getView().showToast("登录失败，请重试");
                                    getView().setSubmitIdle();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (getView() != null) {
                            getView().showToast(msg);
                            getView().setSubmitIdle();
                        }
                    }

                    @Override
                    public void onSubscribe2(io.reactivex.disposables.Disposable disposable) {
                        // Stores the subscription in the inherited disposable field, where the
                        // base presenter can dispose of it.
                        PasswordPresenter.this.disposable = disposable;
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }
}
