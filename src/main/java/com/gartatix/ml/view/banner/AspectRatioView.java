/*
 * Forces the layout's height to follow its width divided by a ratio read from the AspectRatioView
 * styleable. All constructors chain to the three-argument one, which reads the ratio once.
 * onMeasure then turns both specs into EXACTLY specs before FrameLayout measures the children.
 */
package com.gartatix.ml.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.gartatix.ml.R;

/**
 * 固定宽高比的FrameLayout
 */
public class AspectRatioView extends FrameLayout {

    private float aspectRatio = 0.0f;

    public AspectRatioView(Context context) {
        this(context, null);
    }

    public AspectRatioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioView, defStyleAttr, 0);
        // Index 0 of the styleable falls back to 1, which gives a square, when the attribute is
        // absent, so the exception below only fires when the ratio is set to 0.
        aspectRatio = ta.getFloat(0, 1);
        if (aspectRatio == 0) {
            throw new IllegalArgumentException("You must specify an aspect ratio when using the AspectRatioView.");
        }
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (aspectRatio != 0) {
            // Height is the width divided by the ratio, truncated; for example, a width of 1080
            // with a ratio of 2.0 gives a height of 540.
            int height = (int) (width / aspectRatio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
