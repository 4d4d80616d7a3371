/*
 * Change to one video row; only type is set by the constructor, and every other field is set
 * through its setter.
 */
package com.gartatix.ml.event;

/**
 * type 1: 关注, 2: 点赞, 其它: 评论条数
 */
public class VideoChangeEvent {
    private int type;
    private int position;
    /**
     * userId is an int here, while several contracts pass user ids as strings.
     */
    private int userId;
    private boolean userFollow;
    private boolean userLike;
    private int love;
    private int commentNum;

    /**
     * Fields that are not set stay at 0 or false, so an event of one type still carries default
     * values for the other fields.
     */
    public VideoChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The boolean getters use the get prefix, not is, for userFollow and userLike.
     */
    public boolean getUserFollow() {
        return userFollow;
    }

    public void setUserFollow(boolean userFollow) {
        this.userFollow = userFollow;
    }

    public boolean getUserLike() {
        return userLike;
    }

    public void setUserLike(boolean userLike) {
        this.userLike = userLike;
    }

    public int getLove() {
        return love;
    }

    public void setLove(int love) {
        this.love = love;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
