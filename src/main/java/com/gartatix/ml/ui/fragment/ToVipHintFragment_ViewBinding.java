/*
 * Assigns the hint text, the two buttons and the ll_open_locked container of ToVipHintFragment's
 * layout to its fields, and clears them on unbind. Only fields are bound; no button clicks are
 * wired here.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class ToVipHintFragment_ViewBinding implements Unbinder {
  private ToVipHintFragment target;

  @UiThread
  public ToVipHintFragment_ViewBinding(final ToVipHintFragment target, View source) {
    this.target = target;

    target.tvHintVip = Utils.findRequiredViewAsType(source, R.id.tv_hint_vip, "field 'tvHintVip'", TextView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btCommint = Utils.findRequiredViewAsType(source, R.id.bt_commint, "field 'btCommint'", Button.class);
    // The view must be a FrameLayout; another class in the layout makes this lookup throw.
    target.llOpenLocked = Utils.findRequiredViewAsType(source, R.id.ll_open_locked, "field 'llOpenLocked'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToVipHintFragment target = this.target;
    // target becomes null so that a repeated unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHintVip = null;
    target.btCancel = null;
    target.btCommint = null;
    target.llOpenLocked = null;
  }
}
