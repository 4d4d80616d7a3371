/*
 * Immutable event carrying one picture path string.
 */
package com.gartatix.ml.event;

public class PicSelectEvent {
    private String path;

    public PicSelectEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
