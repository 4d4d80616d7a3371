/*
 * Binds InputInfoActivity's views by id and sends clicks from four of them to its onViewClicked.
 * The constructor looks up each required view, casts it to the field's type and assigns the field.
 * Each clickable view is also kept here so that unbind can remove its listener. unbind nulls the
 * target's fields and these references, and a second call throws, so the binding is single-use.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.CircleImageView;

public class InputInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that marks the binding as cleared.
   */
  private InputInfoActivity target;

  /**
   * This field and the next three are kept only so unbind can detach their click listeners.
   */
  private View layoutTopbarIvLeftView;

  private View headerView;

  private View sexView;

  private View submitView;

  @UiThread
  public InputInfoActivity_ViewBinding(InputInfoActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputInfoActivity_ViewBinding(final InputInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    layoutTopbarIvLeftView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks. This is separate from the
    // ClickUtil.isFastClick check that onViewClicked applies to the submit button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Non-clickable views are found and cast in one call, and no reference is kept here.
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.inputinfo_header, "field 'inputinfoHeader' and method 'onViewClicked'");
    target.inputinfoHeader = Utils.castView(view, R.id.inputinfo_header, "field 'inputinfoHeader'", CircleImageView.class);
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inputinfo_ll_sex, "field 'inputinfoLlSex' and method 'onViewClicked'");
    target.inputinfoLlSex = Utils.castView(view, R.id.inputinfo_ll_sex, "field 'inputinfoLlSex'", LinearLayout.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inputinfoEtNickname = Utils.findRequiredViewAsType(source, R.id.inputinfo_et_nickname, "field 'inputinfoEtNickname'", EditText.class);
    target.inputinfoEtPwd = Utils.findRequiredViewAsType(source, R.id.inputinfo_et_pwd, "field 'inputinfoEtPwd'", EditText.class);
    target.inputinfoEtConfirmpwd = Utils.findRequiredViewAsType(source, R.id.inputinfo_et_confirmpwd, "field 'inputinfoEtConfirmpwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.inputinfo_tv_ok, "field 'inputinfoTvOk' and method 'onViewClicked'");
    target.inputinfoTvOk = Utils.castView(view, R.id.inputinfo_tv_ok, "field 'inputinfoTvOk'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // topbar is declared as a plain View, so no cast is needed.
    target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.inputinfoTvSex = Utils.findRequiredViewAsType(source, R.id.inputinfo_tv_sex, "field 'inputinfoTvSex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputInfoActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means this binding no longer holds the activity, even while the
    // remaining lines run.
    this.target = null;

    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.inputinfoHeader = null;
    target.inputinfoLlSex = null;
    target.inputinfoEtNickname = null;
    target.inputinfoEtPwd = null;
    target.inputinfoEtConfirmpwd = null;
    target.inputinfoTvOk = null;
    target.topbar = null;
    target.inputinfoTvSex = null;

    // Removing the listeners stops the views from holding inner-class references back to the
    // activity.
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
    headerView.setOnClickListener(null);
    headerView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
