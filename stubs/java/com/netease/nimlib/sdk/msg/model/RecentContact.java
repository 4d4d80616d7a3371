// Stand-in for the NetEase IM SDK's recent contact (part of the in-process IM replacement in stubs/): one
// conversation as MsgService keeps it, taken from its latest message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

public class RecentContact {

    private final String contactId;
    private final SessionTypeEnum sessionType;
    private IMMessage recent;
    private String fromNick;
    private int unreadCount;
    private Map<String, Object> extension;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /**
     * Called by MsgService when a message of this conversation is stored.
     */
    public void setRecentMessage(IMMessage message, String fromNick) {
        this.recent = message;
        this.fromNick = fromNick;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return recent.getFromAccount();
    }

    public String getFromNick() {
        return fromNick;
    }

    public String getRecentMessageId() {
        return recent.getUuid();
    }

    public MsgTypeEnum getMsgType() {
        return recent.getMsgType();
    }

    public MsgStatusEnum getMsgStatus() {
        return recent.getStatus();
    }

    public String getContent() {
        return recent.getContent();
    }

    public long getTime() {
        return recent.getTime();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
