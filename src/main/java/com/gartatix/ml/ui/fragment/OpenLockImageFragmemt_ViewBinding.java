/*
 * Connects OpenLockImageFragmemt's annotated fields to the views of its inflated layout and clears
 * them again. The constructor looks up each id as the declared widget type, and unbind nulls every
 * field, which is why setMoneyText checks for a null view when a price reply comes late.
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

public class OpenLockImageFragmemt_ViewBinding implements Unbinder {
  private OpenLockImageFragmemt target;

  @UiThread
  public OpenLockImageFragmemt_ViewBinding(OpenLockImageFragmemt target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so renaming an id or changing a widget class has to be done in both places.
    target.tvOpenLockedMoney = Utils.findRequiredViewAsType(source, R.id.tv_open_locked_money, "field 'tvOpenLockedMoney'", TextView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btCommint = Utils.findRequiredViewAsType(source, R.id.bt_commint, "field 'btCommint'", Button.class);
    target.llOpenLocked = Utils.findRequiredViewAsType(source, R.id.ll_open_locked, "field 'llOpenLocked'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenLockImageFragmemt target = this.target;
    // The target is cleared before the fields, so a second unbind fails at once instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOpenLockedMoney = null;
    target.btCancel = null;
    target.btCommint = null;
    target.llOpenLocked = null;
    target.tvTitle = null;
  }
}
