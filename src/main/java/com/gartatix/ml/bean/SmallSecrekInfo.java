/*
 * One question-and-answer record: a question side and an answer side, each with its own user
 * profile fields, plus id, eavesdroppingNumber, answerTime and showTime. Every field has only a
 * getter, so an instance cannot change once filled. Only the answer side has a user id; the
 * question side has nickname, icon, age, sex, vip flag and grades but no id.
 */
package com.gartatix.ml.bean;

public class SmallSecrekInfo {
    /**
     * Answer-side profile: vip flag, grades, age, icon, id, nickname and sex, each named with the
     * answer prefix.
     */
    private int answerIsVip;
    private String answerMGrade;
    /**
     * answerTime is an int while showTime is a string, so the two cannot be used in place of each
     * other.
     */
    private int answerTime;
    private int answerUserAge;
    private String answerUserIcon;
    private int answerUserId;
    private String answerUserNickName;
    private int answerUserSex;
    private String answerVGrade;
    /**
     * A stored count that defaults to 0; nothing in this class changes it.
     */
    private int eavesdroppingNumber;
    private int id;
    private String questionContent;
    /**
     * The question-side profile matches the answer side except that it has no user id field.
     */
    private int questionIsVip;
    private String questionMGrade;
    private int questionUserAge;
    private String questionUserIcon;
    private String questionUserNickName;
    private int questionUserSex;
    private String questionVGrade;
    private String showTime;

    public int getAnswerIsVip() {
        return answerIsVip;
    }

    public String getAnswerMGrade() {
        return answerMGrade;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public int getAnswerUserAge() {
        return answerUserAge;
    }

    public String getAnswerUserIcon() {
        return answerUserIcon;
    }

    public int getAnswerUserId() {
        return answerUserId;
    }

    public String getAnswerUserNickName() {
        return answerUserNickName;
    }

    public int getAnswerUserSex() {
        return answerUserSex;
    }

    public String getAnswerVGrade() {
        return answerVGrade;
    }

    public int getEavesdroppingNumber() {
        return eavesdroppingNumber;
    }

    public int getId() {
        return id;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public int getQuestionIsVip() {
        return questionIsVip;
    }

    public String getQuestionMGrade() {
        return questionMGrade;
    }

    public int getQuestionUserAge() {
        return questionUserAge;
    }

    public String getQuestionUserIcon() {
        return questionUserIcon;
    }

    public String getQuestionUserNickName() {
        return questionUserNickName;
    }

    public int getQuestionUserSex() {
        return questionUserSex;
    }

    public String getQuestionVGrade() {
        return questionVGrade;
    }

    public String getShowTime() {
        return showTime;
    }
}
