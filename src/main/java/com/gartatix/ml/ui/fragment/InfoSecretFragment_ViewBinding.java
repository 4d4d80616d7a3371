/*
 * Binds InfoSecretFragment's RecyclerView and SwipeRefreshLayout fields from the inflated view,
 * and clears both on unbind. The constructor must run on the UI thread, and unbind may be called
 * only once.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class InfoSecretFragment_ViewBinding implements Unbinder {
  private InfoSecretFragment target;

  @UiThread
  public InfoSecretFragment_ViewBinding(InfoSecretFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSecretFragment target = this.target;
    // A second unbind throws because target is already null; the fields are cleared so the old
    // views can be collected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.srl = null;
  }
}
