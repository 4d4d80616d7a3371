/*
 * Shows a payment dialog built from dialog_paytype2, with a price, a description and two
 * selectable options, Alipay and WeChat. The choice is recorded in payType as 1 or 2. build()
 * inflates the layout, keeps the views and wires every click handler, then creates the Dialog, so
 * it must run before setPrice, setDesc or the dialog-level setters. Tapping an option row updates
 * payType and swaps the two check images. The pay button reports the current payType to
 * payTypeListener and then cancels the dialog.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.ml.R;

public class PayTypeDialog {
    private Context context;

    private Dialog dialog;
    private LinearLayout layoutBg;
    private TextView priceView;
    private TextView descView;

    private ImageView closeImg;
    private LinearLayout aliLayout;
    private ImageView aliCheckImg;
    private LinearLayout wechatLayout;
    private ImageView wechatCheckImg;

    private TextView payButton;
    private Display display;

    /**
     * Starts at 1, so pressing pay without tapping a row reports Alipay; this code sets no check
     * image until a row is tapped.
     */
    private int payType = 1;
    /**
     * Read only at click time, so it may be assigned directly or through setPayTypeListener,
     * before or after build().
     */
    public PayTypeDialog.OnPayTypeSelectedListener payTypeListener;

    public PayTypeDialog(Context context) {
        this.context = context;

        WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public PayTypeDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_paytype2, null);
        layoutBg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

        // Alipay or WeChat pay
        closeImg = (ImageView)view.findViewById(R.id.iv_close);
        aliCheckImg = (ImageView)view.findViewById(R.id.iv_select_ali);
        wechatCheckImg = (ImageView)view.findViewById(R.id.iv_select_wechat);
        aliLayout = (LinearLayout)view.findViewById(R.id.ll_ali);
        wechatLayout = (LinearLayout)view.findViewById(R.id.ll_wechat);
        payButton = (TextView)view.findViewById(R.id.tv_pay);

        priceView = (TextView)view.findViewById(R.id.tv_price);
        descView = (TextView)view.findViewById(R.id.tv_desc);

        // Listeners
        initListeners();

        // The listeners were wired before this Dialog existed. That works because they reach it
        // only at click time, through cancel(), which checks for null.
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The card width is 85% of the display width, so a 1080 px display gives 918 px; the
        // height wraps its content.
        layoutBg.setLayoutParams(new FrameLayout.LayoutParams((int)( 0.85 *display
                .getWidth()), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    private void initListeners() {
        // click to select pay type as Alipay or wechat
        aliLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row handler sets payType and both images together, so after any tap exactly
                // one option shows the selected image.
                payType = 1;
                aliCheckImg.setImageResource(R.mipmap.paytype_selected);
                wechatCheckImg.setImageResource(R.mipmap.paytype_noselect);
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                aliCheckImg.setImageResource(R.mipmap.paytype_noselect);
                wechatCheckImg.setImageResource(R.mipmap.paytype_selected);
            }
        });

        // clicking the close button dismisses the dialog
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through cancel() rather than dismiss, so an OnCancelListener set through
                // setOnCancelListener is told about the close.
                cancel();
            }
        });

        // report the selected pay type
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, pay simply closes the dialog. The
                // choice is reported before cancel(), so an OnCancelListener also fires after a
                // pay tap.
                if(payTypeListener != null){
                    payTypeListener.onPayTypeSelected(payType);
                }

                cancel();
            }
        });
    }

    /**
     * Listener for the selected pay type, Alipay or wechat
     */
    public interface OnPayTypeSelectedListener {
        // payType 1-alipay, 2-wechat
        void onPayTypeSelected(int payType);
    }

    /**
     * Unlike the content setters of the other dialogs, this one leaves visibility alone and writes
     * straight into the layout's view.
     */
    public PayTypeDialog setPrice(String price) {
        priceView.setText(price);
        return this;
    }

    public PayTypeDialog setDesc(String desc) {
        descView.setText(desc);
        return this;
    }

    public PayTypeDialog setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        return this;
    }

    public PayTypeDialog setCanceledOnTouchOutside(boolean dismiss) {
        dialog.setCanceledOnTouchOutside(dismiss);
        return this;
    }

    public PayTypeDialog setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    /**
     * When the host is an Activity that is finishing, nothing is shown; other contexts show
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

    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public PayTypeDialog setPayTypeListener(OnPayTypeSelectedListener listener){
        this.payTypeListener = listener;
        return this;
    }
}
