/*
 * Connects FollowsActivity's four annotated view fields to views found by id and routes clicks on
 * the back view to its onClickListener. unbind clears the fields and removes that listener.
 */
package com.gartatix.ml.mm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briveno.ui.view.common.LoadStateRelativeLayout;
import com.briveno.ui.view.refresh.RefreshAndPullRecyclerView;
import com.gartatix.ml.R;

public class FollowsActivity_ViewBinding implements Unbinder {
    private FollowsActivity target;

    private View backView;

    @UiThread
    public FollowsActivity_ViewBinding(FollowsActivity target) {
        // The decor view is the search root, so all ids are looked up across the full window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FollowsActivity_ViewBinding(final FollowsActivity target, View source) {
        this.target = target;

        View view;
        target.refresh_recycler = Utils.findRequiredViewAsType(source, R.id.refresh_recycler, "field 'refresh_recycler'", RefreshAndPullRecyclerView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // The back view is both stored as a field and used as the click target, so one lookup
        // serves both bindings.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClickListener'");
        target.iv_back = view;
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        target.load_state_layout = Utils.findRequiredViewAsType(source, R.id.load_state_layout, "field 'load_state_layout'", LoadStateRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowsActivity target = this.target;
        // Calling unbind twice throws, since the first call nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refresh_recycler = null;
        target.tv_title = null;
        target.iv_back = null;
        target.load_state_layout = null;

        // Detaching the listener means the view no longer holds the activity through the anonymous
        // class.
        backView.setOnClickListener(null);
        backView = null;
    }
}
