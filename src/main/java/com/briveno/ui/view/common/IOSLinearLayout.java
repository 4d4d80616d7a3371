/*
 * A LinearLayout that follows vertical finger drags by moving itself through its own top and
 * bottom margins, at 0.3 of the drag distance, and springs back to zero margins when the finger
 * lifts. onTouchEvent reads the current margins into the shared LinearMargins holder through
 * loadMargins, changes them for each event, and writes them back through
 * setLayoutParams(LinearMargins). That write needs the parent's params to be a RelativeLayout,
 * LinearLayout or FrameLayout type. Styled attributes decide whether sliding is on and whether a
 * KeyboardAvoider is attached; the avoider is created in the constructor or on a later window
 * attach, and dropped on detach.
 */
package com.briveno.ui.view.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briveno.R;
import com.briveno.ui.view.keyboard.KeyboardAvoider;

/**
 * Linearlayoutを拡張する
 */
public class IOSLinearLayout extends LinearLayout {
    /**
     * Fraction of finger travel applied as margin: a 200px drag moves the layout (int)(200 * 0.3)
     * = 60px.
     */
    private final float slideRatio = 0.3f;
    private boolean slideEnabled;
    /**
     * Last direction computed by ACTION_MOVE (0 none, 1 up, 2 down), exposed through getDirection.
     */
    private int direction;
    /*タッチ座標*/
    private float touchStartY;
    /**
     * Integer drag distance seen at the previous ACTION_MOVE, compared with the current one to
     * pick the direction; 0 means there is no earlier value, and it is cleared when the gesture
     * ends.
     */
    private int moveOffset = 0;
    /**
     * 拡張レイアウトのMargins
     */
    private LinearMargins margins = new LinearMargins();

    /**
     * Non-null only while keyboard adjust is on and the view has not been detached since the
     * avoider was last created.
     */
    KeyboardAvoider keyboardAvoider;
    private boolean keyboardAdjust;
    private int keyboardAdjustTarget;

    public IOSLinearLayout(Context context) {
        this(context, null);
    }

    public IOSLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSLinearLayout(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        // Sliding defaults to enabled, keyboard adjust to disabled, and the target id to -1 when
        // the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.iosLayout,0,0);
        slideEnabled = a.getBoolean(1,true);
        keyboardAdjust = a.getBoolean(0, false);
        keyboardAdjustTarget = a.getResourceId(2, -1);
        if(keyboardAdjust){
            keyboardAvoider = new KeyboardAvoider();
            // With keyboard adjust on, the context must be an Activity or this cast throws; the
            // target id names the view the avoider keeps visible above the keyboard.
            keyboardAvoider.attach((Activity) context, keyboardAdjustTarget);
        }
        a.recycle();
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Margins are reread from the current layout params on every event, so each step starts
        // from what was last applied. When sliding is enabled, always returning true consumes the
        // whole gesture after ACTION_DOWN.
        if(!slideEnabled){
            return super.onTouchEvent(event);
        }
        LinearMargins margins = this.margins;
        loadMargins(margins);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getRawY();
                break;
            // On release the layout snaps back with both margins at 0, and moveOffset is cleared
            // for the next gesture. A cancelled gesture is treated the same way.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                margins.topMargin = 0;
                margins.bottomMargin = 0;
                moveOffset = 0;
                setLayoutParams(margins);
                break;
            case MotionEvent.ACTION_MOVE:
                // Recomputed for every move event; it stays 0 when the integer distance has not
                // changed, and then no margin is written.
                int direction = 0; //1:slide up 2:slide down
                float currentY = event.getRawY();
                float move = currentY - touchStartY;

                // On the first move of a gesture moveOffset is 0, so it takes the current distance
                // and the comparison below finds no change; that move only records a baseline. The
                // same reset happens whenever the previous distance truncated to 0.
                if(moveOffset == 0){
                    moveOffset = (int)move;
                }
                int oldMoveLength = moveOffset;
                // An int is compared with a float here, so a fractional move such as 5.5 against 5
                // passes this test, but both integer comparisons below then fail and the direction
                // stays 0.
                if(oldMoveLength != move){
                    int moveLength = (int)move;
                    Log.v("IOSLinearLayout","moveLength" + moveLength + "oldMoveLength"+oldMoveLength);
                    if(oldMoveLength > moveLength){
                        Log.v("or","向上滑动");
                        direction = 1;
                    } else if(oldMoveLength < moveLength){
                        Log.v("or","向下滑动");
                        direction = 2;
                    }
                }
                // Signed margin for this event: a finger 100px below its start gives offset 30,
                // and 100px above gives -30.
                int offset = (int)(move * slideRatio);
                if(direction == 1){
                    // Finger moving up with no positive top margin: the view is pulled up with top
                    // -|offset| and bottom |offset|, so a move of -100 gives top -30 and bottom
                    // 30.
                    if(margins.topMargin <= 0){
                        margins.bottomMargin = Math.abs(offset);
                        setTopOffset(offset, margins);
                        setLayoutParams(margins);
                    }else {
                        // A positive top margin means the view is still shifted down from an
                        // earlier downward drag, so the signed offset follows the finger back
                        // toward 0.
                        margins.topMargin = offset;
                        margins.bottomMargin = -offset;
                        setLayoutParams(margins);
                    }
                }else {
                    if(direction == 2){
                        // Finger moving down with no positive bottom margin: top takes the offset
                        // and bottom -|offset|, so a move of 100 gives top 30 and bottom -30.
                        if(margins.bottomMargin <= 0){
                            margins.topMargin = offset;
                            setBottomOffset(offset, margins);
                            setLayoutParams(margins);
                        }else {
                            // The view was shifted up earlier; a positive offset means the finger
                            // has crossed below its start point, so the view moves down, otherwise
                            // it stays above with top -|offset| and bottom |offset|.
                            if(offset > 0){
                                margins.topMargin = offset;
                                setBottomOffset(offset, margins);
                                setLayoutParams(margins);
                            }else {
                                margins.bottomMargin = Math.abs(offset);
                                setTopOffset(offset, margins);
                                setLayoutParams(margins);
                            }
                        }
                    }
                }
                // Stored after the margins are applied so the next move compares against this
                // event's distance.
                moveOffset = (int)move;
                this.direction = direction;
        }

