/*
 * Holds only isDelete, an int flag that defaults to 0 when not set.
 */
package com.gartatix.ml.bean;

public class OfficialUser {
    private int isDelete;

    public int getIsDelete() {
        return isDelete;
    }
}
