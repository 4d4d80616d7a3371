/*
 * Carries one deleted flag, set once in the constructor.
 */
package com.gartatix.ml.event;

public class ContactDeleteEvent {
    private boolean deleted;

    public ContactDeleteEvent(boolean deleted) {
        this.deleted = deleted;
    }
}
