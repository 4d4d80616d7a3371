/*
 * Builds a chained modal message dialog the same way ConfirmDialog does, but inflates
 * view_msg_dialog and makes the card 74.6% of the display width. The constructor records the
 * context and the default display, and build() inflates the layout, keeps every child view and
 * creates the Dialog. The setters depend on that, so build() must come first. Setters fill and
 * reveal one area each and return this. setProgress updates the download area while the dialog is
 * open, and button clicks dismiss it before calling the caller's listener.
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

public class MessageDialog {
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
     * The display captured here is read only in build(), to compute the card width.
     */
    public MessageDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * All view fields and the dialog stay null until this runs, so any setter called before it
     * throws a NullPointerException. A second call replaces the held Dialog with a new one.
     */
    public MessageDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_msg_dialog, null);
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
        // The card width is 0.746 of the display width, truncated toward zero: 1080 px gives
        // 805.68, stored as 805 px. The height wraps its content.
        layoutBg.setLayoutParams(new FrameLayout.LayoutParams((int)( 0.746 *display
                .getWidth()), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Every content setter here switches its view to VISIBLE while filling it, so an area appears
     * only once it has been set.
     */
    public MessageDialog setHeaderImage(int iconId) {
        headerImg.setVisibility(View.VISIBLE);
        headerImg.setImageResource(iconId);
        return this;
    }

    public MessageDialog setTitle(int titleId) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(titleId);
        return this;
    }

    public MessageDialog setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public MessageDialog setMessage(String msg) {
        msgView.setVisibility(View.VISIBLE);
        msgView.setText(msg);
        return this;
    }

    public MessageDialog setMessage(int msgId) {
        msgView.setVisibility(View.VISIBLE);
        msgView.setText(msgId);
        return this;
    }

    /**
     * Reveals the download area and writes the given size string. The app name view becomes
     * visible with whatever text the layout holds. The percent view shows its fixed text with no
     * number until setProgress runs.
     */
    public MessageDialog showDownload(String size) {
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
     * Not chainable; meant to be called again and again as a download advances. Below 100 the
     * number is formatted in with a literal percent sign, so 7 ends in 7%. At 100 or above, the
     * fixed completion text replaces it.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        if (progress < 100) {
            percentView.setText(String.format("正在下载%d%%", progress));
        } else {
            percentView.setText("下载完成");
        }
    }

    public MessageDialog setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        return this;
    }

    public MessageDialog setCanceledOnTouchOutside(boolean dismiss) {
        dialog.setCanceledOnTouchOutside(dismiss);
        return this;
    }

    /**
     * Both two-argument overloads pass -1, which the final overload treats as "leave the layout's
     * text color".
     */
    public MessageDialog setNegativeButton(String msg, final View.OnClickListener listener) {
        return setNegativeButton(msg, -1, listener);
    }

    public MessageDialog setNegativeButton(int resId, final View.OnClickListener listener) {
        return setNegativeButton(resId, -1, listener);
    }

    public MessageDialog setNegativeButton(int resId, int color, final View.OnClickListener
            listener) {
        return setNegativeButton(context.getString(resId), color, listener);
    }

    public MessageDialog setNegativeButton(String msg, int color, final View.OnClickListener
            listener) {
        btnLayout.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        negButton.setVisibility(View.VISIBLE);
        if (color != -1) {
            // A value other than -1 is taken as a color resource id and resolved with
            // ContextCompat.getColor before being applied.
            negButton.setTextColor(ContextCompat.getColor(context, color));
        }
        negButton.setText(msg);
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, and a null listener just closes it.
                // Because this is dismiss and not cancel, any OnCancelListener is not notified.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public MessageDialog setPositiveButton(int resId, final View.OnClickListener listener) {
        String msg = context.getString(resId);
        return setPositiveButton(msg, listener);
    }

    /**
     * Reveals the button row, line1 and the positive button; the negative button and line2 stay as
     * they were unless setNegativeButton is also called.
     */
    public MessageDialog setPositiveButton(String msg, final View.OnClickListener listener) {
        btnLayout.setVisibility(View.VISIBLE);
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

    public MessageDialog setOnCancelListener(@Nullable DialogInterface.OnCancelListener
                                                     listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    /**
     * Skips showing when the context is an Activity that is already finishing; non-Activity
     * contexts always show.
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
     * A no-op before build(); after it, Dialog.cancel fires the OnCancelListener and then
     * dismisses.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
