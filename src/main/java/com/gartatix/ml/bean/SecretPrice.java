/*
 * Pairs a msg text with an int payId that defaults to 0.
 */
package com.gartatix.ml.bean;

public class SecretPrice {
    private String msg;
    private int payId;

    public String getMsg() {
        return msg;
    }

    public int getPayId() {
        return payId;
    }
}
