/*
 * Connects MyGoldFragment1's fields to the views in its layout. Each field is found by id and cast
 * to its declared type. The recharge button and both payment icons share one handler,
 * onViewClicked, which tells them apart by view id. unbind nulls every field, removes the three
 * listeners and can run only once.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class MyGoldFragment1_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind. A null value here marks the bindings as already cleared.
     */
    private MyGoldFragment1 target;

    /**
     * These three views are kept only so unbind can detach their click listeners after the
     * fragment fields are nulled.
     */
    private View rechargeView;
    private View wxView;
    private View aliView;

    @UiThread
    public MyGoldFragment1_ViewBinding(final MyGoldFragment1 target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method. It appears in the exception raised
        // when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onViewClicked'");
        // castView fails if the view found is not a Button, so the layout's view type must match
        // the field.
        target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", Button.class);
        rechargeView = view;
        // Passes the clicked view on so that onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvGold = Utils.findRequiredViewAsType(source, R.id.rv_gold, "field 'rvGold'", RecyclerView.class);
        // The message is split across two literals but joins to the same form as the other fields.
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field " +
                "'emptyLayout'", LoadingEmptyLayout.class);
        target.tvMygold = Utils.findRequiredViewAsType(source, R.id.tv_mygold, "field 'tvMygold'", TextView.class);
        target.civHeader = Utils.findRequiredViewAsType(source, R.id.civ_header, "field 'civHeader'", CircleImageView.class);
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'onViewClicked'");
        target.ivWx = Utils.castView(view, R.id.iv_wx, "field 'ivWx'", ImageView.class);
        wxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ali, "field 'ivAli' and method 'onViewClicked'");
        target.ivAli = Utils.castView(view, R.id.iv_ali, "field 'ivAli'", ImageView.class);
        aliView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyGoldFragment1 target = this.target;
        // A second call fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRecharge = null;
        target.rvGold = null;
        target.emptyLayout = null;
        target.tvMygold = null;
        target.civHeader = null;
        target.ivVip = null;
        target.tvName = null;
        target.tvAge = null;
        target.tvLevel = null;
        target.ivWx = null;
        target.ivAli = null;

        // Detaching the listeners releases the anonymous classes, which each hold the fragment
        // through the captured target.
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        wxView.setOnClickListener(null);
        wxView = null;
        aliView.setOnClickListener(null);
        aliView = null;
    }
}
