/*
 * Binds FindPwdActivity's view fields to its layout by id. Clicks on the back icon, the get-code
 * button and the submit button go to the activity's onViewClicked(View). The constructor fails at
 * once if a required view is missing or has the wrong type. It also keeps each clickable view, so
 * unbind() can clear the activity's fields, remove the three listeners and refuse a second call.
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

public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  /**
   * Held separately from the activity's fields because unbind() nulls those fields before it
   * detaches the listeners.
   */
  private View viewLayoutTopbarIvLeft;

  private View viewFindpwdTvGetcode;

  private View viewFindpwdTvOk;

  /**
   * Searches the activity's window decor view, which contains its whole content layout.
   */
  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
    this.target = target;

    View view;
    // topbar is bound as a plain View, so no cast or type check is made for it.
    target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    viewLayoutTopbarIvLeft = view;
    // The debouncing listener drops a click while an earlier accepted click's re-enable runnable
    // is still pending. Otherwise it forwards the click to onViewClicked, which switches on the id
    // of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.findpwdEtUsername = Utils.findRequiredViewAsType(source, R.id.findpwd_et_username, "field 'findpwdEtUsername'", EditText.class);
    target.findpwdEtCode = Utils.findRequiredViewAsType(source, R.id.findpwd_et_code, "field 'findpwdEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.findpwd_tv_getcode, "field 'findpwdTvGetcode' and method 'onViewClicked'");
    target.findpwdTvGetcode = Utils.castView(view, R.id.findpwd_tv_getcode, "field 'findpwdTvGetcode'", TextView.class);
    viewFindpwdTvGetcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.findpwdEtPwd = Utils.findRequiredViewAsType(source, R.id.findpwd_et_pwd, "field 'findpwdEtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.findpwd_tv_ok, "field 'findpwdTvOk' and method 'onViewClicked'");
    target.findpwdTvOk = Utils.castView(view, R.id.findpwd_tv_ok, "field 'findpwdTvOk'", TextView.class);
    viewFindpwdTvOk = view;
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
    // target is nulled first, so any later call throws instead of clearing the views again.
    FindPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.findpwdEtUsername = null;
    target.findpwdEtCode = null;
    target.findpwdTvGetcode = null;
    target.findpwdEtPwd = null;
    target.findpwdTvOk = null;

    // Listeners are removed so the views no longer hold the anonymous listeners that reference the
    // activity.
    viewLayoutTopbarIvLeft.setOnClickListener(null);
    viewLayoutTopbarIvLeft = null;
    viewFindpwdTvGetcode.setOnClickListener(null);
    viewFindpwdTvGetcode = null;
    viewFindpwdTvOk.setOnClickListener(null);
    viewFindpwdTvOk = null;
  }
}
