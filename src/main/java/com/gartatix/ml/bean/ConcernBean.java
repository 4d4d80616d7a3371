package com.gartatix.ml.bean;

public class ConcernBean {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
