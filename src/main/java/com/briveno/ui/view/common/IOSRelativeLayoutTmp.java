/*
 * A RelativeLayout that slides with vertical drags by rewriting its own top and bottom margins at
 * 0.3 of the drag distance, with no styled attributes and no keyboard handling. Every touch event
 * reaches the slide logic and is consumed. Each event loads the current margins from the layout
 * params into a shared TmpRelativeMargins holder, adjusts them by drag direction, and writes them
 * back; lifting or cancelling restores zero margins.
 */
package com.briveno.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class IOSRelativeLayoutTmp extends RelativeLayout {
    /**
     * Margin per pixel of drag: a 40px drag moves the layout (int)(40 * 0.3) = 12px.
     */
    private final float slideRatio = 0.3f;
    /**
     * Last direction found on a move event (0 none, 1 up, 2 down), exposed through getDirection.
     */
    private int direction;
    /*タッチ座標*/
    private float touchStartY;
    /**
     * Integer drag distance from the previous move; 0 means no baseline, and it is cleared at the
     * end of a gesture.
     */
    private int moveOffset = 0;
    /**
     * 拡張レイアウトのMargins
     */
    private TmpRelativeMargins margins = new TmpRelativeMargins();

    public IOSRelativeLayoutTmp(Context context) {
        super(context);
    }

    public IOSRelativeLayoutTmp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IOSRelativeLayoutTmp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // There is no enabled flag, so sliding always runs and true is returned for every event.
        TmpRelativeMargins margins = this.margins;
        loadMargins(margins);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getRawY();
                break;
            // On release or cancel both margins reset to 0, and moveOffset is cleared so the next
            // gesture starts fresh.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                margins.topMargin = 0;
                margins.bottomMargin = 0;
                moveOffset = 0;
                setLayoutParams(margins);
                break;
            case MotionEvent.ACTION_MOVE:
                // Direction is found per event; when it stays 0 the margins are not touched.
                int direction = 0; //1:slide up 2:slide down
                float currentY = event.getRawY();
                float move = currentY - touchStartY;

                // The first move of a gesture records the current distance as its baseline, so
                // that event yields no direction.
                if(moveOffset == 0){
                    moveOffset = (int)move;
                }
                int oldMoveLength = moveOffset;
                // An int is compared with a float, so a fractional distance can pass here while
                // both integer tests below fail.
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
                // A finger 40px below its start gives offset 12; 40px above gives -12.
                int offset = (int)(move * slideRatio);
                if(direction == 1){
                    // Moving up while not shifted down: the layout rises by |offset|, so offset
                    // -12 gives top -12 and bottom 12.
                    if(margins.topMargin <= 0){
                        margins.bottomMargin = Math.abs(offset);
                        setTopOffset(offset, margins);
                        setLayoutParams(margins);
                    }else {
                        // Still shifted down, so the signed offset brings the margins back toward
                        // zero.
                        margins.topMargin = offset;
                        margins.bottomMargin = -offset;
                        setLayoutParams(margins);
                    }
                }else {
                    if(direction == 2){
                        // Moving down while not shifted up: top takes the offset and bottom
                        // -|offset|, so offset 12 gives top 12 and bottom -12.
                        if(margins.bottomMargin <= 0){
                            margins.topMargin = offset;
                            setBottomOffset(offset, margins);
                            setLayoutParams(margins);
                        }else {
                            // Shifted up before: a positive offset means the finger passed below
                            // its start and the layout moves down; otherwise it stays raised.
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
                // Saved after the update so the next move compares with this event.
                moveOffset = (int)move;
                this.direction = direction;
        }

        return true;
    }


    /**
     * Sign of the input is dropped: 12 and -12 both give a top margin of -12.
     */
    private void setTopOffset(int offset, TmpRelativeMargins margins){
        offset = - Math.abs(offset);
        margins.topMargin = offset;
    }

    /**
     * Sign of the input is dropped: 12 and -12 both give a bottom margin of -12.
     */
    private void setBottomOffset(int offset, TmpRelativeMargins margins){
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
        // View.setLayoutParams requests a layout pass, making each margin change visible.
        super.setLayoutParams(params);
    }

    /**
     * Unqualified LayoutParams resolves to RelativeLayout.LayoutParams, the nested type inherited
     * from RelativeLayout; other params types, or none, throw a RuntimeException.
     */
    public void setLayoutParams(TmpRelativeMargins margins) {
        ViewGroup.LayoutParams originParams = getLayoutParams();
        if (originParams instanceof LayoutParams) {
            LayoutParams rlp = (LayoutParams) originParams;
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
     * Reads the on-screen top and bottom margins so each event starts from the last applied
     * values.
     */
    private void loadMargins(TmpRelativeMargins margins) {
        ViewGroup.LayoutParams originParams = getLayoutParams();
        if (originParams instanceof LayoutParams) {
            LayoutParams rlp = (LayoutParams) originParams;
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
     * Mutable pair of vertical margins reused by every touch event.
     */
    class TmpRelativeMargins{
        int topMargin;
        int bottomMargin;
    }
}
