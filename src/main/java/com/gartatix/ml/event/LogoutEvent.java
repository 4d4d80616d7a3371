/*
 * Carries one byUser flag, fixed in the constructor.
 */
package com.gartatix.ml.event;

public class LogoutEvent {
    private boolean byUser;

    public LogoutEvent(boolean byUser) {
        this.byUser = byUser;
    }
}
