/*
 * Wraps one address string, filled only by reflection and null otherwise.
 */
package com.gartatix.ml.bean;

public class VoiceURL {
    private String url;

    public String getUrl() {
        return url;
    }
}
