package com.briveno.bean;

import java.util.List;

public class ThemeBean {
    private UserBean user;
    private int likes;
    private List<Reply> replyList;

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
    }
}
