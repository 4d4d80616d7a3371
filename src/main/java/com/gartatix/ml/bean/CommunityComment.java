package com.gartatix.ml.bean;

public class CommunityComment {
    public static class ListBean {
        private int commentId;

        public int getCommentId() {
            return commentId;
        }
    }
}
