/*
 * ButterKnife binding for CommentDialogFragment. ButterKnife.bind in onCreateView creates it: the
 * constructor finds each annotated view in source by id and assigns it to the matching fragment
 * field. unbind, called from onDestroyView, sets those fields back to null.
 */
package com.gartatix.ml.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.LoadingEmptyLayout;

public class CommentDialogFragment_ViewBinding implements Unbinder {
  private CommentDialogFragment target;

  @UiThread
  public CommentDialogFragment_ViewBinding(CommentDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so dialog_comment must
    // contain all six ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LoadingEmptyLayout.class);
    target.tvTest = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'tvTest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDialogFragment target = this.target;
    // Clearing target first makes unbind single-use; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the fragment's view fields are null, so code that runs after onDestroyView must
    // check them.
    target.tvTitle = null;
    target.ivClose = null;
    target.rvComment = null;
    target.srl = null;
    target.emptyLayout = null;
    target.tvTest = null;
  }
}
