/*
 * Carries a list position in a public, mutable field.
 */
package com.gartatix.ml.event;

public class VideoPlayEvent {
    public int position;

    public VideoPlayEvent(int position) {
        this.position = position;
    }
}
