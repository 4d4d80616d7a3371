/*
 * One cover image with an id and an int state. coverUrl is the only field with a setter, so the
 * URL can be replaced while id and state stay fixed.
 */
package com.gartatix.ml.bean;

public class MyCoverBean {
    private String coverUrl;
    private String id;
    private int state;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }
}
