/*
 * Wraps one IM message for a multi-type chat list. getItemType hands fromOrTo to the adapter, so
 * own messages and others' messages get separate layouts. Display data sits in public fields that
 * callers set directly, with int flags choosing image, gift or red-packet content. The SDK
 * message, its type, its status, its extension map and its call attachment sit in private fields
 * behind accessors.
 */
package com.gartatix.ml.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * 聊天列表的一条消息
 */
public class ChatInfo implements MultiItemEntity {
    /** 1 自己发出的消息，0 对方的消息，即条目类型 */
    public int fromOrTo;
    public String fromAccount;
    public String content;
    public long time;
    public Recorder recorder;
    /** 1 图片消息 */
    public int image;
    public String imageurl;
    /** 1 公开图片（不加锁） */
    public int imagetype;
    /** 1 礼物消息 */
    public int gift;
    public String giftimageurl;
    public String giftimagename;
    public String giftnumber;
    /** 非0 红包消息 */
    public int red;
    public String redprice;
    public String coinPrice;
    public String chattonikename;

    /**
     * uuid is stored apart from imMessage, and nothing in this class keeps the two in step.
     */
    private String uuid;
    private IMMessage imMessage;
    private MsgTypeEnum msgTypeEnum;
    private MsgStatusEnum msgStatusEnum;
    /**
     * The setter keeps the map it is given, not a copy, so later changes made by the caller show
     * here too.
     */
    private Map<String, Object> remoteExtension;
    private AVChatAttachment avChatAttachment;
    private String redPacketContent;
    private boolean remoteRead;
    private boolean voicetype;

    /**
     * Any value in fromOrTo other than 0 or 1 becomes a view type that the adapter must also
     * handle.
     */
    @Override
    public int getItemType() {
        return fromOrTo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public IMMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }

    public MsgTypeEnum getMsgTypeEnum() {
        return msgTypeEnum;
    }

    public void setMsgTypeEnum(MsgTypeEnum msgTypeEnum) {
        this.msgTypeEnum = msgTypeEnum;
    }

    public MsgStatusEnum getMsgStatusEnum() {
        return msgStatusEnum;
    }

    public void setMsgStatusEnum(MsgStatusEnum msgStatusEnum) {
        this.msgStatusEnum = msgStatusEnum;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public AVChatAttachment getAvChatAttachment() {
        return avChatAttachment;
    }

    public void setAvChatAttachment(AVChatAttachment avChatAttachment) {
        this.avChatAttachment = avChatAttachment;
    }

    public String getRedPacketContent() {
        return redPacketContent;
    }

    public void setRedPacketContent(String redPacketContent) {
        this.redPacketContent = redPacketContent;
    }

    public void setRemoteRead(boolean remoteRead) {
        this.remoteRead = remoteRead;
    }

    public boolean isVoicetype() {
        return voicetype;
    }

    public void setVoicetype(boolean voicetype) {
        this.voicetype = voicetype;
    }
}
