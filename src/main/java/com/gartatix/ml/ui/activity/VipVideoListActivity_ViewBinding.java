/*
 * Binds VipVideoListActivity's grid, refresh layout and VIP icon, and routes clicks on the back
 * view to onViewClicked(). unbind() clears those fields and the back listener, and it may be
 * called only once.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.gartatix.ml.R;

public class VipVideoListActivity_ViewBinding implements Unbinder {
    private VipVideoListActivity target;

    private View viewIvBack;

    @UiThread
    public VipVideoListActivity_ViewBinding(VipVideoListActivity target) {
        // Looks up views under the window's decor view, so the activity's layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipVideoListActivity_ViewBinding(final VipVideoListActivity target, View source) {
        this.target = target;

        View view;
        target.rcyCommunity = Utils.findRequiredViewAsType(source, R.id.rcy_community, "field 'rcyCommunity'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", EasyRefreshLayout.class);
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
        // The back view has no field on the activity, so it is held only here so that unbind() can
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler takes no arguments, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipVideoListActivity target = this.target;
        // Calling unbind() twice throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcyCommunity = null;
        target.refresh = null;
        target.ivVip = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
