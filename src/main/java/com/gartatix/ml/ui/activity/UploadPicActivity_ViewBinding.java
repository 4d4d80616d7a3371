/*
 * Binds UploadPicActivity's six view fields and sends clicks on its close icon, close text, submit
 * text and slider to onViewClicked, then reverses every binding in unbind. A view that also takes
 * clicks is looked up once, cast into its field and kept in a private reference, so unbind can
 * detach its listener. Views without clicks are looked up by type straight into their fields.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class UploadPicActivity_ViewBinding implements Unbinder {
  private UploadPicActivity target;

  private View ivCloseView;

  private View tvCloseView;

  private View tvSubmitView;

  private View ivSliderView;

  @UiThread
  public UploadPicActivity_ViewBinding(UploadPicActivity target) {
    // The decor view is the search root, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadPicActivity_ViewBinding(final UploadPicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView checks the type before storing, so
    // a layout mismatch fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The top bar layout and the grid take no clicks, so no private reference is kept for them.
    target.layoutTopbarRl = Utils.findRequiredViewAsType(source, R.id.layout_topbar_rl, "field 'layoutTopbarRl'", RelativeLayout.class);
    target.rvPics = Utils.findRequiredViewAsType(source, R.id.rv_pics, "field 'rvPics'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_slider, "field 'ivSlider' and method 'onViewClicked'");
    target.ivSlider = Utils.castView(view, R.id.iv_slider, "field 'ivSlider'", ImageView.class);
    ivSliderView = view;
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
    UploadPicActivity target = this.target;
    // Calling unbind a second time throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.ivClose = null;
    target.tvClose = null;
    target.tvSubmit = null;
    target.layoutTopbarRl = null;
    target.rvPics = null;
    target.ivSlider = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    ivSliderView.setOnClickListener(null);
    ivSliderView = null;
  }
}
