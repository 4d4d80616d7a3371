/*
 * Holds one boolean, set only by reflection and false by default.
 */
package com.gartatix.ml.bean;

public class UserChat {
    private boolean isChat;

    public boolean isIsChat() {
        return isChat;
    }
}
