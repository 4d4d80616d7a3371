package com.gartatix.ml.bean;

public class UptateVersione {
    private boolean uptate;

    public boolean isUptate() {
        return uptate;
    }
}
