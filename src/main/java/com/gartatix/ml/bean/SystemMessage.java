/*
 * A LitePal-persisted record of one message's text, read state, kind and timestamp. Because it
 * extends LitePalSupport it can be saved and queried through LitePal, and setReadtype is the only
 * method here that changes a field after construction.
 */
package com.gartatix.ml.bean;

import org.litepal.crud.LitePalSupport;

public class SystemMessage extends LitePalSupport {
    private String message;
    private int readtype;
    private int messagetype;
    /**
     * A plain long; its unit is whatever the code building the message passes in.
     */
    private long time;

    /**
     * @param readtype    1 已读，2 未读
     * @param messagetype 1 系统通知，其它 公告
     */
    public SystemMessage(String message, int readtype, int messagetype, long time) {
        this.message = message;
        this.readtype = readtype;
        this.messagetype = messagetype;
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public int getReadtype() {
        return readtype;
    }

    public void setReadtype(int readtype) {
        this.readtype = readtype;
    }

    public int getMessagetype() {
        return messagetype;
    }

    public long getTime() {
        return time;
    }
}
