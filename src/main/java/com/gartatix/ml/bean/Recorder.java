/*
 * Pairs the length of a recording with its file path; both are set once in the constructor.
 */
package com.gartatix.ml.bean;

public class Recorder {
    /**
     * Held in milliseconds, so a clip of 2.5 seconds is stored as 2500.
     */
    private long time;
    private String filePathString;

    /**
     * @param time 时长，毫秒
     */
    public Recorder(long time, String filePathString) {
        this.time = time;
        this.filePathString = filePathString;
    }

    public long getTime() {
        return time;
    }

    public String getFilePathString() {
        return filePathString;
    }
}
