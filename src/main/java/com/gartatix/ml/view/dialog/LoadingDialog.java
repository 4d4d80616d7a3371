/*
 * Creates, but does not show, a small loading dialog: a spinning image above a message, sized 100
 * by 80 dp. Neither the back key nor an outside tap can close it, so the caller must show and
 * dismiss the returned Dialog itself.
 */
package com.gartatix.ml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.briveno.util.DisplayUtil;

public class LoadingDialog {

    public static Dialog create(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.loading_dialog, null);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        ImageView image = (ImageView) view.findViewById(R.id.img);
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading);
        image.startAnimation(animation);

        tipTextView.setText(msg);

        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The sizes are given in dp and converted to pixels, so the box keeps its physical size
        // across screen densities.
        int width = DisplayUtil.dpToPx(100.0F, context);
        int height = DisplayUtil.dpToPx(80.0F, context);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(width, height));

        return dialog;
    }

    public static Dialog create(Context context, int msg) {
        // Resolves the string resource and delegates to the text overload.
        return create(context, context.getResources().getString(msg));
    }
}
