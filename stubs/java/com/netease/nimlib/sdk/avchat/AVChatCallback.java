// Stand-in for the NetEase AV chat SDK's request callback (part of the AV call stand-in in stubs/).
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
