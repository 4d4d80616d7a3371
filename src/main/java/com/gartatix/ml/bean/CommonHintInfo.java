/*
 * Holds the text of a hint with a left and a right label, plus a click listener for the right one.
 * No setter or constructor assigns these fields, so each getter returns null unless the fields are
 * set reflectively.
 */
package com.gartatix.ml.bean;

import android.view.View;

import java.io.Serializable;

public class CommonHintInfo implements Serializable {
    private String content;
    private String leftText;
    private String rightText;
    private View.OnClickListener rightListener;

    public String getContent() {
        return content;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public View.OnClickListener getRightListener() {
        return rightListener;
    }
}
