package com.gartatix.ml.im.message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

/**
 * Text of the unread badge on the message tab: empty when nothing is unread, the count up to 99,
 * and "99+" above that.
 */
public class UnreadBadge {

    private static UnreadBadge instance;

    public static UnreadBadge getInstance() {
        if (instance == null) {
            instance = new UnreadBadge();
        }
        return instance;
    }

    public String getUnreadBadgeText() {
        int count = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        if (count <= 0) {
            return "";
        }
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
