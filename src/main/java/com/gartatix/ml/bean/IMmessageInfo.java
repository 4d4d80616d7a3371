package com.gartatix.ml.bean;

public class IMmessageInfo {
    private String q;
    private String n;

    public String getQ() {
        return q;
    }

    public String getN() {
        return n;
    }
}
