/*
 * Immutable payment result: a success flag and a message string, both set in the constructor.
 */
package com.gartatix.ml.event;

public class PaymentEvent {
    private boolean success;
    private String message;

    public PaymentEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
