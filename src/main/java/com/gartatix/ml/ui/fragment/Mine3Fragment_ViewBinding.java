/*
 * Connects Mine3Fragment to its inflated layout. The constructor looks up nineteen views by id,
 * stores each in the matching fragment field, and wires seven of them to onViewClicked, and unbind
 * reverses all of that. Every lookup is required, so a layout lacking any of these ids, or holding
 * a view of the wrong type, fails while binding instead of leaving a field null. The fragment
 * keeps this object as its Unbinder and calls unbind from onDestroyView, which is allowed only
 * once per binding.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.dialog.TranslucentScrollView;

public class Mine3Fragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private Mine3Fragment target;

    /**
     * Clickable views are also kept here, apart from the fragment's fields, so unbind can still
     * detach their click listeners after nulling those fields.
     */
    private View civHeaderView;
    private View ivConfineView;
    private View llHeaderView;
    private View ivBuygoldView;
    private View ivTixianView;
    private View tvBarMyhomeView;
    private View ivSignView;

    @UiThread
    public Mine3Fragment_ViewBinding(final Mine3Fragment target, View source) {
        this.target = target;

        View view;
        // The description names the field and the method, and it appears in the error raised if
        // the view is missing or has the wrong type.
        view = Utils.findRequiredView(source, R.id.civ_header, "field 'civHeader' and method 'onViewClicked'");
        target.civHeader = Utils.castView(view, R.id.civ_header, "field 'civHeader'", CircleImageView.class);
        civHeaderView = view;
        // DebouncingOnClickListener drops rapid repeat clicks. Each accepted click passes the
        // clicked view, and onViewClicked tells the views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler use findRequiredViewAsType, which finds and casts in one
        // call and keeps no extra reference here.
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_confine, "field 'ivConfine' and method 'onViewClicked'");
        target.ivConfine = Utils.castView(view, R.id.iv_confine, "field 'ivConfine'", ImageView.class);
        ivConfineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_header, "field 'llHeader' and method 'onViewClicked'");
        target.llHeader = Utils.castView(view, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
        llHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
        target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tvDiamond'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_buygold, "field 'ivBuygold' and method 'onViewClicked'");
        target.ivBuygold = Utils.castView(view, R.id.iv_buygold, "field 'ivBuygold'", ImageView.class);
        ivBuygoldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_tixian, "field 'ivTixian' and method 'onViewClicked'");
        target.ivTixian = Utils.castView(view, R.id.iv_tixian, "field 'ivTixian'", ImageView.class);
        ivTixianView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", TranslucentScrollView.class);
        // topbar is bound as a plain View, so no cast type is given.
        target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
        target.tvBarId = Utils.findRequiredViewAsType(source, R.id.tv_bar_id, "field 'tvBarId'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_bar_myhome, "field 'tvBarMyhome' and method 'onViewClicked'");
        target.tvBarMyhome = Utils.castView(view, R.id.tv_bar_myhome, "field 'tvBarMyhome'", TextView.class);
        tvBarMyhomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llBar = Utils.findRequiredViewAsType(source, R.id.ll_bar, "field 'llBar'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_sign, "field 'ivSign' and method 'onViewClicked'");
        target.ivSign = Utils.castView(view, R.id.iv_sign, "field 'ivSign'", ImageView.class);
        ivSignView = view;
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
        Mine3Fragment target = this.target;
        // A second call throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field so the fragment stops referencing the destroyed view hierarchy.
        target.civHeader = null;
        target.ivVip = null;
        target.tvName = null;
        target.tvAge = null;
        target.tvGrade = null;
        target.tvId = null;
        target.ivConfine = null;
        target.llHeader = null;
        target.tvGold = null;
        target.tvDiamond = null;
        target.ivBuygold = null;
        target.ivTixian = null;
        target.rv = null;
        target.scrollView = null;
        target.topbar = null;
        target.tvBarId = null;
        target.tvBarMyhome = null;
        target.llBar = null;
        target.ivSign = null;

        // Each listener is removed before its reference is dropped, so these views stop holding
        // listeners that point back to the fragment.
        this.civHeaderView.setOnClickListener(null);
        this.civHeaderView = null;
        this.ivConfineView.setOnClickListener(null);
        this.ivConfineView = null;
        this.llHeaderView.setOnClickListener(null);
        this.llHeaderView = null;
        this.ivBuygoldView.setOnClickListener(null);
        this.ivBuygoldView = null;
        this.ivTixianView.setOnClickListener(null);
        this.ivTixianView = null;
        this.tvBarMyhomeView.setOnClickListener(null);
        this.tvBarMyhomeView = null;
        this.ivSignView.setOnClickListener(null);
        this.ivSignView = null;
    }
}
