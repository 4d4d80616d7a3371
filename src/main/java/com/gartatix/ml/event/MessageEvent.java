/*
 * Wraps an IM message and its send result, both set through setters after construction.
 */
package com.gartatix.ml.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageEvent {
    private IMMessage message;
    /**
     * A Boolean object, so it is null until setSuccess is called.
     */
    private Boolean success;

    public IMMessage getMessage() {
        return message;
    }

    public void setMessage(IMMessage message) {
        this.message = message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
