/*
 * Groups GiftBean records as a list plus a separate top entry; no code here takes top from the
 * list.
 */
package com.gartatix.ml.bean;

import java.util.ArrayList;

public class GiftWallBean {
    private ArrayList<GiftBean> giftWallList;
    private GiftBean top;

    public ArrayList<GiftBean> getGiftWallList() {
        return giftWallList;
    }

    public GiftBean getTop() {
        return top;
    }
}
