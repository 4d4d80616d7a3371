/*
 * A row count plus a list of CommentBean, with getters only, so both are filled by reflection.
 */
package com.gartatix.ml.bean;

import java.util.List;

public class AllCommentBean {
    private int rows;
    private List<CommentBean> comments;

    public int getRows() {
        return rows;
    }

    public List<CommentBean> getComments() {
        return comments;
    }
}
