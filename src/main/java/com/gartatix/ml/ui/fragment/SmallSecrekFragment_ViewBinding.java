/*
 * Binds SmallSecrekFragment's three annotated fields to their views in the given root. It fails
 * with a message naming the field when a view is missing or of another type; unbind clears the
 * fields again.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.gartatix.ml.R;

public class SmallSecrekFragment_ViewBinding implements Unbinder {
  private SmallSecrekFragment target;

  @UiThread
  public SmallSecrekFragment_ViewBinding(SmallSecrekFragment target, View source) {
    this.target = target;

    target.rcySmallSecrek = Utils.findRequiredViewAsType(source, R.id.rcy_small_secrek, "field 'rcySmallSecrek'", RecyclerView.class);
    target.refreshSmallSecrek = Utils.findRequiredViewAsType(source, R.id.refresh_small_secrek, "field 'refreshSmallSecrek'", EasyRefreshLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallSecrekFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the check above reject a second unbind. Each field is then
    // nulled, so the fragment no longer holds the views.
    this.target = null;

    target.rcySmallSecrek = null;
    target.refreshSmallSecrek = null;
    target.nestedScrollView = null;
  }
}
