/*
 * Attaches PlayerVideoActivity's five annotated view fields to the inflated layout and routes
 * clicks on fl_player, iv_player and iv_back to its one onViewClicked(View), which switches on the
 * view id. Each clickable view is kept in a field of its own so unbind can remove its listener
 * later. unbind clears every field and listener and throws if called a second time.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.gartatix.ml.R;

public class PlayerVideoActivity_ViewBinding implements Unbinder {
    private PlayerVideoActivity target;

    private View flPlayerView;
    private View ivPlayerView;
    private View ivBackView;

    @UiThread
    public PlayerVideoActivity_ViewBinding(PlayerVideoActivity target) {
        // The decor view as root covers the whole window, including the content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayerVideoActivity_ViewBinding(final PlayerVideoActivity target, View source) {
        this.target = target;

        View view;
        target.playerView = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerView'", PlayerView.class);
        // For a view that is both a field and a click target, the view is found once, then cast to
        // the field's type and given a listener.
        view = Utils.findRequiredView(source, R.id.fl_player, "field 'flPlayer' and method 'onViewClicked'");
        target.flPlayer = Utils.castView(view, R.id.fl_player, "field 'flPlayer'", FrameLayout.class);
        flPlayerView = view;
        // The debouncing listener ignores a click that comes straight after another, so a quick
        // double tap does not pause and resume at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view p0 is passed on so onViewClicked can switch on its id.
                target.onViewClicked(p0);
            }
        });
        target.ivVideoImg = Utils.findRequiredViewAsType(source, R.id.iv_video_img, "field 'ivVideoImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_player, "field 'ivPlayer' and method 'onViewClicked'");
        target.ivPlayer = Utils.castView(view, R.id.iv_player, "field 'ivPlayer'", ImageView.class);
        ivPlayerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayerVideoActivity target = this.target;
        // target is nulled right after this check, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerView = null;
        target.flPlayer = null;
        target.ivVideoImg = null;
        target.ivPlayer = null;
        target.ivBack = null;

        // Removing the listeners drops their reference to the activity captured in the
        // constructor.
        flPlayerView.setOnClickListener(null);
        flPlayerView = null;
        ivPlayerView.setOnClickListener(null);
        ivPlayerView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
