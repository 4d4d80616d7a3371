/*
 * Hands out one lazily created shared factory whose create builds a new centred "暂无数据" TextView,
 * sized to fill its parent.
 */
package com.gartatix.ml.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Makes the view a list shows when it has no rows.
 */
public class ItemDecorationFactory {

    private static ItemDecorationFactory instance;

    public static ItemDecorationFactory getInstance() {
        if (instance == null) {
            instance = new ItemDecorationFactory();
        }
        return instance;
    }

    /**
     * Each call returns a new view because a view can belong to only one parent.
     */
    public View create(Context context) {
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setText("暂无数据");
        return view;
    }
}
