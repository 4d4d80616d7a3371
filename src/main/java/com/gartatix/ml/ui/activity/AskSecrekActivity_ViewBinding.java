/*
 * Binds AskSecrekActivity's question field and submit view, and routes clicks on submit and on the
 * back view to onViewClicked, which tells them apart by view id. unbind clears both fields and
 * detaches both listeners, and a second unbind throws.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class AskSecrekActivity_ViewBinding implements Unbinder {
  private AskSecrekActivity target;

  /**
   * Kept only to detach the listeners in unbind. The back view has no field on the activity, so it
   * is held only here.
   */
  private View tvSubmitView;
  private View tvChatBackView;

  @UiThread
  public AskSecrekActivity_ViewBinding(AskSecrekActivity target) {
    // Looks views up in the decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskSecrekActivity_ViewBinding(final AskSecrekActivity target, View source) {
    this.target = target;

    View view;
    target.etQuestion = Utils.findRequiredViewAsType(source, R.id.et_question, "field 'etQuestion'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    // Debounced: a click that comes before an earlier click's posted reset is dropped, so a double
    // tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat_back, "method 'onViewClicked'");
    tvChatBackView = view;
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
    AskSecrekActivity target = this.target;
    // A second unbind fails here instead of touching listeners that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etQuestion = null;
    target.tvSubmit = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvChatBackView.setOnClickListener(null);
    tvChatBackView = null;
  }
}
