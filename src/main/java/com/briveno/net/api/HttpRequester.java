/*
 * Adapts the ApiRequests callback to ResponseCallback, passing start, success and finish through
 * unchanged.
 */
package com.briveno.net.api;

import com.briveno.net.api.callback.ResponseCallback;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;

/**
 * 网络请求
 */
public class HttpRequester {

    /**
     * 获取图片上传配置
     */
    public static void getOssKey(final ResponseCallback callback) {
        ApiRequests.getOssKey(new ApiCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String s) {
                callback.onSuccess(s);
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure carries only a code and a message, so the message becomes the text of
                // an Exception and the code is passed beside it. For example, onFail(500, "x")
                // gives onError(Exception("x"), 500).
                callback.onError(new Exception(msg), code);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }
}
