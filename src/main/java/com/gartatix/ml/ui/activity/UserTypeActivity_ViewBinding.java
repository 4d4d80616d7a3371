/*
 * Binds a UserTypeActivity's rvLebal list and tvNext text into its fields, and sends tvNext clicks
 * through a debouncing listener to onViewClicked(View). Both lookups throw IllegalStateException
 * naming the field if the id is missing or mistyped. unbind clears both fields and the listener,
 * and throws if called again.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class UserTypeActivity_ViewBinding implements Unbinder {
  private UserTypeActivity target;

  /**
   * Raw tvNext view, kept so unbind can remove its listener.
   */
  private View tvNextView;

  @UiThread
  public UserTypeActivity_ViewBinding(UserTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserTypeActivity_ViewBinding(final UserTypeActivity target, View source) {
    this.target = target;

    View view;
    target.rvLebal = Utils.findRequiredViewAsType(source, R.id.rv_lebal, "field 'rvLebal'", RecyclerView.class);
    // Looked up untyped so the same view can feed both the typed field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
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
    UserTypeActivity target = this.target;
    // The second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLebal = null;
    target.tvNext = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
