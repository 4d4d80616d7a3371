/*
 * Binds the views of a CallSettingActivity layout to the activity's fields and routes clicks on
 * five of them to the activity's onViewClicked(View). The constructor looks up every required view
 * by id and throws if one is missing. It wraps each click handler in Butter Knife's debouncing
 * listener and keeps the clicked views in its own fields. unbind reverses this by nulling the
 * activity's fields and detaching the listeners. It may run only once.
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

public class CallSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; unbind treats null here as "already unbound".
   */
  private CallSettingActivity target;

  /**
   * Clickable views are kept here as plain View references, apart from the activity's typed
   * fields, so unbind can still reach them after it has nulled those fields and can remove their
   * listeners.
   */
  private View layoutTopbarIvLeftView;

  private View llIscallView;

  private View llIsvideoView;

  private View llCallView;

  private View llVideoView;

  @UiThread
  public CallSettingActivity_ViewBinding(CallSettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs; otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallSettingActivity_ViewBinding(final CallSettingActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
    // The description string goes only into the exception message if the id is missing; it names
    // both the field and the click method that depend on this view.
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    layoutTopbarIvLeftView = view;
    // The debouncing listener lets one click through per main-thread frame, so a burst of taps
    // reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views share this one handler, so onViewClicked must tell them apart
        // by the id of v.
        target.onViewClicked(v);
      }
    });
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.layoutTopbarTvRight = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight'", TextView.class);
    target.tvCallprice = Utils.findRequiredViewAsType(source, R.id.tv_callprice, "field 'tvCallprice'", TextView.class);
    target.ivCallbtn = Utils.findRequiredViewAsType(source, R.id.iv_callbtn, "field 'ivCallbtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_iscall, "field 'llIscall' and method 'onViewClicked'");
    target.llIscall = Utils.castView(view, R.id.ll_iscall, "field 'llIscall'", LinearLayout.class);
    llIscallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVideoprice = Utils.findRequiredViewAsType(source, R.id.tv_videoprice, "field 'tvVideoprice'", TextView.class);
    target.ivVideobtn = Utils.findRequiredViewAsType(source, R.id.iv_videobtn, "field 'ivVideobtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_isvideo, "field 'llIsvideo' and method 'onViewClicked'");
    target.llIsvideo = Utils.castView(view, R.id.ll_isvideo, "field 'llIsvideo'", LinearLayout.class);
    llIsvideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
    target.ivCall = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'ivCall'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_call, "field 'llCall' and method 'onViewClicked'");
    target.llCall = Utils.castView(view, R.id.ll_call, "field 'llCall'", LinearLayout.class);
    llCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_video, "field 'llVideo' and method 'onViewClicked'");
    target.llVideo = Utils.castView(view, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    llVideoView = view;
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
    CallSettingActivity target = this.target;
    // A second unbind fails fast instead of silently running on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the check above.
    this.target = null;

    target.topbar = null;
    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.layoutTopbarTvRight = null;
    target.tvCallprice = null;
    target.ivCallbtn = null;
    target.llIscall = null;
    target.tvVideoprice = null;
    target.ivVideobtn = null;
    target.llIsvideo = null;
    target.tvCall = null;
    target.ivCall = null;
    target.llCall = null;
    target.tvVideo = null;
    target.ivVideo = null;
    target.llVideo = null;

    // Detaching the listeners drops the anonymous classes' references to the activity; only then
    // are the saved views released.
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
    llIscallView.setOnClickListener(null);
    llIscallView = null;
    llIsvideoView.setOnClickListener(null);
    llIsvideoView = null;
    llCallView.setOnClickListener(null);
    llCallView = null;
    llVideoView.setOnClickListener(null);
    llVideoView = null;
  }
}
