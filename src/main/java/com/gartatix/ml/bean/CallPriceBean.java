/*
 * A price entry of five int values. All are read-only except showMessageId, the only one that can
 * be changed once the object exists; the rest stay at 0 unless filled by reflection.
 */
package com.gartatix.ml.bean;

public class CallPriceBean {
    private int goldPrice;
    private int isChoose;
    private int messageId;
    private int showMessageId;
    private int sucessPeople;

    public int getGoldPrice() {
        return goldPrice;
    }

    public int getIsChoose() {
        return isChoose;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getShowMessageId() {
        return showMessageId;
    }

    public void setShowMessageId(int showMessageId) {
        this.showMessageId = showMessageId;
    }

    public int getSucessPeople() {
        return sucessPeople;
    }
}
