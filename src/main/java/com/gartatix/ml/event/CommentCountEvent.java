/*
 * Immutable comment-count update for one video in a list, fixed at construction.
 */
package com.gartatix.ml.event;

public class CommentCountEvent {
    private int commentNum;
    private int position;
    private int videoId;

    /**
     * The three int arguments share one type, so swapping commentNum, position and videoId still
     * compiles.
     */
    public CommentCountEvent(int commentNum, int position, int videoId) {
        this.commentNum = commentNum;
        this.position = position;
        this.videoId = videoId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getPosition() {
        return position;
    }

    public int getVideoId() {
        return videoId;
    }
}
