/*
 * Binds a MessageMainFragment's title tab strip, top frame and pager fields to views in its
 * layout, and sends taps on the search icon to the fragment's onViewClicked. The constructor runs
 * on the UI thread against an already inflated view tree. unbind reverses both steps, and a second
 * unbind call throws.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.gartatix.ml.R;

public class MessageMainFragment_ViewBinding implements Unbinder {
  private MessageMainFragment target;

  /**
   * Kept only so unbind can take the click listener off the search icon.
   */
  private View searchView;

  @UiThread
  public MessageMainFragment_ViewBinding(final MessageMainFragment target, View source) {
    this.target = target;

    View view;
    target.tl_message_title = Utils.findRequiredViewAsType(source, R.id.tl_message_title, "field 'tl_message_title'", SlidingTabLayout.class);
    target.flTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", FrameLayout.class);
    target.vp_message = Utils.findRequiredViewAsType(source, R.id.vp_message, "field 'vp_message'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    searchView = view;
    // The debouncing listener ignores a tap that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageMainFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl_message_title = null;
    target.flTop = null;
    target.vp_message = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
