/*
 * Generic counterpart of ApiObserver that hands typed items to a nested ResultCallback. The
 * Disposable from onSubscribe is passed to onSubscribe2 so the caller can cancel the request, each
 * item goes to onResult, and completion goes to onFinish. Errors map to the same codes: the HTTP
 * status or the server's error code, -100 for a timeout, -200 for a connect or unknown-host
 * failure, -300 for anything else, and -400 when the mapping itself throws. A 401 also posts a
 * logged-out LoginStateEvent.
 */
package com.gartatix.ml.api;

import com.gartatix.ml.bean.ErrorMessage;
import com.gartatix.ml.event.LoginStateEvent;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.log.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public class ResultObserver<T> implements Observer<T> {

    private ResultCallback<T> callback;

    public ResultObserver(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (callback != null) {
            callback.onSubscribe2(d);
        }
    }

    @Override
    public void onComplete() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.log(e.getMessage());
        if (callback != null) {
            try {
                if (e instanceof HttpException) {
                    int code = ((HttpException) e).response().code();
                    ResponseBody errorBody = ((HttpException) e).response().errorBody();
                    if (code == 401) {
                        callback.onFail(code, "登录超时，请重新登陆");
                        notifyLogout();
                    } else {
                        if (errorBody != null) {
                            ErrorMessage errorBean = JsonUtil.fromJson(errorBody.string(),
                                    ErrorMessage.class);
                            if (errorBean == null) {
                                callback.onFail(code, "服务器异常");
                            } else {
                                // For an error body whose error field is "1003", the callback gets
                                // code 1003 and the server's message instead of the HTTP status. A
                                // non-numeric field ends in the catch as -400.
                                callback.onFail(Integer.parseInt(errorBean.getError()),
                                        errorBean.getMsg());
                            }
                        } else {
                            callback.onFail(code, "网络异常");
                        }
                    }
                } else if (e instanceof SocketTimeoutException) {
                    callback.onFail(-100, "网络请求超时");
                } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
                    callback.onFail(-200, "网络异常");
                } else {
                    callback.onFail(-300, "网络异常");
                }
            } catch (Exception error) {
                error.printStackTrace();
                LogUtil.log(error.getMessage());
                callback.onFail(-400, "网络异常");
            }
            // This follows every onFail, so onFinish closes the request once whether it errored or
            // completed.
            callback.onFinish();
        }
    }

    @Override
    public void onNext(T s) {
        if (callback != null) {
            callback.onResult(s);
        }
    }

    private void notifyLogout() {
        EventBus.getDefault().post(new LoginStateEvent(false));
    }

    /**
     * Implemented by callers. onFinish comes after both normal completion and onFail, so cleanup
     * placed there runs once per request however it ends.
     */
    public interface ResultCallback<T> {

        void onSubscribe2(Disposable d);
        void onResult(T result);

        void onFinish();

        void onFail(int code, String msg);
    }

}
