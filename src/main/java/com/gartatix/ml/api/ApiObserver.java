/*
 * Adapts an RxJava Observer to an ApiCallback for requests that emit response strings. Subscribing
 * triggers onStart, each item goes through dispatchResult to onSuccess, and normal completion
 * triggers onFinish. A failure is turned into a numeric code and a user-facing message for onFail,
 * followed by onFinish. An HTTP 401 also posts a logged-out LoginStateEvent on the default
 * EventBus. With a null listener, no listener method is ever called.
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

public class ApiObserver implements Observer {

    private ApiCallback listener;

    public ApiObserver(ApiCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (listener != null)
            listener.onStart();
    }

    @Override
    public void onNext(Object o) {
        // Each item is cast to String, so the observed stream must emit strings, such as the
        // Observable<String> calls of ApiService.
        dispatchResult((String) o);
    }


    @Override
    public void onComplete() {
        if (listener != null)
            listener.onFinish();
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.log(e.getMessage());
        if (listener != null) {
            try {
                if (e instanceof HttpException) {
                    int code = ((HttpException) e).response().code();
                    ResponseBody errorBody = ((HttpException) e).response().errorBody();
                    // A 401 does not read the error body: it reports a fixed re-login message with
                    // the HTTP code and then broadcasts the logout.
                    if (code == 401) {
                        listener.onFail(code, "登录超时，请重新登陆");
                        notifyLogout();
                    } else {
                        if (errorBody != null) {
                            ErrorMessage errorBean = JsonUtil.fromJson(errorBody.string(),
                                    ErrorMessage.class);
                            if (errorBean == null) {
                                listener.onFail(code, "服务器异常");
                            } else {
                                // The server's error field is parsed as an int and replaces the
                                // HTTP status. A non-numeric value throws NumberFormatException,
                                // which the catch below turns into code -400.
                                listener.onFail(Integer.parseInt(errorBean.getError()),
                                        errorBean.getMsg());
                            }
                        } else {
                            listener.onFail(code, "网络异常");
                        }
                    }
                } else if (e instanceof SocketTimeoutException) {
                    listener.onFail(-100, "网络请求超时");
                } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
                    listener.onFail(-200, "网络异常");
                } else {
                    listener.onFail(-300, "网络异常");
                }
            } catch (Exception error) {
                error.printStackTrace();
                LogUtil.log(error.getMessage());
                listener.onFail(-400, "网络异常");
            }
            // This runs after every onFail, including the -400 path. RxJava never calls onComplete
            // after onError, so the listener gets onFinish once whichever way the stream ends.
            listener.onFinish();
        }
    }

    private void notifyLogout() {
        EventBus.getDefault().post(new LoginStateEvent(false));
    }

    public void dispatchResult(String result) {
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

}
