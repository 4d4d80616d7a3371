/*
 * Binds VipAreaFragment's tab layout, top frame, pager and open-VIP button from the inflated view,
 * and wires the button's click to onViewClicked. unbind clears those fields and detaches the click
 * listener.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.gartatix.ml.R;

public class VipAreaFragment_ViewBinding implements Unbinder {
    private VipAreaFragment target;

    /**
     * Kept apart from the target's field so unbind can still remove the click listener after the
     * target reference has been cleared.
     */
    private View tvOpenVipView;

    @UiThread
    public VipAreaFragment_ViewBinding(final VipAreaFragment target, View source) {
        this.target = target;

        target.tlVipTitle = Utils.findRequiredViewAsType(source, R.id.tl_vip_title, "field 'tlVipTitle'", SlidingTabLayout.class);
        target.flTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", FrameLayout.class);
        target.vpVip = Utils.findRequiredViewAsType(source, R.id.vp_vip, "field 'vpVip'", ViewPager.class);
        View tvOpenVip = Utils.findRequiredView(source, R.id.tv_open_vip, "field 'tvOpenVip' and method 'onViewClicked'");
        target.tvOpenVip = Utils.castView(tvOpenVip, R.id.tv_open_vip, "field 'tvOpenVip'", TextView.class);
        tvOpenVipView = tvOpenVip;
        // DebouncingOnClickListener filters repeated clicks before onViewClicked applies its own
        // fast-click check.
        tvOpenVip.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        VipAreaFragment target = this.target;
        // Calling unbind twice throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tlVipTitle = null;
        target.flTop = null;
        target.vpVip = null;
        target.tvOpenVip = null;

        tvOpenVipView.setOnClickListener(null);
        tvOpenVipView = null;
    }
}
