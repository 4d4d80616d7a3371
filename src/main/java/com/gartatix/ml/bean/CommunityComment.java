/*
 * One page of comments. count is stored apart from list, so it need not equal list.size(). Each
 * entry adds commentId to the fields it inherits from CommentSpecific.
 */
package com.gartatix.ml.bean;

import java.util.List;

public class CommunityComment {
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends CommentSpecific {
        private int commentId;

        public int getCommentId() {
            return commentId;
        }
    }
}
