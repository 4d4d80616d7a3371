/*
 * Binds HaoValueFragment's seven view fields by looking up each id in the inflated source view and
 * casting it to the field's declared type. unbind releases them. The constructor must run on the
 * UI thread, and unbind may run only once per binding.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;

public class HaoValueFragment_ViewBinding implements Unbinder {
  private HaoValueFragment target;

  @UiThread
  public HaoValueFragment_ViewBinding(HaoValueFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout or
    // the view has another class; the quoted field name is used in that message.
    target.rcyCharmValue = Utils.findRequiredViewAsType(source, R.id.rcy_charm_value, "field 'rcyCharmValue'", RecyclerView.class);
    target.sbCharmValue = Utils.findRequiredViewAsType(source, R.id.sb_charm_value, "field 'sbCharmValue'", SeekBar.class);
    target.tvNowGrade = Utils.findRequiredViewAsType(source, R.id.tv_now_grade, "field 'tvNowGrade'", TextView.class);
    target.tvLableGrade = Utils.findRequiredViewAsType(source, R.id.tv_lable_grade, "field 'tvLableGrade'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvShowValue = Utils.findRequiredViewAsType(source, R.id.tv_show_value, "field 'tvShowValue'", TextView.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HaoValueFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call fails here instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the destroyed view hierarchy be garbage-collected while the
    // fragment instance lives on.
    target.rcyCharmValue = null;
    target.sbCharmValue = null;
    target.tvNowGrade = null;
    target.tvLableGrade = null;
    target.tvHint = null;
    target.tvShowValue = null;
    target.ivUserIcon = null;
  }
}
