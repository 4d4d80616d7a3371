/*
 * Immutable event with one refresh flag, read through isRefresh().
 */
package com.gartatix.ml.event;

public class UserInfoEvent {
    private boolean refresh;

    public UserInfoEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
