/*
 * Contract for a screen, so shared code such as ResponseHandler can reach its context, dialogs,
 * toasts and loading indicator.
 */
package com.gartatix.ml.base;

import android.content.Context;
import android.support.v4.app.DialogFragment;

/*
 * 类作用描述   view的toast，dialog和context
 */
public interface BaseView {
    Context getBaseContext();

    void showDialog(DialogFragment dialog);

    void showToast(String message);

    void showLoading();

    void hideLoading();
}
