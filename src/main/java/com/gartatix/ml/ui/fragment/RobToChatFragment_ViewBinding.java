/*
 * Looks up the fragment's RecyclerView and Chronometer by id in the inflated layout, stores them
 * in its fields, and clears those fields on unbind.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Chronometer;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class RobToChatFragment_ViewBinding implements Unbinder {
  private RobToChatFragment target;

  @UiThread
  public RobToChatFragment_ViewBinding(RobToChatFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so both
    // fields are non-null once construction ends.
    target.rcyRobtochat = Utils.findRequiredViewAsType(source, R.id.rcy_robtochat, "field 'rcyRobtochat'", RecyclerView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RobToChatFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyRobtochat = null;
    target.chronometer = null;
  }
}
