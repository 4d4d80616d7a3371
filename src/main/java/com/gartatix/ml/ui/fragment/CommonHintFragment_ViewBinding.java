/*
 * Assigns CommonHintFragment's four view fields from an inflated layout and clears them on unbind.
 * Each lookup throws, naming the field, if the id is absent or the view has another class.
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

public class CommonHintFragment_ViewBinding implements Unbinder {
  private CommonHintFragment target;

  @UiThread
  public CommonHintFragment_ViewBinding(CommonHintFragment target, View source) {
    this.target = target;

    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btCommint = Utils.findRequiredViewAsType(source, R.id.bt_commint, "field 'btCommint'", Button.class);
    target.llOpenLocked = Utils.findRequiredViewAsType(source, R.id.ll_open_locked, "field 'llOpenLocked'", FrameLayout.class);
    target.tvHintContent = Utils.findRequiredViewAsType(source, R.id.tv_hint_content, "field 'tvHintContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared first, so a second unbind finds null and throws instead of
    // running twice. The fields are then nulled to drop the view references.
    CommonHintFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btCancel = null;
    target.btCommint = null;
    target.llOpenLocked = null;
    target.tvHintContent = null;
  }
}
