/*
 * Binds HomeFragment's six view fields and routes clicks on both tab TextViews to its single
 * onViewClicked, which branches by view id. The two clicked views are kept so that unbind can
 * detach their listeners and clear the fields.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Held only so unbind can remove the click listener; the fragment field alone would be nulled
   * first.
   */
  private View tuijianView;

  private View zuixinView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.homeFlContainer = Utils.findRequiredViewAsType(source, R.id.home_fl_container, "field 'homeFlContainer'", FrameLayout.class);
    // findRequiredView and castView are separate steps here because the same view is needed both
    // as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.home_tv_tuijian, "field 'homeTvTuijian' and method 'onViewClicked'");
    target.homeTvTuijian = Utils.castView(view, R.id.home_tv_tuijian, "field 'homeTvTuijian'", TextView.class);
    tuijianView = view;
    // The Butter Knife debouncing listener drops a second click posted before the first is
    // handled, so a double tap does not switch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_tv_zuixin, "field 'homeTvZuixin' and method 'onViewClicked'");
    target.homeTvZuixin = Utils.castView(view, R.id.home_tv_zuixin, "field 'homeTvZuixin'", TextView.class);
    zuixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeBar = Utils.findRequiredViewAsType(source, R.id.home_bar, "field 'homeBar'", RelativeLayout.class);
    target.homeShade = Utils.findRequiredViewAsType(source, R.id.home_shade, "field 'homeShade'", ImageView.class);
    // homeView1 is stored as a plain View, so no cast is needed.
    target.homeView1 = Utils.findRequiredView(source, R.id.home_view1, "field 'homeView1'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeFlContainer = null;
    target.homeTvTuijian = null;
    target.homeTvZuixin = null;
    target.homeBar = null;
    target.homeShade = null;
    target.homeView1 = null;

    // Listeners are removed so the views no longer hold a reference to the fragment through the
    // anonymous listener classes.
    tuijianView.setOnClickListener(null);
    tuijianView = null;
    zuixinView.setOnClickListener(null);
    zuixinView = null;
  }
}
