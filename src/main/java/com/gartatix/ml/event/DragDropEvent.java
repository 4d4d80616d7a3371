/*
 * Immutable event whose single flag, read through needRefresh(), says whether a refresh is needed.
 */
package com.gartatix.ml.event;

public class DragDropEvent {
    private boolean needRefresh;

    public DragDropEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean needRefresh() {
        return needRefresh;
    }
}
