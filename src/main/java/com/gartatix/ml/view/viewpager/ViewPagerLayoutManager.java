/*
 * A PagerSnapHelper makes each fling settle on one page, and the scroll overrides store the last
 * scroll delta in drift. The idle-state handler and the child-detach callback read drift to tell
 * the listener which way the list moved. Attaching to a window hooks up the snap helper and a
 * child-attach listener, and detaching removes that listener.
 */
package com.gartatix.ml.view.viewpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A linear list that moves one full-size page at a time and reports its pages to a
 * PageChangeListener.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PageChangeListener listener;
    private RecyclerView.OnChildAttachStateChangeListener childListener;
    /**
     * The last scroll distance: positive when moving towards the end.
     */
    private int drift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        // reverseLayout is false, so positions grow towards the end in the usual direction.
        super(context, orientation, false);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        childListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // Fires whenever a child attaches while it is the only child, which is the case
                // when the first page is laid out.
                if (listener != null && getChildCount() == 1) {
                    listener.onInitComplete();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                if (listener != null) {
                    // drift >= 0 counts a zero delta as a move towards the end.
                    listener.onPageRelease(getPosition(child), drift >= 0);
                }
            }
        };
        view.addOnChildAttachStateChangeListener(childListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(childListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            // Null when nothing is laid out, and then no page is reported.
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null) {
                listener.onPageSelected(drift >= 0, getPosition(snapView));
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A positive dy scrolls towards the end; drift keeps only the value of the latest call.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
