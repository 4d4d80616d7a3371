/*
 * Connects SaveVoiceActivity's fields to views in its layout and routes clicks on six of them to
 * its onViewClicked method. The constructor looks up each required view by id, casts it to the
 * field's type and stores it on the activity. It also keeps a separate reference to every
 * clickable view. unbind() later uses those references to detach the listeners and nulls every
 * activity field, so it must run once after the constructor; a second call throws.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.util.audio.EditVoiceAudioRecorderButton;

public class SaveVoiceActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind(); a null value marks the binding as already released.
     */
    private SaveVoiceActivity target;

    /**
     * Clickable views are kept only so unbind() can remove their listeners; topbar, the title and
     * the recorder button get no listener and need no entry.
     */
    private View layoutTopbarIvLeftView;
    private View layoutTopbarTvLeftView;
    private View layoutTopbarTvRightView;
    private View ivVoiceplayView;
    private View tvVoicetimeView;
    private View tvDeleteView;

    @UiThread
    public SaveVoiceActivity_ViewBinding(SaveVoiceActivity target) {
        // Uses the activity window's decor view as the search root, so the activity's content view
        // must already be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SaveVoiceActivity_ViewBinding(final SaveVoiceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, quoting the field description, if the id is missing from the
        // layout; a layout change that drops a view therefore fails here rather than as a later
        // null field.
        target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
        view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
        // castView checks the found view against ImageView and reports the same field description
        // on a mismatch.
        target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
        layoutTopbarIvLeftView = view;
        // Every click listener forwards the clicked view to the same onViewClicked, which branches
        // on its id; the debouncing base filters rapid repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_topbar_tv_left, "field 'layoutTopbarTvLeft' and method 'onViewClicked'");
        target.layoutTopbarTvLeft = Utils.castView(view, R.id.layout_topbar_tv_left, "field 'layoutTopbarTvLeft'", TextView.class);
        layoutTopbarTvLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title needs no click handling, so it is looked up and cast in one call.
        target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight' and method 'onViewClicked'");
        target.layoutTopbarTvRight = Utils.castView(view, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight'", TextView.class);
        layoutTopbarTvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_voiceplay, "field 'ivVoiceplay' and method 'onViewClicked'");
        target.ivVoiceplay = Utils.castView(view, R.id.iv_voiceplay, "field 'ivVoiceplay'", ImageView.class);
        ivVoiceplayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_voicetime, "field 'tvVoicetime' and method 'onViewClicked'");
        target.tvVoicetime = Utils.castView(view, R.id.tv_voicetime, "field 'tvVoicetime'", TextView.class);
        tvVoicetimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        tvDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The view with this id in the layout must be an EditVoiceAudioRecorderButton for the
        // typed lookup to succeed.
        target.audioRecorderButton = Utils.findRequiredViewAsType(source, R.id.btn_longpress, "field 'audioRecorderButton'", EditVoiceAudioRecorderButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SaveVoiceActivity target = this.target;
        // Guards against a second release, which would otherwise hit the view references already
        // nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity fields drops the activity's hold on the view tree; activity code
        // that touches them afterwards sees null.
        target.topbar = null;
        target.layoutTopbarIvLeft = null;
        target.layoutTopbarTvLeft = null;
        target.layoutTopbarTvTitle = null;
        target.layoutTopbarTvRight = null;
        target.ivVoiceplay = null;
        target.tvVoicetime = null;
        target.tvDelete = null;
        target.audioRecorderButton = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // back into the released activity.
        layoutTopbarIvLeftView.setOnClickListener(null);
        layoutTopbarIvLeftView = null;
        layoutTopbarTvLeftView.setOnClickListener(null);
        layoutTopbarTvLeftView = null;
        layoutTopbarTvRightView.setOnClickListener(null);
        layoutTopbarTvRightView = null;
        ivVoiceplayView.setOnClickListener(null);
        ivVoiceplayView = null;
        tvVoicetimeView.setOnClickListener(null);
        tvVoicetimeView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
    }
}
