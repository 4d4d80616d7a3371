/*
 * The outer class only serves as a namespace for the nested VipListBean. That class describes one
 * question-and-answer voice entry: the asker's and answerer's id, nickname, icon, age, sex, VIP
 * flag and two grade strings, plus the question text, the answer's address and time value, a count
 * and a display time. Most fields are read-only and filled by reflection. answerTime, answerUrl
 * and answering have setters, so those three can be changed in place on an existing entry.
 */
package com.gartatix.ml.bean;

public class VoiceInfo {
    /**
     * Static, so instances can exist without an outer VoiceInfo object.
     */
    public static class VipListBean {
        private int id;
        /**
         * The question and answer sides use parallel field sets; VIP flags and sexes are ints, and
         * grades are strings.
         */
        private int answerIsVip;
        private String answerMGrade;
        /**
         * Paired with answerUrl, but each has its own setter and nothing here keeps the two in
         * step.
         */
        private int answerTime;
        private String answerUrl;
        private int answerUserAge;
        private String answerUserIcon;
        private int answerUserId;
        private String answerUserNickName;
        private int answerUserSex;
        private String answerVGrade;
        private int eavesdroppingNumber;
        private String questionContent;
        private int questionIsVip;
        private String questionMGrade;
        private int questionUserAge;
        private String questionUserIcon;
        private int questionUserId;
        private String questionUserNickName;
        private int questionUserSex;
        private String questionVGrade;
        private String showTime;
        /**
         * Defaults to false; setAnswering is the only way this class changes it.
         */
        private boolean answering;

        public int getId() {
            return id;
        }

        public int getAnswerIsVip() {
            return answerIsVip;
        }

        public String getAnswerMGrade() {
            return answerMGrade;
        }

        public int getAnswerTime() {
            return answerTime;
        }

        public void setAnswerTime(int answerTime) {
            this.answerTime = answerTime;
        }

        public String getAnswerUrl() {
            return answerUrl;
        }

        public void setAnswerUrl(String answerUrl) {
            this.answerUrl = answerUrl;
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

        public int getQuestionUserId() {
            return questionUserId;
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

        public boolean isAnswering() {
            return answering;
        }

        public void setAnswering(boolean answering) {
            this.answering = answering;
        }
    }
}
