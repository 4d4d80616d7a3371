/*
 * Turns a subclass-built content view into a titleless dialog with a transparent background,
 * pinned to the top or bottom edge and stretched to full width. Every show* variant routes to
 * showWithGravity. That method can configure either this dialog or another Dialog passed in. It
 * asks the subclass for a new view through createContentView and hands both to initDialog last. It
 * returns the dialog without calling show(), so the caller must show it. Two helpers change the
 * host activity's window alpha and close the soft keyboard.
 */
package com.gartatix.ml.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gartatix.ml.R;

/*
 * 类作用描述   弹出dialog基类
 */
public abstract class BaseBottomDialog extends Dialog {

    public BaseBottomDialog(@NonNull Context context) {
        // Every instance uses the app's BottomDialog style, whichever constructor path a subclass
        // takes.
        super(context, R.style.BottomDialog);
    }

    /**
     * Called once per showWithGravity call, so each call installs a freshly created view.
     */
    @NonNull
    public abstract View createContentView();

    /**
     * Receives the same view that was set as content, after the window gravity, width and
     * background are already applied.
     */
    public abstract void initDialog(View v, Dialog dialog);

    /**
     * Configures the given dialog, not this one, but still builds its content from this object's
     * createContentView and initDialog.
     */
    public Dialog showAtTop(Dialog dlg) {
        return showWithGravity(dlg, Gravity.TOP, true);
    }

    public Dialog showAtTop() {
        return showWithGravity(this, Gravity.TOP, true);
    }

    public Dialog showAtBottom(Dialog dlg) {
        return showWithGravity(dlg, Gravity.BOTTOM, true);
    }

    public Dialog showAtBottom() {
        return showWithGravity(this, Gravity.BOTTOM, true);
    }

    /**
     * The cancelable flag only controls cancel on touch outside; cancel by the back key is left
     * unchanged.
     */
    public Dialog showWithGravity(int gravity, boolean cancelable) {
        return showWithGravity(this, gravity, cancelable);
    }

    public Dialog showWithGravity(Dialog dlg, int gravity, boolean cancelable) {
        // The feature request must come before setContentView, because Android rejects window
        // features once content has been added.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = createContentView();
        dlg.setContentView(contentView);
        dlg.setCanceledOnTouchOutside(cancelable);
        Window window = dlg.getWindow();
        // Replaces the themed window background, so only what the content view draws is visible
        // around its edges.
        window.setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(dlg.getContext(), android.R.color.transparent)));
        // Window attributes are read, edited and written back, and the change only takes effect
        // through setAttributes.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = gravity;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        initDialog(contentView, dlg);
        return dlg;
    }

    /**
     * Alpha runs from 0 to 1; for example 0.5f makes the whole host window half transparent.
     * Clearing FLAG_DIM_BEHIND drops any dimming on that window, and a null activity is ignored.
     */
    public void setActivityAlpha(Activity activity, float alpha) {
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Shows and then at once hides the keyboard for the given view. If this dialog's soft input
     * state is not explicitly hidden, it also hides the keyboard of whatever view holds focus. A
     * null view returns before anything happens.
     */
    public void toggleSoftInput(Activity activity, EditText view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);//显示软件盘
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //关闭软件盘

        InputMethodManager imm2 = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The mask keeps only the state bits of softInputMode and drops the adjust bits. A state
        // of unspecified or visible therefore still triggers the second hide.
        if ((getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            //若软键盘状态未设为隐藏，关闭当前焦点的软件盘
            if (getCurrentFocus() != null)
                imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
