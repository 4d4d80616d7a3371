/*
 * Connects SecrekFragment to its layout. It finds each radio button, stores it in the fragment's
 * field and forwards its clicks to onViewClicked, then fills the four RecyclerView and four
 * EasyRefreshLayout fields. The views that have click listeners are also kept in this object, so
 * unbind can remove those listeners after it clears the fragment's fields. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.gartatix.ml.R;

public class SecrekFragment_ViewBinding implements Unbinder {
  private SecrekFragment target;

  /**
   * Kept only so unbind can detach the listener set on each radio button.
   */
  private View secrekView;
  private View toAnswerView;
  private View answeredView;
  private View questionView;

  @UiThread
  public SecrekFragment_ViewBinding(final SecrekFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView then checks that the view is a
    // RadioButton before the field is assigned.
    view = Utils.findRequiredView(source, R.id.cb_secrek, "field 'cbSecrek' and method 'onViewClicked'");
    target.cbSecrek = Utils.castView(view, R.id.cb_secrek, "field 'cbSecrek'", RadioButton.class);
    secrekView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding the click to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The same steps repeat for the other three radio buttons. All four share one handler, which
    // switches on the view id.
    view = Utils.findRequiredView(source, R.id.cb_to_answer, "field 'cbToAnswer' and method 'onViewClicked'");
    target.cbToAnswer = Utils.castView(view, R.id.cb_to_answer, "field 'cbToAnswer'", RadioButton.class);
    toAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_answered, "field 'cbAnswered' and method 'onViewClicked'");
    target.cbAnswered = Utils.castView(view, R.id.cb_answered, "field 'cbAnswered'", RadioButton.class);
    answeredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_question, "field 'cbQuestion' and method 'onViewClicked'");
    target.cbQuestion = Utils.castView(view, R.id.cb_question, "field 'cbQuestion'", RadioButton.class);
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The lists and refresh layouts get no listeners here, so only their fields are set.
    target.rcySecrek = Utils.findRequiredViewAsType(source, R.id.rcy_secrek, "field 'rcySecrek'", RecyclerView.class);
    target.rcyWaitAnswer = Utils.findRequiredViewAsType(source, R.id.rcy_wait_answer, "field 'rcyWaitAnswer'", RecyclerView.class);
    target.rcyAnswered = Utils.findRequiredViewAsType(source, R.id.rcy_answered, "field 'rcyAnswered'", RecyclerView.class);
    target.rcyQuestion = Utils.findRequiredViewAsType(source, R.id.rcy_question, "field 'rcyQuestion'", RecyclerView.class);
    target.refreshSecrek = Utils.findRequiredViewAsType(source, R.id.refresh_secrek, "field 'refreshSecrek'", EasyRefreshLayout.class);
    target.refreshWaitAnswer = Utils.findRequiredViewAsType(source, R.id.refresh_wait_answer, "field 'refreshWaitAnswer'", EasyRefreshLayout.class);
    target.refreshAnswered = Utils.findRequiredViewAsType(source, R.id.refresh_answered, "field 'refreshAnswered'", EasyRefreshLayout.class);
    target.refreshQuestion = Utils.findRequiredViewAsType(source, R.id.refresh_question, "field 'refreshQuestion'", EasyRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecrekFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.cbSecrek = null;
    target.cbToAnswer = null;
    target.cbAnswered = null;
    target.cbQuestion = null;
    target.rcySecrek = null;
    target.rcyWaitAnswer = null;
    target.rcyAnswered = null;
    target.rcyQuestion = null;
    target.refreshSecrek = null;
    target.refreshWaitAnswer = null;
    target.refreshAnswered = null;
    target.refreshQuestion = null;

    // Listeners are removed through the views kept here, because the lines above have already
    // cleared the fragment's references to them.
    secrekView.setOnClickListener(null);
    secrekView = null;
    toAnswerView.setOnClickListener(null);
    toAnswerView = null;
    answeredView.setOnClickListener(null);
    answeredView = null;
    questionView.setOnClickListener(null);
    questionView = null;
  }
}
