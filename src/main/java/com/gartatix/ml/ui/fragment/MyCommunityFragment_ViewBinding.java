/*
 * Assigns the single rcyDynamic RecyclerView from the inflated layout to MyCommunityFragment's
 * field and nulls it on unbind. A missing or mistyped view throws during binding.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class MyCommunityFragment_ViewBinding implements Unbinder {
  private MyCommunityFragment target;

  @UiThread
  public MyCommunityFragment_ViewBinding(final MyCommunityFragment target, View source) {
    this.target = target;

    target.rcyDynamic = Utils.findRequiredViewAsType(source, R.id.rcy_dynamic, "field 'rcyDynamic'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommunityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, any further unbind call throws above.
    this.target = null;

    target.rcyDynamic = null;
  }
}
