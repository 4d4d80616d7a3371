/*
 * Immutable event with one refresh flag, read through isRefresh().
 */
package com.gartatix.ml.event;

public class RechargeEvent {
    private boolean refresh;

    public RechargeEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
