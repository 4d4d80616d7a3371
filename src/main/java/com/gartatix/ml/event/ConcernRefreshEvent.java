/*
 * Immutable event with one flag that tells receivers whether to show the refreshing indicator.
 */
package com.gartatix.ml.event;

public class ConcernRefreshEvent {
    private boolean showRefreshing;

    public ConcernRefreshEvent(boolean showRefreshing) {
        this.showRefreshing = showRefreshing;
    }

    public boolean isShowRefreshing() {
        return showRefreshing;
    }
}
