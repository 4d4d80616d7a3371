/*
 * Three read-only values with no setters or constructor, so they stay null or 0 unless filled by
 * reflection.
 */
package com.gartatix.ml.bean;

public class ActivityBean {
    private String displayResources;
    private int duration;
    private String website;

    public String getDisplayResources() {
        return displayResources;
    }

    public int getDuration() {
        return duration;
    }

    public String getWebsite() {
        return website;
    }
}
