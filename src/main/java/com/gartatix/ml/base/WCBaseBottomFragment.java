/*
 * DialogFragment base that builds its own titleless, transparent, full-width dialog pinned to the
 * bottom of the screen. The content comes from createContentView and is wired up in initDialog.
 * Dismissals are passed on to an optional DismissListener. Helpers return trimmed text, focus an
 * edit text after a delay and change the host window's alpha. Each host-window helper first checks
 * whether the activity is gone.
 */
package com.gartatix.ml.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatix.ml.R;

/*
 * 类作用描述   底部弹出Fragment弹出窗
 */
public abstract class WCBaseBottomFragment extends DialogFragment {

    /**
     * Called at the end of onCreateDialog, with the content view and a dialog whose window is
     * already set up.
     */
    public abstract void initDialog(View view, Dialog dialog);

    @NonNull
    protected abstract View createContentView();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onCreateDialog runs while the fragment is attached, so getActivity supplies a usable
        // context here.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // Must precede setContentView, because Android rejects window features once content has
        // been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = createContentView();
        dialog.setContentView(contentView);
        // A touch outside always cancels; this class offers no switch for it.
        dialog.setCanceledOnTouchOutside(true);

        //Window 初始化
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(getActivity(), android.R.color.transparent)));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        initDialog(contentView, dialog);
        return dialog;
    }

    /**
     * Trims surrounding whitespace; for example "  ab " gives "ab".
     */
    public String getTextString(TextView tv) {
        return tv.getText().toString().trim();
    }


    /**
     * After 200 ms on the view's queue, the field is made focusable in touch mode first so that
     * requestFocus can take effect.
     */
    public void focusEditTextDelayed(final EditText editText) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        }, 200);
    }

    /**
     * Only one listener is kept; a later setDismissListener replaces it, and null removes it.
     */
    private DismissListener dismissListener;

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The framework's dismissal handling runs before the listener is notified.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * True when the fragment is detached or its activity is finishing.
     */
    public boolean isActivityGone() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    /**
     * For example 0.5f makes the host window half transparent. Nothing changes when the activity
     * is gone.
     */
    public void setWindowAlpha(float alpha) {
        if (isActivityGone()) return;
        Activity activity = getActivity();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
