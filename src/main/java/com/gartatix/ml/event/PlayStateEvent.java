/*
 * Immutable event carrying a single int position, set at construction.
 */
package com.gartatix.ml.event;

public class PlayStateEvent {
    private int position;

    public PlayStateEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
