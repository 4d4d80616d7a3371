/*
 * Models one community post: the author's profile, the text and media, counters, and a preview of
 * one comment (CommentBean), which may carry a ReplyInfoBean. Most fields have only getters, so
 * they keep their values once filled; isLike and likeNumber alone have setters. The flag and the
 * count are stored separately, so a caller that flips isLike must adjust likeNumber itself, or the
 * two will disagree.
 */
package com.gartatix.ml.bean;

import java.util.List;

public class Community {
    private int age;
    /**
     * A single comment, not a list, and null unless set. commentNumber is a separate count and is
     * not derived from this field.
     */
    private CommentBean comment;
    private int commentNumber;
    private int dynamicId;
    /**
     * Media entries, kept apart from dynamicTextContent, so a post can carry text, media or both.
     * The getter returns this list itself, not a copy, so changes made through it alter this
     * object.
     */
    private List<DynamicSourceUrlsBean> dynamicSourceUrls;
    private String dynamicTextContent;
    private String icon;
    private int isLike;
    private int isVip;
    private int likeNumber;
    private String mgrade;
    private String nickName;
    private int sex;
    private int shareNumber;
    private String showTime;
    private int sourceType;
    private int userId;
    private String vgrade;

    public int getAge() {
        return age;
    }

    public CommentBean getComment() {
        return comment;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public List<DynamicSourceUrlsBean> getDynamicSourceUrls() {
        return dynamicSourceUrls;
    }

    public String getDynamicTextContent() {
        return dynamicTextContent;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public String getMgrade() {
        return mgrade;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public int getShareNumber() {
        return shareNumber;
    }

    public String getShowTime() {
        return showTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getUserId() {
        return userId;
    }

    public String getVgrade() {
        return vgrade;
    }

    /**
     * Preview of one comment: its text, the author's nickname, and an optional reply.
     */
    public static class CommentBean {
        private String comment;
        private String fromUserNickName;
        private ReplyInfoBean replyInfo;

        public String getComment() {
            return comment;
        }

        public String getFromUserNickName() {
            return fromUserNickName;
        }

        public ReplyInfoBean getReplyInfo() {
            return replyInfo;
        }

        /**
         * One reply inside the comment preview, giving by nickname both the user who replied and
         * the user replied to.
         */
        public static class ReplyInfoBean {
            private String replyContent;
            private String replyFromUserNickName;
            private String replyToUserNickName;

            public String getReplyContent() {
                return replyContent;
            }

            public String getReplyFromUserNickName() {
                return replyFromUserNickName;
            }

            public String getReplyToUserNickName() {
                return replyToUserNickName;
            }
        }
    }

    /**
     * One media entry. It has the same fields as DynamicSpecific.DynamicSourceUrlsBean, but the
     * two nested classes are separate types and cannot be assigned to each other.
     */
    public static class DynamicSourceUrlsBean {
        private String dynamicSourceUrl;
        private String videoImgUrl;
        private String videoTime;

        public String getDynamicSourceUrl() {
            return dynamicSourceUrl;
        }

        public String getVideoImgUrl() {
            return videoImgUrl;
        }

        public String getVideoTime() {
            return videoTime;
        }
    }
}
