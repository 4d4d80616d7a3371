/*
 * Holds icon, officalTitle and officalQuestionContent. OfficialPastInfo repeats these three and
 * adds id, userId and answerNumber.
 */
package com.gartatix.ml.bean;

public class Official {
    private String icon;
    private String officalTitle;
    private String officalQuestionContent;

    public String getIcon() {
        return icon;
    }

    public String getOfficalTitle() {
        return officalTitle;
    }

    public String getOfficalQuestionContent() {
        return officalQuestionContent;
    }
}
