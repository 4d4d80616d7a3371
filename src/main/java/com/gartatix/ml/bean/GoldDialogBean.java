package com.gartatix.ml.bean;

public class GoldDialogBean {
    private String coinId;
    private String showCoin;
    private String showPrice;

    public String getCoinId() {
        return coinId;
    }

    public String getShowCoin() {
        return showCoin;
    }

    public String getShowPrice() {
        return showPrice;
    }
}
