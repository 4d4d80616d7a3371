/*
 * Binds the progress view, container and four step views of a CertificationActivity to its fields.
 * It also attaches a debounced click on the back icon that calls the activity's onViewClicked. The
 * lookups search the window's decor view by default, so the content view must be set first, and a
 * missing id throws. unbind nulls the fields and detaches the listener, and a second call throws.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.certification.CertificationIntroductionView;
import com.gartatix.ml.view.certification.CertificationPostImgView;
import com.gartatix.ml.view.certification.CertificationProgressView;
import com.gartatix.ml.view.certification.CertificationRecordView;
import com.gartatix.ml.view.certification.CertificationSelfieView;

public class CertificationActivity_ViewBinding implements Unbinder {
  private CertificationActivity target;

  /**
   * The back icon has no field in the activity, so this reference is its only handle and is needed
   * to remove its listener in unbind.
   */
  private View ivChatBackView;

  @UiThread
  public CertificationActivity_ViewBinding(CertificationActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationActivity_ViewBinding(final CertificationActivity target, View source) {
    this.target = target;

    View view;
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CertificationProgressView.class);
    target.flCertification = Utils.findRequiredViewAsType(source, R.id.fl_certification, "field 'flCertification'", FrameLayout.class);
    target.viewIntroduction = Utils.findRequiredViewAsType(source, R.id.view_introduction, "field 'viewIntroduction'", CertificationIntroductionView.class);
    target.viewPostImg = Utils.findRequiredViewAsType(source, R.id.view_post_img, "field 'viewPostImg'", CertificationPostImgView.class);
    target.viewRecord = Utils.findRequiredViewAsType(source, R.id.view_record, "field 'viewRecord'", CertificationRecordView.class);
    target.viewSelfie = Utils.findRequiredViewAsType(source, R.id.view_selfie, "field 'viewSelfie'", CertificationSelfieView.class);
    // Still a required lookup even though nothing stores it in the activity; a layout without this
    // id throws here.
    view = Utils.findRequiredView(source, R.id.iv_chat_back, "method 'onViewClicked'");
    ivChatBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Goes through the same stepBack path as the back key: one step back, or close on
        // the first step.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationActivity target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.flCertification = null;
    target.viewIntroduction = null;
    target.viewPostImg = null;
    target.viewRecord = null;
    target.viewSelfie = null;

    // Detaching the listener drops its reference to the activity.
    ivChatBackView.setOnClickListener(null);
    ivChatBackView = null;
  }
}
