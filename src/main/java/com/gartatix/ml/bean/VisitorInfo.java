package com.gartatix.ml.bean;

public class VisitorInfo {
    private int userId;

    public int getUserId() {
        return userId;
    }
}
