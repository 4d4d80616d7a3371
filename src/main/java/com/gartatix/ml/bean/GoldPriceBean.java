package com.gartatix.ml.bean;

public class GoldPriceBean {
    private String showCoin;
    private String showPrice;
    private boolean checked;

    public String getShowCoin() {
        return showCoin;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
