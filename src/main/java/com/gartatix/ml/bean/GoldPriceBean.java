/*
 * Coin offer entry with the same fields as GoldDialogBean, plus a selectable checked state.
 */
package com.gartatix.ml.bean;

public class GoldPriceBean {
    private int coinId;
    private String showCoin;
    private String showPrice;
    /**
     * Defaults to false and is the only field with a setter. Nothing here stops several entries
     * from being checked at once.
     */
    private boolean checked;

    public int getCoinId() {
        return coinId;
    }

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
