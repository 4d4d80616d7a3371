/*
 * Carries the unread count as a string rather than an int, fixed at construction.
 */
package com.gartatix.ml.event;

public class UnreadCountEvent {
    private String count;

    public UnreadCountEvent(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }
}
