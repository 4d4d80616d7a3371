/*
 * Looks up fourteen views in a RadarActivity's layout and stores each one in the activity's field
 * of the same name. It also sends clicks on tvSayhello to the activity's no-argument
 * onViewClicked. Every lookup is required: a missing id or a wrong view class throws
 * IllegalStateException with the field named in the message, so the content view must be set
 * before binding. unbind reverses the work and may run only once.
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
import com.gartatix.ml.view.CircleImageView;

public class RadarActivity_ViewBinding implements Unbinder {
  private RadarActivity target;

  /**
   * Holds the raw clickable view so unbind can still detach its listener after target.tvSayhello
   * has been nulled.
   */
  private View tvSayhelloView;

  @UiThread
  public RadarActivity_ViewBinding(RadarActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's hierarchy can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RadarActivity_ViewBinding(final RadarActivity target, View source) {
    this.target = target;

    View view;
    target.layoutTopbarIvLeft = Utils.findRequiredViewAsType(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.layoutTopbarIvRight = Utils.findRequiredViewAsType(source, R.id.layout_topbar_iv_right, "field 'layoutTopbarIvRight'", ImageView.class);
    target.civ1 = Utils.findRequiredViewAsType(source, R.id.civ_1, "field 'civ1'", CircleImageView.class);
    target.civ2 = Utils.findRequiredViewAsType(source, R.id.civ_2, "field 'civ2'", CircleImageView.class);
    target.civ3 = Utils.findRequiredViewAsType(source, R.id.civ_3, "field 'civ3'", CircleImageView.class);
    target.civ4 = Utils.findRequiredViewAsType(source, R.id.civ_4, "field 'civ4'", CircleImageView.class);
    target.civ5 = Utils.findRequiredViewAsType(source, R.id.civ_5, "field 'civ5'", CircleImageView.class);
    target.civ6 = Utils.findRequiredViewAsType(source, R.id.civ_6, "field 'civ6'", CircleImageView.class);
    target.civHeader = Utils.findRequiredViewAsType(source, R.id.civ_header, "field 'civHeader'", CircleImageView.class);
    target.ivRadar = Utils.findRequiredViewAsType(source, R.id.iv_radar, "field 'ivRadar'", ImageView.class);
    target.ivCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'ivCircle'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    // The view is fetched untyped so one reference can serve both the typed field and the
    // listener. The message names the method too, so a missing id shows that the click handler
    // could not be attached.
    view = Utils.findRequiredView(source, R.id.tv_sayhello, "field 'tvSayhello' and method 'onViewClicked'");
    target.tvSayhello = Utils.castView(view, R.id.tv_sayhello, "field 'tvSayhello'", TextView.class);
    tvSayhelloView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the main thread
    // has re-enabled clicking after the previous one, so a fast double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RadarActivity target = this.target;
    // A second call fails here because this.target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.layoutTopbarIvRight = null;
    target.civ1 = null;
    target.civ2 = null;
    target.civ3 = null;
    target.civ4 = null;
    target.civ5 = null;
    target.civ6 = null;
    target.civHeader = null;
    target.ivRadar = null;
    target.ivCircle = null;
    target.tvMsg = null;
    target.tvSayhello = null;

    // Removing the listener frees the view from the anonymous class, which holds a reference to
    // the activity.
    tvSayhelloView.setOnClickListener(null);
    tvSayhelloView = null;
  }
}
