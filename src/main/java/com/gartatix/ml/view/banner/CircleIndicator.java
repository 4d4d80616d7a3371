/*
 * Draws a row of white dots plus one primary-coloured dot that slides across them as a ViewPager
 * scrolls. setup builds the fixed dots and the moving dot and registers a page listener that feeds
 * moveSelected. Dot sizes and positions come from getHeight(), so setup needs the view to be laid
 * out first. onDraw paints the fixed dots and then the moving dot into one layer, and onMeasure
 * sizes the width from the dot count.
 */
package com.gartatix.ml.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.gartatix.ml.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆形indicator
 */
public class CircleIndicator extends View {

    private static final String TAG = "CircleIndicator";

    /**
     * Gap between dots in pixels, 5dp after init.
     */
    private float spacing;

    /**
     * Dot diameter used only for measuring; the drawn circles use the current height instead.
     */
    private int dotSize = 0;
    private int count = 0;

    private List<Dot> dots;
    private Dot selectedDot;

    /**
     * A circle drawn at a given position.
     */
    private class Dot {

        /**
         * x and y are the canvas offsets used when the dot is drawn; y is left at 0.
         */
        private Drawable drawable;

        private float x = 0;
        private float y = 0;

        Dot(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        void setX(float x) {
            this.x = x;
        }

        float getX() {
            return x;
        }

        void setY(float y) {
            this.y = y;
        }

        float getY() {
            return y;
        }
    }

    public CircleIndicator(Context context) {
        super(context);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        dots = new ArrayList<>();
        dotSize = dp2px(5);
        spacing = dp2px(5);
    }

    /**
     * 创建小圆点
     */
    private void createDots() {
        // Clearing first keeps repeated setup calls from stacking up old dots.
        dots.clear();
        for (int i = 0; i < count; i++) {
            OvalShape circle = new OvalShape();
            // Each circle is sized to the view's current height; before layout that height is 0
            // and nothing would show.
            circle.resize(getHeight(), getHeight());
            ShapeDrawable dr = new ShapeDrawable(circle);
            Dot dot = new Dot(dr);
            Paint paint = dr.getPaint();
            paint.setColor(getResources().getColor(R.color.white1));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            // Dot i sits at (spacing + height) * i; with a spacing of 10 and a height of 10, three
            // dots land at 0, 20 and 40.
            dot.setX((spacing + getHeight()) * i);
            dots.add(dot);
        }
        // Asks for a new measure so onMeasure can recompute the width from the new count.
        requestLayout();
    }

    /**
     * 创建指示器
     */
    private void createSelectedDot() {
        OvalShape circle = new OvalShape();
        circle.resize(getHeight(), getHeight());
        ShapeDrawable dr = new ShapeDrawable(circle);
        // The moving dot starts at x 0, over the first fixed dot.
        selectedDot = new Dot(dr);
        Paint paint = dr.getPaint();
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        paint.setAntiAlias(true);
        // SRC_OVER paints this dot on top of the fixed dots already in the layer.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    /**
     * 设置指示器
     */
    public void setup(ViewPager viewpager, int count) {
        this.count = count;
        createDots();
        createSelectedDot();
        // Uses the single-listener slot of ViewPager; listeners added through
        // addOnPageChangeListener are kept alongside it.
        viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                moveSelected(position, positionOffset);
            }
        });
    }

    /**
     * 移动指示器
     */
    private void moveSelected(int position, float positionOffset) {
        // Nothing is moved with one dot or none, or before setup has built the dots.
        if ((count <= 1) || selectedDot == null || dots.size() == 0) {
            return;
        }
        // Pager positions run into the hundreds of thousands, so they are reduced to a dot index;
        // for example, position 100001 with 3 dots gives 2.
        position = position % count;
        // While the pager scrolls from the last page toward the next cycle, the dot stays on the
        // last position and jumps back when the position wraps to 0.
        if ((dots.size() - 1 == position) && (positionOffset != 0)) {
            return;
        }
        // The dot slides by offset times one dot pitch; an offset of 0.5 from dot 1 puts it
        // halfway to dot 2.
        float newX = dots.get(position).getX() + (spacing + getHeight()) * positionOffset;
        selectedDot.setX(newX);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Everything is drawn into an offscreen layer the size of the view, and that layer is
        // composited back at restoreToCount.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // 绘制不透明的点
        for (Dot dot : dots) {
            drawDot(canvas, dot);
        }
        // 绘制指示器
        if (selectedDot != null) {
            drawDot(canvas, selectedDot);
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * 绘制点
     */
    private void drawDot(Canvas canvas, Dot dot) {
        // Save and restore keep each dot's translation from adding to the next one.
        canvas.save();
        canvas.translate(dot.getX(), dot.getY());
        dot.getDrawable().draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is count dots plus (count - 1) gaps; 3 dots of 10 px with 10 px gaps give 50.
        int width = (int) ((spacing + dotSize) * count - spacing);
        int height = dotSize;
        setMeasuredDimension(width, height);
    }

    /**
     * 将dp转为px
     */
    private int dp2px(float dipValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 5dp at density 3.0 gives 15.
        return (int) (dipValue * scale + 0.5f);
    }
}
