/*
 * Holds a single videotype string, which is null until set.
 */
package com.gartatix.ml.bean;

public class RobotvideoInfo2 {
    private String videotype;

    public String getVideotype() {
        return videotype;
    }
}
