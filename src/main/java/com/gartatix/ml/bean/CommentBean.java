/*
 * Mutable holder of a comment's icon, nickname and text, each with a getter and a setter. Unlike
 * CommentSpecific, it carries no author details and no replies.
 */
package com.gartatix.ml.bean;

public class CommentBean {
    private String icon;
    private String nickname;
    private String content;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
