/*
 * Builds a chained modal dialog from the view_confirm_dialog layout. It can hold a header image, a
 * title, a message, a download progress area and up to two buttons. The constructor only stores
 * the context and the default display. build() then inflates the layout, keeps every child view in
 * a field and creates the Dialog, so it must run before any setter, show() or setProgress(). Each
 * setter fills one area and returns this for chaining; button clicks dismiss the dialog before
 * calling the caller's listener.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartatix.ml.R;

public class ConfirmDialog {
    private Context context;

    private Dialog dialog;
    private LinearLayout layoutBg;
    private ImageView headerImg;
    private TextView titleView;
    private TextView msgView;
    private RelativeLayout loadLayout;
    private TextView appNameView;
    private TextView sizeView;
    private TextView percentView;
    private ProgressBar progressBar;
    private LinearLayout btnLayout;
    private TextView negButton;
    private TextView posButton;
    private Display display;
    private View line1;
    private View line2;

    /**
     * Looks up the default display once here; build() later reads its width to size the dialog.
     */
    public ConfirmDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Until this runs, the dialog and every view field are null, so calling a setter first throws
     * a NullPointerException. Calling it again inflates a fresh layout and replaces the Dialog
     * held in the field.
     */
    public ConfirmDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_confirm_dialog, null);
        layoutBg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        headerImg = (ImageView) view.findViewById(R.id.iv_header_img);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        msgView = (TextView) view.findViewById(R.id.tv_msg);
        appNameView = (TextView) view.findViewById(R.id.tv_app_name);
        sizeView = (TextView) view.findViewById(R.id.tv_size);
        percentView = (TextView) view.findViewById(R.id.tv_percent);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_percent);
        negButton = (TextView) view.findViewById(R.id.tv_neg);
        posButton = (TextView) view.findViewById(R.id.tv_pos);
        line1 = view.findViewById(R.id.v_line_1);
        line2 = view.findViewById(R.id.v_line_2);
        loadLayout = (RelativeLayout) view.findViewById(R.id.rel_load);
        btnLayout = (LinearLayout) view.findViewById(R.id.lin_btn);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Fixes the card width to 80% of the display width, truncated to int, with the height
        // wrapping its content; a 1080 px wide display gives 864 px.
        layoutBg.setLayoutParams(new FrameLayout.LayoutParams((int)( 0.8 *display
                .getWidth()), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Like every content setter here, this sets its view to VISIBLE as well as filling it, so
     * callers never toggle visibility themselves.
     */
    public ConfirmDialog setHeaderImage(int iconId) {
        headerImg.setVisibility(View.VISIBLE);
        headerImg.setImageResource(iconId);
        return this;
    }

    public ConfirmDialog setTitle(int titleId) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(titleId);
        return this;
    }

    public ConfirmDialog setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public ConfirmDialog setMessage(String msg) {
        msgView.setVisibility(View.VISIBLE);
        msgView.setText(msg);
        return this;
    }

    public ConfirmDialog setMessage(int msgId) {
        msgView.setVisibility(View.VISIBLE);
        msgView.setText(msgId);
        return this;
    }

    /**
     * Shows the download area and puts the given size text into sizeView. The app name view is
     * made visible, but its text is left as the layout has it. The percent text carries no number
     * until setProgress is first called.
     */
    public ConfirmDialog showDownload(String size) {
        loadLayout.setVisibility(View.VISIBLE);
        appNameView.setVisibility(View
                .VISIBLE);
        sizeView.setVisibility(View.VISIBLE);
        percentView.setVisibility(View.VISIBLE);
        sizeView.setText(size);
        percentView.setText(String.format("正在下载", 0));
        return this;
    }

    /**
     * Returns nothing, so it is not part of the builder chain and can be called repeatedly while
     * the dialog is shown. Values below 100 put the number into the percent text; 45 gives the
     * prefix followed by 45%, because %% is a literal percent sign. Any value of 100 or more
     * switches to the completion text.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        if (progress < 100) {
            percentView.setText(String.format("正在下载%d%%", progress));
        } else {
            percentView.setText("下载完成");
        }
    }

    public ConfirmDialog setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        return this;
    }

    public ConfirmDialog setCanceledOnTouchOutside(boolean dismiss) {
        dialog.setCanceledOnTouchOutside(dismiss);
        return this;
    }

    /**
     * The String and int overloads all end in the String-and-color version; -1 is the sentinel for
     * keeping the text color the layout defines.
     */
    public ConfirmDialog setNegativeButton(String msg, final View.OnClickListener listener) {
        return setNegativeButton(msg, -1, listener);
    }

    public ConfirmDialog setNegativeButton(int resId, final View.OnClickListener listener) {
        return setNegativeButton(resId, -1, listener);
    }

    public ConfirmDialog setNegativeButton(int resId, int color, final View.OnClickListener
            listener) {
        return setNegativeButton(context.getString(resId), color, listener);
    }

    public ConfirmDialog setNegativeButton(String msg, int color, final View.OnClickListener
            listener) {
        btnLayout.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        negButton.setVisibility(View.VISIBLE);
        if (color != -1) {
            // color is a color resource id, resolved to an actual color value through
            // ContextCompat.getColor.
            negButton.setTextColor(ContextCompat.getColor(context, color));
        }
        negButton.setText(msg);
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes first, so the button closes the dialog even when listener is
                // null. dismiss does not notify an OnCancelListener; only cancel paths reach it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * Resolves the string resource and defers to the String overload; unlike the negative button,
     * there is no color option.
     */
    public ConfirmDialog setPositiveButton(int resId, final View.OnClickListener listener) {
        String msg = context.getString(resId);
        return setPositiveButton(msg, listener);
    }

    public ConfirmDialog setPositiveButton(String msg, final View.OnClickListener listener) {
        btnLayout.setVisibility(View.VISIBLE);
        // line1 is shown only with the positive button and line2 only with the negative one, so
        // each line view appears only when its button does.
        line1.setVisibility(View.VISIBLE);
        posButton.setVisibility(View.VISIBLE);
        posButton.setText(msg);
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public ConfirmDialog setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener)
    {
        dialog.setOnCancelListener(listener);
        return this;
    }

    /**
     * Nothing is shown when the context is an Activity that is finishing; any other context shows
     * unconditionally.
     */
    public void show() {
        if ((context instanceof Activity)) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        dialog.show();
    }

    /**
     * Does nothing if build() never ran. Otherwise Dialog.cancel notifies the OnCancelListener set
     * through setOnCancelListener and then dismisses.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
