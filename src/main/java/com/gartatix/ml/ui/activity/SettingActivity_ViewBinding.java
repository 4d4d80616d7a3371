/*
 * Binds SettingActivity's sixteen view fields to views found by id and attaches a debouncing click
 * listener to eight of them. Every listener forwards to onViewClicked, where the view id selects
 * the action. Each clickable view is also stored in a private field so unbind can remove its
 * listener. The constructor assumes the layout is already set; unbind clears the activity
 * reference, all sixteen fields and all eight listeners, and throws if called twice.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind uses its null state to detect a second call.
     */
    private SettingActivity target;

    /**
     * These eight references exist only for unbind; without them the listeners could not be
     * removed after the activity's fields are nulled.
     */
    private View viewLayoutTopbarIvLeft;
    private View viewTvLogout;
    private View viewLlCache;
    private View viewLlBind;
    private View viewLlSuggest;
    private View viewLlVibrate;
    private View viewLlVocie;
    private View viewLlDownload;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Searching from the decor view covers the whole window, including the top bar.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // The message text appears in the exception thrown when the id is missing, naming the
        // field and method that needed the view.
        view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
        // castView checks the type, so a layout change to another widget class fails here rather
        // than at first use.
        target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
        viewLayoutTopbarIvLeft = view;
        // Every listener calls the same onViewClicked, and the activity tells them apart by the
        // clicked view's id, so these ids must match its switch cases.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are fetched and cast in one step.
        target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
        target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
        viewTvLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_cache, "field 'llCache' and method 'onViewClicked'");
        target.llCache = Utils.castView(view, R.id.ll_cache, "field 'llCache'", LinearLayout.class);
        viewLlCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_vocie, "field 'llVocie' and method 'onViewClicked'");
        target.llVocie = Utils.castView(view, R.id.ll_vocie, "field 'llVocie'", LinearLayout.class);
        viewLlVocie = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_vibrate, "field 'llVibrate' and method 'onViewClicked'");
        target.llVibrate = Utils.castView(view, R.id.ll_vibrate, "field 'llVibrate'", LinearLayout.class);
        viewLlVibrate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.ivVocie = Utils.findRequiredViewAsType(source, R.id.iv_vocie, "field 'ivVocie'", ImageView.class);
        target.ivVibrate = Utils.findRequiredViewAsType(source, R.id.iv_vibrate, "field 'ivVibrate'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_suggest, "field 'llSuggest' and method 'onViewClicked'");
        target.llSuggest = Utils.castView(view, R.id.ll_suggest, "field 'llSuggest'", LinearLayout.class);
        viewLlSuggest = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bind, "field 'llBind' and method 'onViewClicked'");
        target.llBind = Utils.castView(view, R.id.ll_bind, "field 'llBind'", LinearLayout.class);
        viewLlBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_download, "field 'llDownload' and method 'onViewClicked'");
        target.llDownload = Utils.castView(view, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
        viewLlDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The version row gets no listener here; SettingActivity sets its own in initVersion.
        target.tvVersionShow = Utils.findRequiredViewAsType(source, R.id.tv_version_show, "field 'tvVersionShow'", TextView.class);
        // Typed as FrameLayout, so the layout's ll_version view must be a FrameLayout or a
        // subclass of it.
        target.llVersion = Utils.findRequiredViewAsType(source, R.id.ll_version, "field 'llVersion'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // Throws on a second call because the first call cleared the activity reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released even if the activity object lives on.
        target.layoutTopbarIvLeft = null;
        target.layoutTopbarTvTitle = null;
        target.tvLogout = null;
        target.tvCache = null;
        target.llCache = null;
        target.llVocie = null;
        target.llVibrate = null;
        target.tvVersion = null;
        target.ivVocie = null;
        target.ivVibrate = null;
        target.llSuggest = null;
        target.llBind = null;
        target.ivDownload = null;
        target.llDownload = null;
        target.tvVersionShow = null;
        target.llVersion = null;

        // Each listener is an anonymous class holding the final target, so it is detached before
        // the stored view reference is dropped.
        viewLayoutTopbarIvLeft.setOnClickListener(null);
        viewLayoutTopbarIvLeft = null;
        viewTvLogout.setOnClickListener(null);
        viewTvLogout = null;
        viewLlCache.setOnClickListener(null);
        viewLlCache = null;
        viewLlVocie.setOnClickListener(null);
        viewLlVocie = null;
        viewLlVibrate.setOnClickListener(null);
        viewLlVibrate = null;
        viewLlSuggest.setOnClickListener(null);
        viewLlSuggest = null;
        viewLlBind.setOnClickListener(null);
        viewLlBind = null;
        viewLlDownload.setOnClickListener(null);
        viewLlDownload = null;
    }
}
