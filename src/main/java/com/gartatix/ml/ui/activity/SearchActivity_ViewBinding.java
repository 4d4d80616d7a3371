/*
 * Binds a SearchActivity's top bar, the etSearch field and the ivSearch icon into the activity's
 * fields. Clicks on layoutTopbarIvLeft, layoutTopbarTvLeft and ivSearch all go to one
 * onViewClicked(View) handler. Each lookup throws IllegalStateException naming the field if its id
 * is absent or holds another view class, so the layout must be set first. unbind nulls the six
 * fields, detaches the three listeners, and fails if called twice.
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

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Each clickable view is kept raw, one field per view, so unbind can remove its listener.
   */
  private View layoutTopbarIvLeftView;
  private View layoutTopbarTvLeftView;
  private View ivSearchView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Searches the whole window from the decor view. This assumes setContentView has already run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The local view variable is reused for each clickable lookup. Its value is copied to a field
    // and given a listener before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft' and method 'onViewClicked'");
    target.layoutTopbarIvLeft = Utils.castView(view, R.id.layout_topbar_iv_left, "field 'layoutTopbarIvLeft'", ImageView.class);
    layoutTopbarIvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked, which lets the one handler tell the three sources
        // apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_topbar_tv_left, "field 'layoutTopbarTvLeft' and method 'onViewClicked'");
    target.layoutTopbarTvLeft = Utils.castView(view, R.id.layout_topbar_tv_left, "field 'layoutTopbarTvLeft'", TextView.class);
    layoutTopbarTvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title, right-hand text and search field get no listener, so only the three views above
    // need raw references.
    target.layoutTopbarTvTitle = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_title, "field 'layoutTopbarTvTitle'", TextView.class);
    target.layoutTopbarTvRight = Utils.findRequiredViewAsType(source, R.id.layout_topbar_tv_right, "field 'layoutTopbarTvRight'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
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
    SearchActivity target = this.target;
    // Copying target to a local before clearing this.target lets the fields below still be nulled,
    // while any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTopbarIvLeft = null;
    target.layoutTopbarTvLeft = null;
    target.layoutTopbarTvTitle = null;
    target.layoutTopbarTvRight = null;
    target.etSearch = null;
    target.ivSearch = null;

    // Only the three stored clickable views had listeners, so they are the only ones detached.
    layoutTopbarIvLeftView.setOnClickListener(null);
    layoutTopbarIvLeftView = null;
    layoutTopbarTvLeftView.setOnClickListener(null);
    layoutTopbarTvLeftView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
