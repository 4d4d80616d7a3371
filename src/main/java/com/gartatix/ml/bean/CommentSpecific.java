/*
 * One comment with its author's details and its replies, all read-only. replyList holds more
 * CommentSpecific objects, so a thread forms a tree whose depth the type does not limit.
 */
package com.gartatix.ml.bean;

import java.util.List;

public class CommentSpecific {
    private String comment;
    private int fromUserAge;
    private String fromUserIcon;
    /**
     * The author id is an int here, though ApiClient passes user ids as strings.
     */
    private int fromUserId;
    /**
     * VIP status is an int, not a boolean, and its values are not checked here.
     */
    private int fromUserIsVip;
    private String fromUserMGrade;
    private String fromUserNickName;
    private int fromUserSex;
    private String fromUserVGrade;
    /**
     * showTime is kept as a ready-made string, not as a timestamp.
     */
    private String showTime;
    private List<CommentSpecific> replyList;

    public String getComment() {
        return comment;
    }

    public int getFromUserAge() {
        return fromUserAge;
    }

    public String getFromUserIcon() {
        return fromUserIcon;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public int getFromUserIsVip() {
        return fromUserIsVip;
    }

    public String getFromUserMGrade() {
        return fromUserMGrade;
    }

    public String getFromUserNickName() {
        return fromUserNickName;
    }

    public int getFromUserSex() {
        return fromUserSex;
    }

    public String getFromUserVGrade() {
        return fromUserVGrade;
    }

    public String getShowTime() {
        return showTime;
    }

    public List<CommentSpecific> getReplyList() {
        return replyList;
    }
}
