/*
 * Immutable event carrying the list position of an unlocked picture.
 */
package com.gartatix.ml.event;

public class PicUnlockEvent {
    private int position;

    public PicUnlockEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
