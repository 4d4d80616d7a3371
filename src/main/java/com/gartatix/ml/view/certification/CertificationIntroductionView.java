/*
 * A step view that inflates its layout and lets a caller supply the start button's click handler,
 * which moves the flow to the next step.
 */
package com.gartatix.ml.view.certification;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gartatix.ml.R;

/**
 * 认证介绍
 */

public class CertificationIntroductionView extends LinearLayout {

  private Button startButton;

  public CertificationIntroductionView(Context context) {
    this(context, null);
  }

  public CertificationIntroductionView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.layout_certification_introduction_view, this);
    startButton = findViewById(R.id.bt_certification_start);
  }

  /**
   * Replaces any earlier listener, and does nothing if the layout lacks the start button.
   */
  public void setonCertificationStart(OnClickListener listener) {
    if (startButton != null) {
      startButton.setOnClickListener(listener);
    }
  }

}
