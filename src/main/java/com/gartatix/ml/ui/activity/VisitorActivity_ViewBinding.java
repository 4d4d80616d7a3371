/*
 * Binds seven views of a VisitorActivity's layout into its fields, including the EasyRefreshLayout
 * container easylayoutVisitor. No listeners are attached, so click handling must be set up
 * elsewhere. Each lookup throws IllegalStateException naming the field if its id is absent or
 * mistyped. unbind only nulls the fields and throws when called a second time.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.gartatix.ml.R;

public class VisitorActivity_ViewBinding implements Unbinder {
  private VisitorActivity target;

  @UiThread
  public VisitorActivity_ViewBinding(VisitorActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorActivity_ViewBinding(final VisitorActivity target, View source) {
    this.target = target;

    // With no clickable views, each field is filled directly by findRequiredViewAsType and no
    // untyped reference is kept.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.rcyVisitor = Utils.findRequiredViewAsType(source, R.id.rcy_visitor, "field 'rcyVisitor'", RecyclerView.class);
    target.btOpenVip = Utils.findRequiredViewAsType(source, R.id.bt_open_vip, "field 'btOpenVip'", Button.class);
    // The cast fails if the layout puts anything other than EasyRefreshLayout at this id.
    target.easylayoutVisitor = Utils.findRequiredViewAsType(source, R.id.easylayout_visitor, "field 'easylayoutVisitor'", EasyRefreshLayout.class);
    target.tvVisitorNumber = Utils.findRequiredViewAsType(source, R.id.tv_visitor_number, "field 'tvVisitorNumber'", TextView.class);
    target.llVisitor = Utils.findRequiredViewAsType(source, R.id.ll_visitor, "field 'llVisitor'", LinearLayout.class);
    target.flNotVip = Utils.findRequiredViewAsType(source, R.id.fl_not_vip, "field 'flNotVip'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorActivity target = this.target;
    // A second call fails here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's view references, and there are no listeners to
    // remove.
    target.tvBack = null;
    target.rcyVisitor = null;
    target.btOpenVip = null;
    target.easylayoutVisitor = null;
    target.tvVisitorNumber = null;
    target.llVisitor = null;
    target.flNotVip = null;
  }
}
