/*
 * Holds one int code, filled only by reflection and 0 otherwise.
 */
package com.gartatix.ml.bean;

public class UserAuthentication {
    private int code;

    public int getCode() {
        return code;
    }
}
