/*
 * Binds the views of the VipVideoActivity layout to that activity's fields and connects six
 * clickable views to its single onViewClicked(View) handler. The constructor looks up every view
 * under a root view and assigns it to the activity. Views that are clicked are looked up once and
 * then cast, and the raw view is also kept here. unbind() later clears the activity's fields,
 * detaches those listeners and marks the binding as spent, so it can run only once.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.gartatix.ml.view.CircleImageView;

public class VipVideoActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind(), which is how a second unbind() call is
     * detected.
     */
    private VipVideoActivity target;

    /**
     * Kept separately from the activity's fields so unbind() can still reach these views to remove
     * their listeners after the fields are cleared.
     */
    private View viewCivHeader;
    private View viewIvConcern;
    private View viewLlZan;
    private View viewLlComment;
    private View viewIvVideo;
    private View viewLayoutTopbarIvLeft;

    @UiThread
    public VipVideoActivity_ViewBinding(VipVideoActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set on the
        // activity; otherwise the required-view lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipVideoActivity_ViewBinding(final VipVideoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is not found or the view has the wrong type,
        // and the quoted description names the field in that error message.
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", StandardGSYVideoPlayer.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.ivIconStart = Utils.findRequiredViewAsType(source, R.id.iv_icon_start, "field 'ivIconStart'", ImageView.class);
        // The view is found first and cast afterwards because it serves as both a field and a
        // click source, and the untyped reference is needed for the listener.
        view = Utils.findRequiredView(source, R.id.civ_header, "field 'civHeader' and method 'onViewClicked'");
        target.civHeader = Utils.castView(view, R.id.civ_header, "field 'civHeader'", CircleImageView.class);
        viewCivHeader = view;
        // The debouncing listener drops a repeat click that arrives before the previous one is
        // re-enabled on the main thread, so a quick double tap gives one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six listeners call the same handler, so the activity has to tell the views
                // apart by v's id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_concern, "field 'ivConcern' and method 'onViewClicked'");
        target.ivConcern = Utils.castView(view, R.id.iv_concern, "field 'ivConcern'", ImageView.class);
        viewIvConcern = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
        target.tvZanNum = Utils.findRequiredViewAsType(source, R.id.tv_zan_num, "field 'tvZanNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_zan, "field 'llZan' and method 'onViewClicked'");
        target.llZan = Utils.castView(view, R.id.ll_zan, "field 'llZan'", LinearLayout.class);
        viewLlZan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_comment, "field 'llComment' and method 'onViewClicked'");
        target.llComment = Utils.castView(view, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
        viewLlComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.llState = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'llState'", LinearLayout.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClicked'");
        target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
        viewIvVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
        target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
        viewLayoutTopbarIvLeft = view;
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
        VipVideoActivity target = this.target;
        // A second unbind() fails here instead of clearing the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the work below, so even a partial unbind counts as done.
        this.target = null;

        target.videoPlayer = null;
        target.ivPic = null;
        target.ivIconStart = null;
        target.civHeader = null;
        target.ivConcern = null;
        target.ivZan = null;
        target.tvZanNum = null;
        target.llZan = null;
        target.tvComment = null;
        target.llComment = null;
        target.tvCity = null;
        target.tvNickname = null;
        target.ivState = null;
        target.tvState = null;
        target.llState = null;
        target.tvPrice = null;
        target.tvDesc = null;
        target.ivVideo = null;
        target.llBottom = null;
        target.layoutTopbarIvLeft = null;

        // The anonymous listeners capture the activity, so removing them stops these views from
        // keeping it reachable.
        viewCivHeader.setOnClickListener(null);
        viewCivHeader = null;
        viewIvConcern.setOnClickListener(null);
        viewIvConcern = null;
        viewLlZan.setOnClickListener(null);
        viewLlZan = null;
        viewLlComment.setOnClickListener(null);
        viewLlComment = null;
        viewIvVideo.setOnClickListener(null);
        viewIvVideo = null;
        viewLayoutTopbarIvLeft.setOnClickListener(null);
        viewLayoutTopbarIvLeft = null;
    }
}
