/*
 * Holds an error string and a msg string; both stay null until set.
 */
package com.gartatix.ml.bean;

public class ErrorMessage {
    private String error;
    private String msg;

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }
}
