/*
 * Binds MessageFragment's system-message row, its two text views and the recent-session list into
 * the fragment's fields, and routes clicks on the row to onViewClicked(). The row is both a field
 * and a click target. It is looked up once as a plain View, then cast into the fragment field and
 * also kept in llSystemMessageView for unbind. unbind nulls the fragment fields first and then
 * detaches the row's listener.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  private View llSystemMessageView;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    // The description names both uses, so a missing id produces an exception message that mentions
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.ll_system_message, "field 'llSystemMessage' and method 'onViewClicked'");
    target.llSystemMessage = Utils.castView(view, R.id.ll_system_message, "field 'llSystemMessage'", LinearLayout.class);
    llSystemMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view is not forwarded.
        target.onViewClicked();
      }
    });
    target.tvSystemMessageLast = Utils.findRequiredViewAsType(source, R.id.tv_system_message_last, "field 'tvSystemMessageLast'", TextView.class);
    target.tvSystemMessageCount = Utils.findRequiredViewAsType(source, R.id.tv_system_message_count, "field 'tvSystemMessageCount'", TextView.class);
    target.rcyRecentContact = Utils.findRequiredViewAsType(source, R.id.rcy_recent_contact, "field 'rcyRecentContact'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSystemMessage = null;
    target.tvSystemMessageLast = null;
    target.tvSystemMessageCount = null;
    target.rcyRecentContact = null;

    llSystemMessageView.setOnClickListener(null);
    llSystemMessageView = null;
  }
}
