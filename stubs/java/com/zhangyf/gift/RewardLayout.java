// Replacement of RewardLayout 1.0 (com.zhangyf.gift, not served): a column of at most three gift
// rows. put() adds a row that the GiftAdapter fills (onInit gets an empty row to fill), or, when
// a shown row holds the same gift (checkUnique), updates that row as a combo; a row leaves three
// seconds after its last update, and waiting gifts then take the free place.
package com.zhangyf.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RewardLayout extends LinearLayout {

    private static final int MAX_GIFT = 3;
    private static final long STAY_MS = 3000;

    private GiftAdapter adapter;
    private final List<Object> waiting = new ArrayList<>();

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setGiftAdapter(GiftAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public void put(Object bean) {
        for (int i = 0; i < getChildCount(); i++) {
            Row row = (Row) getChildAt(i);
            if (adapter.checkUnique(row.bean, bean)) {
                adapter.onUpdate(row.getChildAt(0), row.bean, bean);
                row.bean = bean;
                row.stay();
                return;
            }
        }
        if (getChildCount() >= MAX_GIFT) {
            waiting.add(bean);
            return;
        }
        Row row = new Row(getContext(), bean);
        View item = adapter.onInit(new FrameLayout(getContext()), bean);
        row.addView(item);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.stay();
    }

    private final class Row extends FrameLayout implements Runnable {
        private Object bean;

        Row(Context context, Object bean) {
            super(context);
            this.bean = bean;
        }

        void stay() {
            removeCallbacks(this);
            postDelayed(this, STAY_MS);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            RewardLayout.this.removeView(this);
            adapter.onKickEnd(bean);
            if (!waiting.isEmpty()) {
                put(waiting.remove(0));
            }
        }
    }

    public interface GiftAdapter<T> {
        /** Fills an empty row for a new gift and returns the row's view. */
        View onInit(View view, T bean);

        /** Updates a shown row from its gift o to the repeated gift t. */
        View onUpdate(View view, T o, T t);

        /** Whether o and t are the same gift, shown as one combo row. */
        boolean checkUnique(T o, T t);

        /** The row of this gift has left the layout. */
        void onKickEnd(T bean);
    }
}
