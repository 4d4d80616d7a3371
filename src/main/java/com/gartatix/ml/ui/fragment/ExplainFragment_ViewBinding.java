/*
 * Looks up the etQq input and the two explain containers in the inflated view, stores them in
 * ExplainFragment's fields, and clears them on unbind. No click handlers are installed.
 */
package com.gartatix.ml.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class ExplainFragment_ViewBinding implements Unbinder {
  private ExplainFragment target;

  @UiThread
  public ExplainFragment_ViewBinding(final ExplainFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class stops binding here with an exception, before the
    // fragment can use any field.
    target.etQq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'etQq'", EditText.class);
    target.llExplain = Utils.findRequiredViewAsType(source, R.id.ll_explain, "field 'llExplain'", LinearLayout.class);
    target.flExplain = Utils.findRequiredViewAsType(source, R.id.fl_explain, "field 'flExplain'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExplainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target marks the binding as spent; a later unbind throws above.
    this.target = null;

    target.etQq = null;
    target.llExplain = null;
    target.flExplain = null;
  }
}
