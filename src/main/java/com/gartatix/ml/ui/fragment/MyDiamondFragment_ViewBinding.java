/*
 * Binds MyDiamondFragment's views in the ButterKnife style. The constructor finds each view by id
 * in the inflated layout, stores it on the fragment and routes clicks on tv_tixian to
 * onViewClicked. unbind later clears those fields and the listener, and can run only once.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class MyDiamondFragment_ViewBinding implements Unbinder {
    private MyDiamondFragment target;

    /**
     * Kept so that unbind can remove the click listener from the same view after the fragment
     * field has been nulled.
     */
    private View tixianView;

    @UiThread
    public MyDiamondFragment_ViewBinding(final MyDiamondFragment target, View source) {
        this.target = target;

        View view;
        target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tvDiamond'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_tixian, "field 'tvTixian' and method 'onViewClicked'");
        target.tvTixian = Utils.castView(view, R.id.tv_tixian, "field 'tvTixian'", Button.class);
        tixianView = view;
        // The debouncing listener ignores a repeat tap that comes in quick succession, so
        // onViewClicked is not run twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDiamondFragment target = this.target;
        // The first unbind sets target to null, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDiamond = null;
        target.tvTixian = null;

        tixianView.setOnClickListener(null);
        tixianView = null;
    }
}
