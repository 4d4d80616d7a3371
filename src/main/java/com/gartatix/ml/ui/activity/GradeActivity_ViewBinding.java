/*
 * Connects GradeActivity's annotated fields to its layout views and sends clicks on the back image
 * to onViewClicked, which takes no arguments. The one-argument constructor searches the window's
 * decor view. unbind clears the fields and the listener, and fails if it is called twice.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.gartatix.ml.R;

public class GradeActivity_ViewBinding implements Unbinder {
  private GradeActivity target;

  /**
   * Held only so that unbind can detach the click listener.
   */
  private View backView;

  @UiThread
  public GradeActivity_ViewBinding(GradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GradeActivity_ViewBinding(final GradeActivity target, View source) {
    this.target = target;

    View view;
    target.flTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", FrameLayout.class);
    // This lookup throws if iv_back is missing from the layout, and the message names both the
    // field and the handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The clicked view is not passed on, because the handler takes no parameters, and quick repeat
    // taps are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tlGradeTitle = Utils.findRequiredViewAsType(source, R.id.tl_grade_title, "field 'tlGradeTitle'", SlidingTabLayout.class);
    target.vpGrade = Utils.findRequiredViewAsType(source, R.id.vp_grade, "field 'vpGrade'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GradeActivity target = this.target;
    // target is set to null on the first call, so a repeated unbind ends in this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flTop = null;
    target.ivBack = null;
    target.tlGradeTitle = null;
    target.vpGrade = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
