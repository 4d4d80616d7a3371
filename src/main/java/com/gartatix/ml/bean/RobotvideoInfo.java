/*
 * Holds a single msg string, which is null until set.
 */
package com.gartatix.ml.bean;

public class RobotvideoInfo {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
