/*
 * Carries one push flag, fixed in the constructor.
 */
package com.gartatix.ml.event;

public class PushStatusEvent {
    private boolean push;

    public PushStatusEvent(boolean push) {
        this.push = push;
    }
}
