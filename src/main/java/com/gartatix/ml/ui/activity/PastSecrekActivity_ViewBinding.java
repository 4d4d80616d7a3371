/*
 * Connects PastSecrekActivity's annotated fields and its back-button handler to views in the
 * inflated layout, and later disconnects them. The constructor fills both fields and wires
 * tv_chat_back to onViewClicked through a debouncing listener. unbind nulls the fields and removes
 * the listener, and may be called only once.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.gartatix.ml.R;

public class PastSecrekActivity_ViewBinding implements Unbinder {
    private PastSecrekActivity target;

    private View tvChatBackView;

    @UiThread
    public PastSecrekActivity_ViewBinding(PastSecrekActivity target) {
        // With no root given, views are looked up in the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PastSecrekActivity_ViewBinding(final PastSecrekActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing or the view has the wrong type, and the
        // quoted description names the field in that message.
        target.rcyPastSecrek = Utils.findRequiredViewAsType(source, R.id.rcy_past_secrek, "field 'rcyPastSecrek'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", EasyRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_chat_back, "method 'onViewClicked'");
        tvChatBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PastSecrekActivity target = this.target;
        // target is cleared right after this check, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcyPastSecrek = null;
        target.refresh = null;

        // The listener captured the activity in the constructor, so it is removed to drop that
        // reference.
        tvChatBackView.setOnClickListener(null);
        tvChatBackView = null;
    }
}
