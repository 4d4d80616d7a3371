package com.gartatix.ml.event;

public class CommentCountEvent {
    private int commentNum;
    private int position;

    public CommentCountEvent(int commentNum, int position) {
        this.commentNum = commentNum;
        this.position = position;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getPosition() {
        return position;
    }
}
