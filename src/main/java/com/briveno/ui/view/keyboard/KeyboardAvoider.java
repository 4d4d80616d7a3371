/*
 * Keeps one target view above the soft keyboard by watching the window's visible display frame and
 * shifting the activity's content up with a negative top margin. attach registers the instance as
 * a global layout and focus listener on the decor root; the first of those callbacks records a
 * baseline visible frame and the target's top. Each later layout pass compares the visible height
 * with that baseline, moves the root's first child up by the part of the target that would be
 * hidden, and restores zero margins once the height matches the baseline again. detach unregisters
 * and clears the references.
 */
package com.briveno.ui.view.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardAvoider implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnGlobalFocusChangeListener {
    private Activity activity;
    /**
     * True after onGlobalLayout has written margins, cleared once the margins are reset to zero.
     */
    boolean shifted;
    int targetViewId;
    View focusedView;
    FrameLayout rootLayout;
    int focusedViewTop;
    private Rect visibleFrame;
    /**
     * Visible height at the previous handled layout pass, used to skip passes where nothing
     * changed.
     */
    private int lastVisibleHeight;

    private boolean attached;

    public void attach(Activity activity, int targetViewId) {
        this.activity = activity;
        this.targetViewId = targetViewId;
        // The decor root must be a FrameLayout; its first child is the view whose margins get
        // shifted.
        rootLayout = (FrameLayout) activity.getWindow().getDecorView().getRootView();
        rootLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        attached = true;
        shifted = false;
    }

    // Sums the Y positions of the view and its parents up to the root layout
    private float computeOffset(View view, float offset) {
        // The root's own Y is not added; the value passed in is returned there, so callers pass 0.
        if (view != rootLayout) {
            ViewGroup vp = (ViewGroup) view.getParent();
            return view.getY() + computeOffset(vp, offset);
        } else {
            return offset;
        }
    }

    public void detach(){
        // ViewTreeObserver.removeOnGlobalLayoutListener exists only from API 16, so older versions
        // skip removal and rely on the attached flag to ignore callbacks.
        if(Build.VERSION.SDK_INT >= 16 && attached){
            ViewTreeObserver vto = activity.getWindow().getDecorView().getViewTreeObserver();
            vto.removeOnGlobalLayoutListener(this);
            vto.removeOnGlobalFocusChangeListener(this);
        }
        attached = false;
        activity = null;
        rootLayout = null;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if(!attached){
            return;
        }
        captureFocusOffset();
    }

    private void captureFocusOffset() {
        // Runs once per instance: the baseline frame and the target's top are taken at the first
        // focus change or layout pass and not refreshed afterwards.
        if(visibleFrame == null){
            visibleFrame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            focusedView = rootLayout.findViewById(targetViewId);
            focusedViewTop = (int) computeOffset(focusedView, 0);
        }
    }

    @Override
    public void onGlobalLayout() {
        if(!attached){
            return;
        }

        if (visibleFrame == null) {
            captureFocusOffset();
        }

        Rect newVisibleFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(newVisibleFrame);

        int oldHeight = visibleFrame.bottom - visibleFrame.top;
        int newHeight = newVisibleFrame.bottom - newVisibleFrame.top;

        // Visible height back at the baseline means the keyboard is gone, so any shift is undone.
        if(oldHeight == newHeight){
            if(shifted){
                ViewGroup vg = (ViewGroup) rootLayout.getChildAt(0);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vg.getLayoutParams();
                lp.topMargin = 0;
                lp.bottomMargin = 0;
                shifted = false;
                vg.setLayoutParams(lp);
            }
            lastVisibleHeight = newHeight;
            return;
        }

        // Same height as the last pass, so the margins already match.
        if(lastVisibleHeight == newHeight){
            return;
        }

        ViewGroup vg = (ViewGroup) rootLayout.getChildAt(0);
        FrameLayout.LayoutParams marginLp = (FrameLayout.LayoutParams) vg.getLayoutParams();
        int diff = 0;
        if(oldHeight > newHeight){
            diff = -(oldHeight - newHeight);
        }else {
            diff = 0;
        }

        if(diff!= 0){
            //FIXME 入力ボックスはfocusedViewTopにない時、入力ボックスの下の部分を表示できないこと
            int rootHeight = rootLayout.getHeight() - Math.abs(diff);
            // Example: root 1920, visible height shrinking by 800 gives rootHeight 1120; a target
            // at top 1000 and 200 tall is hidden by 80, so the content moves up 80.
            int hiddenDistance = focusedViewTop + focusedView.getHeight() - rootHeight;
            if(hiddenDistance > 0){
                diff = Math.abs(hiddenDistance);
            }else {
                diff = 0;
            }
        }
        // Negative top with equal bottom moves the content up without changing its height; a grown
        // frame leaves diff at 0.
        marginLp.topMargin = -diff;
        marginLp.bottomMargin = Math.abs(diff);
        vg.setLayoutParams(marginLp);
        shifted = true;
        lastVisibleHeight = newHeight;
    }
}
