/*
 * Row data: an int id, a string userId, icon, title, question content and answerNumber.
 * answerNumber is a stored count that defaults to 0 when not set; there are no setters, and each
 * getter returns its field directly.
 */
package com.gartatix.ml.bean;

/**
 * 官方话题（往期）：列表的一行
 */
public class OfficialPastInfo {
    private int id;
    private String userId;
    private String icon;
    private String officalTitle;
    private String officalQuestionContent;
    private int answerNumber;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getIcon() {
        return icon;
    }

    public String getOfficalTitle() {
        return officalTitle;
    }

    public String getOfficalQuestionContent() {
        return officalQuestionContent;
    }

    public int getAnswerNumber() {
        return answerNumber;
    }
}
