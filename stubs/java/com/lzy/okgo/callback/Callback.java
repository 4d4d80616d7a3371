// Stub: OkGo 3's request callback interface (replacement of com.lzy.net:okgo, not served).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    /** Runs on the main thread before the request goes out. */
    void onStart(Request<T, ? extends Request> request);

    /** Any answer except 404 and 5xx; the code may still be 4xx. */
    void onSuccess(Response<T> response);

    /** No answer, a 404 or 5xx, or a body that could not be converted. */
    void onError(Response<T> response);

    /** Runs last, after onSuccess or onError. */
    void onFinish();

    /** Runs on the network thread and turns the raw answer into the body type. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
