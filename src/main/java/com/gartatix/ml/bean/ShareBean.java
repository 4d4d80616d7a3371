/*
 * Holds the url, title, icon and content of one share, all strings with getters only.
 */
package com.gartatix.ml.bean;

public class ShareBean {
    private String url;
    private String title;
    private String icon;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }
}
