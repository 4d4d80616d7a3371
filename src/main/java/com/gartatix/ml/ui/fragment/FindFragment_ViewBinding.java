/*
 * Fills FindFragment's view fields from the inflated layout and routes clicks on the rank image to
 * onViewClicked through a debouncing listener. It is built by ButterKnife.bind in
 * FindFragment.onCreateView, and unbind undoes both the fields and the listener, only once.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.flyco.tablayout.SlidingTabLayout;

public class FindFragment_ViewBinding implements Unbinder {
    private FindFragment target;

    private View rankView;

    @UiThread
    public FindFragment_ViewBinding(final FindFragment target, View source) {
        this.target = target;

        View view;
        target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
        target.stl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'stl'", SlidingTabLayout.class);
        // One lookup serves both the ivRank field and the onViewClicked listener; findRequiredView
        // throws when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.iv_rank, "field 'ivRank' and method 'onViewClicked'");
        target.ivRank = Utils.castView(view, R.id.iv_rank, "field 'ivRank'", ImageView.class);
        // Kept here so unbind can clear the listener after target.ivRank has already been set to
        // null.
        rankView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rob_chat_main_image = Utils.findRequiredView(source, R.id.rob_chat_main_image, "field 'rob_chat_main_image'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FindFragment target = this.target;
        // target is cleared on the first unbind, so a second call reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpContainer = null;
        target.stl = null;
        target.ivRank = null;
        target.rob_chat_main_image = null;

        // Removing the listener drops the anonymous class's hold on the fragment.
        rankView.setOnClickListener(null);
        rankView = null;
    }
}
