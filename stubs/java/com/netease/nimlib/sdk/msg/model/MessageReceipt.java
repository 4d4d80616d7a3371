// Stand-in for the NetEase IM SDK's read receipt (part of the in-process IM replacement in stubs/).
package com.netease.nimlib.sdk.msg.model;

public class MessageReceipt {
    private final String sessionId;

    public MessageReceipt(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
