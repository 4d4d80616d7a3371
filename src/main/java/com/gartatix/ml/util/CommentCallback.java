package com.gartatix.ml.util;

import com.gartatix.ml.bean.CommentBean;

/**
 * Between the comment list and its input dialog: the text to start with, the text left when the
 * input closes, and the comment the server accepted.
 */
public interface CommentCallback {

    String getInputText();

    void onInputClosed(String input);

    void onCommentSuccess(CommentBean bean);
}
