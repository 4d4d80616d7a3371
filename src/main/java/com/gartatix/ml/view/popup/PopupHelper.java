/*
 * Shows a small two-choice popup just below an anchor view, with an icon and a title on each side.
 * It reports taps and dismissal to a PopupActionListener. Each tap calls its listener method and
 * then dismisses the popup, so onDismiss2 follows every button callback. It also fires when an
 * outside touch closes the popup.
 */
package com.gartatix.ml.view.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartatix.ml.R;

public class PopupHelper {
    public final static int STAMP_ICON = R.mipmap.stamp;
    public final static int CLEAR_ICON = R.mipmap.clear_delete;

    /**
     * The content is measured with no constraints, so the popup is exactly as large as its icons
     * and titles need. The listener must be non-null, because all three callbacks call it without
     * a check.
     */
    public static PopupWindow showSelectPopup(View v, int leftRes, String leftTitle, int rightRes, String rightTitle, PopupActionListener listener) {
        View contentView = View.inflate(v.getContext(), R.layout.popupwindow_selected, null);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width=contentView.getMeasuredWidth();
        int height=contentView.getMeasuredHeight();
        PopupWindow popupWindow = new PopupWindow(contentView, width, height, false);
        ImageView iv_photo = contentView.findViewById(R.id.iv_pop_img);
        ImageView iv_photo2 = contentView.findViewById(R.id.iv_pop_img2);
        iv_photo.setImageResource(leftRes);
        iv_photo2.setImageResource(rightRes);
        TextView content1 = contentView.findViewById(R.id.tv_pop_content);
        TextView content2 = contentView.findViewById(R.id.tv_pop_content2);
        // A null title shows as empty text.
        content1.setText(leftTitle == null ? "" : leftTitle);
        content2.setText(rightTitle == null ? "" : rightTitle);

        LinearLayout leftLayout = contentView.findViewById(R.id.ll_pop);
        LinearLayout rightLayout = contentView.findViewById(R.id.ll_pop2);


        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFirstButtonClick(v);
                popupWindow.dismiss();
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSecondButtonClick(v);
                popupWindow.dismiss();
            }
        });


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                listener.onDismiss2();
            }
        });
        // Setting a background together with outside-touchable and focusable lets a tap outside
        // the popup or the back key dismiss it.
        ColorDrawable dw = new ColorDrawable();
        //设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // The popup drops down below the anchor, shifted 30 pixels right of the anchor's left
        // edge.
        popupWindow.showAsDropDown(v, 30, 0);
        return popupWindow;
    }


    public interface PopupActionListener {

        public void onFirstButtonClick(View view);

        public void onSecondButtonClick(View view);

        public void onDismiss2();
    }
}
