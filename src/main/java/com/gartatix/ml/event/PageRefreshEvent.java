/*
 * Immutable refresh request: an int type and a flag for showing loading, both fixed at
 * construction.
 */
package com.gartatix.ml.event;

public class PageRefreshEvent {
    private int type;
    private boolean showLoading;

    public PageRefreshEvent(int type, boolean showLoading) {
        this.type = type;
        this.showLoading = showLoading;
    }

    public int getType() {
        return type;
    }

    public boolean isShowLoading() {
        return showLoading;
    }
}
