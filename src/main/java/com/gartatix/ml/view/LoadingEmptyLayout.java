/*
 * A white FrameLayout holding a centred spinner and a centred message. Each show method makes the
 * layout visible and shows exactly one of the two, while showContent hides the whole layout. The
 * overloads that take a colour resource set the background first and then delegate. The empty and
 * error states share showMessage and differ only in their default text.
 */
package com.gartatix.ml.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Lies over a list and shows its state: loading, empty or failed (the message can be tapped to
 * try again); showContent hides it so the list shows.
 */
public class LoadingEmptyLayout extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView messageView;

    public LoadingEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        messageView.setVisibility(GONE);
    }

    /**
     * The background stays set afterwards, because the overloads without a colour never restore
     * white.
     */
    public void showLoading(@ColorRes int background) {
        setBackgroundResource(background);
        showLoading();
    }

    public void showEmpty() {
        // The empty string makes showMessage fall back to "暂无数据".
        showEmpty("", null);
    }

    public void showEmpty(@ColorRes int background) {
        setBackgroundResource(background);
        showEmpty();
    }

    public void showEmpty(String message, OnClickListener retryListener) {
        showMessage(message, "暂无数据", retryListener);
    }

    public void showEmpty(String message, @ColorRes int background, OnClickListener retryListener) {
        setBackgroundResource(background);
        showEmpty(message, retryListener);
    }

    public void showError(String message, OnClickListener retryListener) {
        showMessage(message, "加载失败，点击重试", retryListener);
    }

    public void showError(String message, @ColorRes int background, OnClickListener retryListener) {
        setBackgroundResource(background);
        showError(message, retryListener);
    }

    public void showContent() {
        setVisibility(GONE);
    }

    /**
     * An empty message shows the default text.
     */
    private void showMessage(String message, String defaultMessage, OnClickListener retryListener) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageView.setVisibility(VISIBLE);
        messageView.setText(TextUtils.isEmpty(message) ? defaultMessage : message);
        // The listener is set on every call, null included, so a retry listener from an earlier
        // error cannot fire in a later empty state.
        messageView.setOnClickListener(retryListener);
    }
}
