/*
 * Wires the withdraw-history screen's views into the activity. The constructor looks up the back
 * icon, title, bar container, list and swipe-refresh layout once, and gives the back icon a click
 * handler that calls the activity's onViewClicked. unbind reverses all of it: it nulls the
 * activity's fields and detaches the click listener, and it may run only once.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class WithdrawHistoryActivity_ViewBinding implements Unbinder {
  private WithdrawHistoryActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View layoutTopbarIvLeftView;

  @UiThread
  public WithdrawHistoryActivity_ViewBinding(WithdrawHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawHistoryActivity_ViewBinding(final WithdrawHistoryActivity target, View source) {
    this.target = target;

    View view;
    // A missing view throws here, and the quoted text names the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    layoutTopbarIvLeftView = view;
    // The debouncing listener filters out repeat taps that arrive in quick succession, so a double
    // tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", View.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.topbar = null;
    target.rv = null;
    target.srl = null;

    // Detaching the listener drops the anonymous class's hold on the activity.
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
  }
}