        return true;
    }

    /**
     * Always writes -|offset|, so the sign of the input is ignored: 30 and -30 both give a top
     * margin of -30.
     */
    private void setTopOffset(int offset, LinearMargins margins){
        offset = - Math.abs(offset);
        margins.topMargin = offset;
    }

    /**
     * Same rule as setTopOffset for the bottom margin: both 30 and -30 become -30.
     */
    private void setBottomOffset(int offset, LinearMargins margins){
        offset = - Math.abs(offset);
        margins.bottomMargin = offset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Every margin update ends here; View.setLayoutParams requests a new layout pass, so the
        // changed margins show on screen.
        super.setLayoutParams(params);
    }

    /**
     * Copies both margins into the params object the parent already holds and reassigns it; left
     * and right margins are untouched, and params of any other type, or none at all, throw a
     * RuntimeException.
     */
    public void setLayoutParams(LinearMargins margins) {
        ViewGroup.LayoutParams originParams = getLayoutParams();
        if (originParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) originParams;
            rlp.topMargin = margins.topMargin;
            rlp.bottomMargin = margins.bottomMargin;
        }else if (originParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) originParams;
            llp.topMargin = margins.topMargin;
            llp.bottomMargin = margins.bottomMargin;
        }else if(originParams instanceof FrameLayout.LayoutParams){
            FrameLayout.LayoutParams flp =(FrameLayout.LayoutParams)originParams;
            flp.topMargin = margins.topMargin;
            flp.bottomMargin = margins.bottomMargin;
        }else {
            throw new RuntimeException("nonsupport LayoutParams!");
        }
        setLayoutParams(originParams);
    }

    /**
     * Reads the top and bottom margins back from the current params so each touch event starts
     * from what is on screen; it accepts the same three types and throws on anything else.
     */
    private void loadMargins(LinearMargins margins) {
        ViewGroup.LayoutParams originParams = getLayoutParams();
        if (originParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) originParams;
            margins.bottomMargin = rlp.bottomMargin;
            margins.topMargin = rlp.topMargin;
        }else if(originParams instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)originParams;
            margins.bottomMargin = llp.bottomMargin;
            margins.topMargin = llp.topMargin;
        }else if(originParams instanceof FrameLayout.LayoutParams){
            FrameLayout.LayoutParams flp =(FrameLayout.LayoutParams)originParams;
            margins.bottomMargin = flp.bottomMargin;
            margins.topMargin = flp.topMargin;
        }else {
            throw new RuntimeException("nonsupport LayoutParams!");
        }
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Mutable holder for the two vertical margins, reused by every touch event rather than
     * allocated per event.
     */
    class LinearMargins{
        int topMargin;
        int bottomMargin;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already created the avoider for the first attach; this branch only
        // recreates it after a detach has cleared it, so a view added again regains keyboard
        // handling.
        if(keyboardAdjust && keyboardAvoider == null){
            keyboardAvoider = new KeyboardAvoider();
            keyboardAvoider.attach((Activity) getContext(), keyboardAdjustTarget);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the avoider's listeners and drops it, so its callbacks stop acting on the
        // window this view has left.
        if(keyboardAvoider!=null){
            keyboardAvoider.detach();
            keyboardAvoider = null;
        }
    }
}
