package com.gartatix.ml.im.message;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Puts a tip message where a message the other side revoked used to be. The chat list and the
 * recent contacts show tip messages as the recall notice.
 */
public class RecallNotifier {

    private static RecallNotifier instance;

    public static RecallNotifier getInstance() {
        if (instance == null) {
            instance = new RecallNotifier();
        }
        return instance;
    }

    public void recall(IMMessage message) {
        IMMessage tip = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
        tip.setContent("对方撤回了一条消息");
        // Saved with the revoked message's time so it takes that message's place in the history.
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(tip, true, message.getTime());
    }
}
