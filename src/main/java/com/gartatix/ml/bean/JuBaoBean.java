/*
 * Pairs a msg text with an int reportId.
 */
package com.gartatix.ml.bean;

public class JuBaoBean {
    private String msg;
    private int reportId;

    public String getMsg() {
        return msg;
    }

    public int getReportId() {
        return reportId;
    }
}
