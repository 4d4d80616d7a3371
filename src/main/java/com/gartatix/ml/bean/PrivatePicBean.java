/*
 * One picture entry: purchase count, state, type and URL. isBuy and privateId are the only fields
 * with setters, so purchase status and id can change after loading while picBuyNum keeps its
 * loaded value.
 */
package com.gartatix.ml.bean;

public class PrivatePicBean {
    private int isBuy;
    private int picBuyNum;
    private int picState;
    private int picType;
    private String picUrl;
    private int privateId;

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public int getPicBuyNum() {
        return picBuyNum;
    }

    public int getPicState() {
        return picState;
    }

    public int getPicType() {
        return picType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPrivateId() {
        return privateId;
    }

    public void setPrivateId(int privateId) {
        this.privateId = privateId;
    }
}
