/*
 * Carries one login flag, fixed in the constructor.
 */
package com.gartatix.ml.event;

public class LoginStateEvent {
    private boolean login;

    public LoginStateEvent(boolean login) {
        this.login = login;
    }
}
