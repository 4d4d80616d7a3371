/*
 * One entry of a gift list: id, name, icon, effect, price and count. The only constructor sets
 * extra and leaves every other field at its default (null or 0). An extra entry built in code
 * therefore has no id, name or price.
 */
package com.gartatix.ml.bean;

public class GiftListInfo {
    private String effect;
    private int giftId;
    private String giftName;
    private String icon;
    private int number;
    private int price;
    private boolean extra;

    /**
     * @param extra 礼物列表中的附加项（红包入口），不是礼物
     */
    public GiftListInfo(boolean extra) {
        this.extra = extra;
    }

    public String getEffect() {
        return effect;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getIcon() {
        return icon;
    }

    public int getNumber() {
        return number;
    }

    public int getPrice() {
        return price;
    }

    public boolean isExtra() {
        return extra;
    }
}
