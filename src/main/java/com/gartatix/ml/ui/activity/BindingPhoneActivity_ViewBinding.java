/*
 * Binds BindingPhoneActivity's title, phone and code fields and its get-code view. Clicks on
 * get-code, the top-bar back icon and submit go to onViewClicked, which picks the action by view
 * id. unbind nulls the four fields and detaches the three listeners, and it can run only once.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class BindingPhoneActivity_ViewBinding implements Unbinder {
  private BindingPhoneActivity target;

  /**
   * These three are kept only so unbind can detach their listeners. Back and submit have no field
   * on the activity.
   */
  private View tvGetcodeView;
  private View layoutTopbarIvLeftView;
  private View tvSubmitView;

  @UiThread
  public BindingPhoneActivity_ViewBinding(BindingPhoneActivity target) {
    // Searches the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingPhoneActivity_ViewBinding(final BindingPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // tvGetcode is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
    target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    tvGetcodeView = view;
    // Debounced: a click that comes before the previous click's posted reset is ignored, so one
    // double tap sends a single code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "method 'onViewClicked'");
    layoutTopbarIvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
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
    BindingPhoneActivity target = this.target;
    // A second call throws here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTopbarTvTitle = null;
    target.etPhone = null;
    target.etCode = null;
    target.tvGetcode = null;

    tvGetcodeView.setOnClickListener(null);
    tvGetcodeView = null;
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
