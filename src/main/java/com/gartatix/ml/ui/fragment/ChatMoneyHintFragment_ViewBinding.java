/*
 * Wires four views of ChatMoneyHintFragment's layout to its single onViewClicked(View) handler,
 * and removes that wiring on unbind. The constructor looks up each view in the inflated source and
 * keeps it in a field. It then installs a debouncing listener that forwards the clicked view, so
 * the fragment can tell the four views apart by the view it receives. unbind may run only once.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class ChatMoneyHintFragment_ViewBinding implements Unbinder {
  private ChatMoneyHintFragment target;

  /**
   * These references exist only so unbind can detach the listeners; the fragment gets no field for
   * these views.
   */
  private View btLeftView;
  private View btRightView;
  private View llOpenLockedView;
  private View tvDeleteView;

  @UiThread
  public ChatMoneyHintFragment_ViewBinding(final ChatMoneyHintFragment target, View source) {
    this.target = target;

    View view;
    // If bt_left is missing from the layout, findRequiredView throws an exception that names the
    // view. A layout missing any of these four ids therefore fails at bind time, not at click
    // time.
    view = Utils.findRequiredView(source, R.id.bt_left, "method 'onViewClicked'");
    btLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_right, "method 'onViewClicked'");
    btRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_open_locked, "method 'onViewClicked'");
    llOpenLockedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    tvDeleteView = view;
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
    ChatMoneyHintFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing each listener drops the anonymous class that captured the fragment, so these views
    // no longer reach it.
    btLeftView.setOnClickListener(null);
    btLeftView = null;
    btRightView.setOnClickListener(null);
    btRightView = null;
    llOpenLockedView.setOnClickListener(null);
    llOpenLockedView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
