/*
 * Carries a tab index, set once in the constructor.
 */
package com.gartatix.ml.event;

public class TabChangeEvent {
    private int index;

    public TabChangeEvent(int index) {
        this.index = index;
    }
}
