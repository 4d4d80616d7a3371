/*
 * Finds the four ButterKnife fields of NewCommunityFragment by id and casts each one to its field
 * type. unbind nulls them and can be called only once. The page recyclers and refresh layouts are
 * not bound here, because they live in separately inflated pages.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.gartatix.ml.R;

public class NewCommunityFragment_ViewBinding implements Unbinder {
    private NewCommunityFragment target;

    @UiThread
    public NewCommunityFragment_ViewBinding(NewCommunityFragment target, View source) {
        this.target = target;

        target.flTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", FrameLayout.class);
        target.tlCommunityTitle = Utils.findRequiredViewAsType(source, R.id.tl_community_title, "field 'tlCommunityTitle'", SlidingTabLayout.class);
        target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        NewCommunityFragment target = this.target;
        // The first call cleared target, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flTop = null;
        target.tlCommunityTitle = null;
        target.ivCamera = null;
        target.viewpager = null;

    }
}
