/*
 * ScrollView that reports each scroll offset change to one optional listener, after the superclass
 * has handled it.
 */
package com.gartatix.ml.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TranslucentScrollView extends ScrollView {

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Passes the new and old offsets through unchanged.
            scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        // Replaces any earlier listener, and null stops the reports.
        scrollListener = listener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged2(ScrollView who, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener scrollListener;
}
