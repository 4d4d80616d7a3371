package com.gartatix.ml.bean;

public class VipInfo {
    private int vipId;

    public int getVipId() {
        return vipId;
    }
}
