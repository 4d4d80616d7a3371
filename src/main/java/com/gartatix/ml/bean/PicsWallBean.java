/*
 * Wraps one picture URL, which can be read and replaced.
 */
package com.gartatix.ml.bean;

public class PicsWallBean {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
