/*
 * Robolectric tests for two behaviours. The first drags IOSLinearLayout and IOSRelativeLayout and
 * checks that each moves by shifting its top and bottom margins in opposite directions, which
 * keeps its height, and that release sets both margins back to zero. The second gives an
 * IOSLinearLayout the keyboardAdjust attributes aimed at an EditText and shrinks the display
 * height to act as a keyboard. It checks that the activity's content is lifted with the same
 * margin pattern until the input clears the keyboard, and is put back when the height returns.
 */
package com.briveno.ui.view.common;

import android.app.Activity;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.briveno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BounceLayoutTest {

    /**
     * Each event is at x 10 with the given y, timed now, with no meta state.
     */
    private static MotionEvent event(int action, float y) {
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    /**
     * Sends a down at the first y and a move for each later y, then returns the layout's params.
     * The tests keep reading that object after later events, so they rely on the layout changing
     * it in place.
     */
    private static ViewGroup.MarginLayoutParams drag(ViewGroup layout, float... ys) {
        layout.onTouchEvent(event(MotionEvent.ACTION_DOWN, ys[0]));
        for (int i = 1; i < ys.length; i++) {
            layout.onTouchEvent(event(MotionEvent.ACTION_MOVE, ys[i]));
        }
        return (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
    }

    @Test
    public void dragMovesTheLayoutByAThirdAndReleaseSnapsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup[] layouts = {new IOSLinearLayout(activity), new IOSRelativeLayout(activity)};
        for (ViewGroup layout : layouts) {
            FrameLayout parent = new FrameLayout(activity);
            // The FrameLayout parent gives the layout margin-capable params of 100 by 100.
            parent.addView(layout, new FrameLayout.LayoutParams(100, 100));
            // up: the first move only records, the second gives 30% of -200
            ViewGroup.MarginLayoutParams lp = drag(layout, 500, 400, 300);
            assertEquals(-60, lp.topMargin);
            assertEquals(60, lp.bottomMargin);
            // The margins are checked right after the up event, so the snap back must happen
            // within this call.
            layout.onTouchEvent(event(MotionEvent.ACTION_UP, 300));
            assertEquals(0, lp.topMargin);
            assertEquals(0, lp.bottomMargin);
            // down
            lp = drag(layout, 100, 200, 300);
            // 300 − 100 is 200, and 30% of 200 is 60.
            assertEquals(60, lp.topMargin);
            assertEquals(-60, lp.bottomMargin);
        }
    }

    @Test
    public void keyboardAvoiderLiftsTheContentOverTheTargetAndPutsItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        EditText input = new EditText(activity);
        input.setId(android.R.id.edit);
        FrameLayout.LayoutParams inputLp = new FrameLayout.LayoutParams(100, 50);
        inputLp.topMargin = 400;
        content.addView(input, inputLp);
        activity.setContentView(content);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.keyboardAdjust, "true")
                .addAttribute(R.attr.keyboardAdjustTarget, "@android:id/edit")
                .build();
        content.addView(new IOSLinearLayout(activity, attrs), new FrameLayout.LayoutParams(10, 10));
        View decor = activity.getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        // The global layout pass is dispatched by hand so the layout's listener first runs at the
        // full display height, which must leave the content where it was.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((ViewGroup) decor).getChildAt(0).getLayoutParams();
        assertEquals(0, lp.topMargin);

        // the keyboard takes the lower 300 px of the window
        ShadowDisplay display = Shadows.shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setHeight(decor.getHeight() - 300);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue("content lifted", lp.topMargin < 0);
        assertEquals(-lp.topMargin, lp.bottomMargin);
        int[] at = new int[2];
        input.getLocationInWindow(at);
        // The input's window position is read without a new layout pass, so the test adds the
        // margin to find where the input now sits.
        assertTrue("target above the keyboard", at[1] + lp.topMargin + input.getHeight() <= decor.getHeight() - 300);

        display.setHeight(decor.getHeight());
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0, lp.topMargin);
        assertEquals(0, lp.bottomMargin);
    }
}
