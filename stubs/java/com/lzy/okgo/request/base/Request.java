// Stub: OkGo 3's base request (replacement of com.lzy.net:okgo, not served). Holds url, tag,
// headers and parameters, and runs the call on OkHttp with OkGo's callback order: onStart, then
// onSuccess (any answer but 404/5xx) or onError, then onFinish, all on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final HttpParams params = new HttpParams();

    /**
     * Unlike OkGo, a new request takes no common headers or parameters from OkGo and sets no
     * default Accept-Language or User-Agent header.
     */
    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /** The OkHttp request for this url, method and parameters. */
    protected abstract okhttp3.Request.Builder generateRequest();

    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        okhttp3.Request.Builder builder = generateRequest().tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) builder.header(header.getKey(), header.getValue());
        }
        final okhttp3.Request request = builder.build();
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                    // A socket timeout ends in onError at once here, where OkGo first retries the
                    // call up to its retry count.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A request cancelled through cancelTag reports nothing.
                        if (call.isCanceled()) return;
                        deliver(callback, false, new Response<T>(null, e, null));
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response rawResponse) {
                        int code = rawResponse.code();
                        if (code == 404 || code >= 500) {
                            // Here the error is a plain IOException naming the code, where OkGo
                            // gives its own HttpException for the 404 and 5xx case.
                            deliver(callback, false, new Response<T>(null,
                                    new IOException("network error: " + code), rawResponse));
                            return;
                        }
                        try {
                            T body = callback.convertResponse(rawResponse);
                            deliver(callback, true, new Response<T>(body, null, rawResponse));
                        } catch (Throwable t) {
                            deliver(callback, false, new Response<T>(null, t, rawResponse));
                        }
                    }
                });
            }
        });
    }

    private void deliver(final Callback<T> callback, final boolean success, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
