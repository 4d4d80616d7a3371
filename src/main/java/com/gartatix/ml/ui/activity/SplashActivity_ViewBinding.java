/*
 * Binds SplashActivity's four view fields from its layout and routes clicks on the promotion image
 * and the skip label to onViewClicked; unbind reverses both.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View ivSplashView;
  private View tvJumpView;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, naming the field and method
    // in the message.
    view = Utils.findRequiredView(source, R.id.iv_splash, "field 'ivSplash' and method 'onViewClicked'");
    target.ivSplash = Utils.castView(view, R.id.iv_splash, "field 'ivSplash'", ImageView.class);
    ivSplashView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvJump, "field 'tvJump' and method 'onViewClicked'");
    target.tvJump = Utils.castView(view, R.id.tvJump, "field 'tvJump'", TextView.class);
    tvJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.ivAnim = Utils.findRequiredViewAsType(source, R.id.iv_anim, "field 'ivAnim'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws instead of clearing already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSplash = null;
    target.tvJump = null;
    target.rlContainer = null;
    target.ivAnim = null;

    // Removing the listeners drops the views' references to the activity through them.
    ivSplashView.setOnClickListener(null);
    ivSplashView = null;
    tvJumpView.setOnClickListener(null);
    tvJumpView = null;
  }
}
