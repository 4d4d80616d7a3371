/*
 * Coin offer with an int coinId and the display strings showCoin and showPrice. GoldPriceBean has
 * the same fields plus a checked flag.
 */
package com.gartatix.ml.bean;

public class GoldDialogBean {
    private int coinId;
    private String showCoin;
    private String showPrice;

    public int getCoinId() {
        return coinId;
    }

    public String getShowCoin() {
        return showCoin;
    }

    public String getShowPrice() {
        return showPrice;
    }
}
