// Stand-in for the NetEase IM SDK's custom (server or peer) notification (part of the in-process IM
// replacement in stubs/).
package com.netease.nimlib.sdk.msg.model;

public class CustomNotification {
    private final String fromAccount;
    private final String content;
    private final long time;

    public CustomNotification(String fromAccount, String content, long time) {
        this.fromAccount = fromAccount;
        this.content = content;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
