/*
 * Holds the same three fields as VipInfo (vipId, name and showPrice) as a separate type, filled
 * only by reflection.
 */
package com.gartatix.ml.bean;

public class VipPriceBean {
    private int vipId;
    private String name;
    private String showPrice;

    public int getVipId() {
        return vipId;
    }

    public String getName() {
        return name;
    }

    public String getShowPrice() {
        return showPrice;
    }
}
