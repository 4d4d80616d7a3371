/*
 * Topic detail shown by ThemeInfoAdapter: the post's id, text, author, like count and replies,
 * each reply with its author, text and display time. ThemePresenter fills both classes through
 * Gson from keys it renames, so these field names must match the keys it builds.
 */
package com.briveno.bean;

import java.util.List;

public class ThemeBean {
    private int id;
    private String content;
    private UserBean user;
    private int likes;
    private List<Reply> replyList;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public UserBean getUser() {
        return user;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public List<Reply> getReplyList() {
        return replyList;
    }

    public static class Reply {
        private UserBean user;
        private String content;
        private String showTime;

        public UserBean getUser() {
            return user;
        }

        public String getContent() {
            return content;
        }

        public String getShowTime() {
            return showTime;
        }
    }
}
