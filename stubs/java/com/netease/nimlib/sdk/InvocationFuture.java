// Stand-in for the NetEase IM SDK's InvocationFuture (part of the in-process IM replacement in stubs/):
// holds a request's result and hands it to the callback on the main thread, after the call returns.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class InvocationFuture<T> {

    public static final int OK = 200;

    private final T result;
    private final int code;

    public InvocationFuture(T result) {
        this(result, OK);
    }

    public InvocationFuture(T result, int code) {
        this.result = result;
        this.code = code;
    }

    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == OK) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
