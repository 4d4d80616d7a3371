/*
 * A RelativeLayout that moves itself vertically with the finger by rewriting its own top and
 * bottom margins at 0.3 of the drag distance, returning to zero margins when the touch ends. Each
 * touch event loads the margins from the layout params into the shared RelativeMargins holder,
 * adjusts them by drag direction and writes them back through setLayoutParams(RelativeMargins).
 * Sliding runs only when both the styled attribute and the setIOS switch allow it. When the
 * keyboard-adjust attribute is set, a KeyboardAvoider is attached at construction, recreated on a
 * later window attach and released on detach.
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
 * RelativeLayout拡張レイアウト
 */
public class IOSRelativeLayout extends RelativeLayout {
    /**
     * Each 10px of finger travel becomes 3px of margin, truncated toward zero, so a 25px drag
     * gives 7px.
     */
    private final float slideRatio = 0.3f;
    private boolean slideEnabled;
    /**
     * Result of the latest ACTION_MOVE (0 none, 1 up, 2 down), read through getDirection.
     */
    private int direction;
    /*タッチ座標*/
    private float touchStartY;
    /**
     * Integer drag distance from the previous move event; 0 means no baseline yet, and it is reset
     * when the gesture ends.
     */
    private int moveOffset = 0;
    /**
     * 拡張レイアウトのMargins
     */
    private RelativeMargins margins = new RelativeMargins();
    /**
     * キーボード空間補償
     */
    KeyboardAvoider keyboardAvoider;
    private boolean keyboardAdjust;
    /**
     * Stays -1 when no target id attribute is given.
     */
    private int keyboardAdjustTarget = -1;
    /**
     * Runtime switch set through setIOS; it starts true, so sliding depends only on the attribute
     * until a caller turns it off.
     */
    boolean iosEnabled = true;

    public IOSRelativeLayout(Context context) {
        this(context, null);
    }

    public IOSRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSRelativeLayout(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.iosLayout,0,0);
        slideEnabled = a.getBoolean(1,true);
        keyboardAdjust = a.getBoolean(0, false);
        keyboardAdjustTarget = a.getResourceId(2, -1);
        if(keyboardAdjust){
            keyboardAvoider = new KeyboardAvoider();
            // The context has to be an Activity here, otherwise the cast throws.
            keyboardAvoider.attach((Activity) context, keyboardAdjustTarget);
        }
        a.recycle();
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!iosEnabled || !slideEnabled){
            // Returning false declines the event, so once ACTION_DOWN is refused the rest of the
            // gesture is not delivered here; the base RelativeLayout handling is not run either.
            return false;
        }
        RelativeMargins margins = this.margins;
        // Margins are reread on every event so each step starts from the values last applied.
        loadMargins(margins);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getRawY();
                break;
            // On release or cancel both margins return to 0, and moveOffset is cleared for the next gesture.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                margins.topMargin = 0;
                margins.bottomMargin = 0;
                moveOffset = 0;
                setLayoutParams(margins);
                break;
            case MotionEvent.ACTION_MOVE:
                // Stays 0 unless the integer distance changed since the previous move; a direction
                // of 0 leaves the margins as they are.
                int direction = 0; //1:slide up 2:slide down
                float currentY = event.getRawY();
                float move = currentY - touchStartY;

                // The first move of a gesture only sets the baseline: moveOffset takes the current
                // distance, so no direction can be found for that event.
                if(moveOffset == 0){
                    moveOffset = (int)move;
                }
                int oldMoveLength = moveOffset;
                // An int is compared with a float, so a fractional distance such as -7.4 against
                // -7 passes here, yet neither integer comparison below succeeds.
                if(oldMoveLength != move){
                    int moveLength = (int)move;
                    Log.v("IOSRelativeLayout","moveLength" + moveLength + "oldMoveLength"+oldMoveLength);
                    if(oldMoveLength > moveLength){
                        Log.v("or","向上滑动");
                        direction = 1;
                    } else if(oldMoveLength < moveLength){
                        Log.v("or","向下滑动");
                        direction = 2;
                    }
                }
                // A finger 50px above its start gives offset -15; 50px below gives 15.
                int offset = (int)(move * slideRatio);
                if(direction == 1){
                    // Moving up while not shifted down: the layout rises, with top -|offset| and
                    // bottom |offset|, so offset -15 gives top -15 and bottom 15.
                    if(margins.topMargin <= 0){
                        margins.bottomMargin = Math.abs(offset);
                        setTopOffset(offset, margins);
                        setLayoutParams(margins);
                    }else {
                        // Still shifted down from an earlier drag, so the margins follow the
                        // signed offset back toward zero.
                        margins.topMargin = offset;
                        margins.bottomMargin = -offset;
                        setLayoutParams(margins);
                    }
                }else {
                    if(direction == 2){
                        // Moving down while not shifted up: top gets the offset and bottom
                        // -|offset|, so offset 15 gives top 15 and bottom -15.
                        if(margins.bottomMargin <= 0){
                            margins.topMargin = offset;
                            setBottomOffset(offset, margins);
                            setLayoutParams(margins);
                        }else {
                            // Shifted up earlier: a positive offset means the finger has passed
                            // below its start and the layout moves down; otherwise it stays raised
                            // by |offset|.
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
                // Saved last so the next move event compares against this one.
                moveOffset = (int)move;
                this.direction = direction;
        }

        return true;
    }

    /**
     * Writes -|offset| regardless of sign; 15 and -15 both give a top margin of -15.
     */
    private void setTopOffset(int offset, RelativeMargins margins){
        offset = - Math.abs(offset);
        margins.topMargin = offset;
    }

    /**
     * Writes -|offset| to the bottom margin, regardless of sign.
     */
    private void setBottomOffset(int offset, RelativeMargins margins){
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
        // View.setLayoutParams requests a layout pass, which is what makes each margin change
        // visible.
        super.setLayoutParams(params);
    }

    /**
     * Updates top and bottom margins on the params the parent already holds, then reassigns them;
     * any other params type, or no params, throws a RuntimeException.
     */
    public void setLayoutParams(RelativeMargins margins) {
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
     * Copies the on-screen top and bottom margins into the holder, accepting the same three params
     * types as the writer and throwing otherwise.
     */
    private void loadMargins(RelativeMargins margins) {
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
     * Mutable pair of vertical margins shared by all touch events of this layout.
     */
    class RelativeMargins{
        int topMargin;
        int bottomMargin;
    }

    /*
    *  Controls whether the iOS-style slide is enabled.
    * */
    public void setIOS(boolean ios){
        iosEnabled = ios;
    }

    private boolean isIOS(){
        return iosEnabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only true after a detach has cleared the avoider, since the constructor already made one
        // for the first attach.
        if(keyboardAdjust && keyboardAvoider == null){
            keyboardAvoider = new KeyboardAvoider();
            keyboardAvoider.attach((Activity) getContext(), keyboardAdjustTarget);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the avoider and drops it so a later attach creates a fresh one.
        if(keyboardAvoider!=null){
            keyboardAvoider.detach();
            keyboardAvoider = null;
        }
    }
}
