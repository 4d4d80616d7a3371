/*
 * Wires SecrekSpecificActivity's view fields to views found by id in a source view. It routes
 * clicks on the share icon and the back text to the activity's onViewClicked through debouncing
 * listeners. The constructor does all the lookups, so it must run after the activity's content
 * view exists. unbind then nulls every field and detaches both listeners, and may be called only
 * once.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.gartatix.ml.R;
import com.gartatix.ml.util.audio.ChatAudioRecorderButton;
import com.gartatix.ml.view.CircleImageView;

public class SecrekSpecificActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the activity; unbind sets it to null, which also marks the binding
     * as cleared.
     */
    private SecrekSpecificActivity target;

    /**
     * Kept only so unbind can remove the listener; the back view is not stored on the activity.
     */
    private View viewTvChatBack;
    private View viewIvShare;

    @UiThread
    public SecrekSpecificActivity_ViewBinding(SecrekSpecificActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SecrekSpecificActivity_ViewBinding(final SecrekSpecificActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has another type; the quoted
        // text names the field in that error.
        target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", CircleImageView.class);
        target.ivOfficialIcon = Utils.findRequiredViewAsType(source, R.id.iv_official_icon, "field 'ivOfficialIcon'", ImageView.class);
        target.rcySecrekSpecific = Utils.findRequiredViewAsType(source, R.id.rcy_secrek_specific, "field 'rcySecrekSpecific'", RecyclerView.class);
        // Looked up once as a plain View so the same object serves as both the typed field and the
        // click target.
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        viewIvShare = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so a
        // double tap triggers the share only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvOfficialTitle = Utils.findRequiredViewAsType(source, R.id.tv_official_title, "field 'tvOfficialTitle'", TextView.class);
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
        target.btSereckRecord = Utils.findRequiredViewAsType(source, R.id.bt_sereck_record, "field 'btSereckRecord'", ChatAudioRecorderButton.class);
        target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", EasyRefreshLayout.class);
        // Only a listener is attached here; no activity field receives this view.
        view = Utils.findRequiredView(source, R.id.tv_chat_back, "method 'onViewClicked'");
        viewTvChatBack = view;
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
        SecrekSpecificActivity target = this.target;
        // A second call throws rather than silently doing nothing, because the first call cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUserIcon = null;
        target.ivOfficialIcon = null;
        target.rcySecrekSpecific = null;
        target.ivShare = null;
        target.tvOfficialTitle = null;
        target.tvQuestion = null;
        target.btSereckRecord = null;
        target.chronometer = null;
        target.refreshLayout = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // activity through the anonymous listeners.
        viewIvShare.setOnClickListener(null);
        viewIvShare = null;
        viewTvChatBack.setOnClickListener(null);
        viewTvChatBack = null;
    }
}
