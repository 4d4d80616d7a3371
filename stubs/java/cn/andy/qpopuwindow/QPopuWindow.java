// Replacement of QPopuWindow 1.0 (cn.andy.qpopuwindow, not served): a long-press popup that shows a
// row of item texts above the touch point; a tap on an item closes it and reports the anchor view,
// its position and the item's index.
package cn.andy.qpopuwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class QPopuWindow extends PopupWindow {

    private final Context context;
    public final Builder builder = new Builder();

    private QPopuWindow(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static QPopuWindow getInstance(Context context) {
        return new QPopuWindow(context);
    }

    public interface OnPopuListItemClickListener {
        void onPopuListItemClick(View anchorView, int anchorViewPosition, int position);
    }

    public class Builder {
        private View anchorView;
        private int anchorViewPosition;
        private String[] items = new String[0];
        private int rawX;
        private int rawY;
        private OnPopuListItemClickListener listener;

        public Builder bindView(View anchorView, int anchorViewPosition) {
            this.anchorView = anchorView;
            this.anchorViewPosition = anchorViewPosition;
            return this;
        }

        public Builder setPopupItemList(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setPointers(int rawX, int rawY) {
            this.rawX = rawX;
            this.rawY = rawY;
            return this;
        }

        public Builder setOnPopuListItemClickListener(OnPopuListItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public void show() {
            LinearLayout row = new LinearLayout(context);
            row.setBackgroundColor(Color.parseColor("#CC000000"));
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < items.length; i++) {
                final int position = i;
                TextView item = new TextView(context);
                item.setText(items[i]);
                item.setTextColor(Color.WHITE);
                item.setPadding(padding, padding, padding, padding);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (listener != null) listener.onPopuListItemClick(anchorView, anchorViewPosition, position);
                    }
                });
                row.addView(item);
            }
            setContentView(row);
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            setWidth(row.getMeasuredWidth());
            setHeight(row.getMeasuredHeight());
            showAtLocation(anchorView, Gravity.NO_GRAVITY,
                    Math.max(rawX - row.getMeasuredWidth() / 2, 0), Math.max(rawY - row.getMeasuredHeight(), 0));
        }
    }
}
