/*
 * Builds ChatInfo objects, either by wrapping a received IM message together with its type, or by
 * describing a voice recording that is still sending, through one lazily created instance.
 */
package com.gartatix.ml.im;

import com.gartatix.ml.bean.ChatInfo;
import com.gartatix.ml.bean.Recorder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatInfoFactory {
    private static ChatInfoFactory instance;

    private ChatInfoFactory() {
    }

    public static ChatInfoFactory getInstance() {
        if (instance == null) {
            instance = new ChatInfoFactory();
        }
        return instance;
    }

    public ChatInfo createChatInfo(IMMessage imMessage) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setMsgTypeEnum(imMessage.getMsgType());
        chatInfo.setImMessage(imMessage);
        return chatInfo;
    }

    /**
     * Takes the duration from the recorder, sets the status to sending and fromOrTo to 1; the
     * recorder must not be null.
     */
    public ChatInfo createVoiceChatInfo(Recorder recorder, boolean voicetype) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.fromOrTo = 1;
        chatInfo.recorder = recorder;
        chatInfo.time = recorder.getTime();
        chatInfo.setMsgStatusEnum(MsgStatusEnum.sending);
        chatInfo.setVoicetype(voicetype);
        return chatInfo;
    }
}
