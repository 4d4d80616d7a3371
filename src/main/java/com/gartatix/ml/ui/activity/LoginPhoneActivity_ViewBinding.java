/*
 * Wires the views of the phone-login screen into the activity's fields and routes taps on four of
 * them to one handler. The constructors look up each view by id under a root view and cast it into
 * the matching field. For each clickable view they also keep the view in a private field and
 * attach a debouncing listener that calls onViewClicked with the tapped view. unbind reverses
 * this: it clears the activity fields, detaches the listeners and drops the references, and it may
 * run only once per binding.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class LoginPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here is what marks the binding as already
   * released.
   */
  private LoginPhoneActivity target;

  /**
   * The four View fields keep the clickable views themselves, so unbind can still remove their
   * listeners after the activity's fields are cleared.
   */
  private View viewLayoutTopbarIvLeft;

  private View viewLoginphoneTvForgetpwd;

  private View viewLoginphoneTvRegister;

  private View viewLoginphoneTvLogin;

  @UiThread
  public LoginPhoneActivity_ViewBinding(LoginPhoneActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPhoneActivity_ViewBinding(final LoginPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with this description string when the id is absent, so a layout without the
    // view breaks at bind time rather than on a later tap.
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    viewLayoutTopbarIvLeft = view;
    // All four listeners call the same onViewClicked, which must tell them apart by the view it
    // receives; debouncing drops repeat taps that arrive before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.loginphoneEtUsername = Utils.findRequiredViewAsType(source, R.id.loginphone_et_username, "field 'loginphoneEtUsername'", EditText.class);
    target.loginphoneEtPwd = Utils.findRequiredViewAsType(source, R.id.loginphone_et_pwd, "field 'loginphoneEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.loginphone_tv_forgetpwd, "field 'loginphoneTvForgetpwd' and method 'onViewClicked'");
    target.loginphoneTvForgetpwd = Utils.castView(view, R.id.loginphone_tv_forgetpwd, "field 'loginphoneTvForgetpwd'", TextView.class);
    viewLoginphoneTvForgetpwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginphone_tv_register, "field 'loginphoneTvRegister' and method 'onViewClicked'");
    target.loginphoneTvRegister = Utils.castView(view, R.id.loginphone_tv_register, "field 'loginphoneTvRegister'", TextView.class);
    viewLoginphoneTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginphone_tv_login, "field 'loginphoneTvLogin' and method 'onViewClicked'");
    target.loginphoneTvLogin = Utils.castView(view, R.id.loginphone_tv_login, "field 'loginphoneTvLogin'", TextView.class);
    viewLoginphoneTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any second call fail at the check above instead
    // of detaching listeners twice.
    this.target = null;

    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.loginphoneEtUsername = null;
    target.loginphoneEtPwd = null;
    target.loginphoneTvForgetpwd = null;
    target.loginphoneTvRegister = null;
    target.loginphoneTvLogin = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the released activity.
    viewLayoutTopbarIvLeft.setOnClickListener(null);
    viewLayoutTopbarIvLeft = null;
    viewLoginphoneTvForgetpwd.setOnClickListener(null);
    viewLoginphoneTvForgetpwd = null;
    viewLoginphoneTvRegister.setOnClickListener(null);
    viewLoginphoneTvRegister = null;
    viewLoginphoneTvLogin.setOnClickListener(null);
    viewLoginphoneTvLogin = null;
  }
}
