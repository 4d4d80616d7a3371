/*
 * Builds a bottom-sheet menu through chained calls: build() inflates the layout and creates the
 * BottomSheetDialog, the setters adjust the title and dialog behaviour, addItem queues rows, and
 * show() turns the queued rows into views before displaying the sheet. build() must run before any
 * setter or show(), because they all use the views and dialog it creates. Rows are numbered from 1
 * in the order they were added. Tapping a row reports its number to that row's listener and then
 * dismisses the sheet, and the cancel view dismisses it without reporting anything.
 */
package com.gartatix.ml.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.briveno.util.DisplayUtil;
import com.briveno.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出框
 */
public class ActionSheetDialog {
    private Context context;
    private BottomSheetDialog sheetDialog;

    private TextView titleView;
    private ScrollView scrollView;
    private LinearLayout itemContainer;

    /**
     * Rows queued by addItem. Null until the first call, and read only when show() runs
     * populateItems.
     */
    private List<ActionItem> items;
    private boolean hasTitle = false;

    private int bottomInset = 100;

    public ActionSheetDialog(Context context) {
        this.context = context;
        // Replaces the initial 100 with 7.5% of the screen height, so a 1920 px screen gives 144.
        bottomInset = (int) (DisplayUtil.getScreenHeight(context) * 0.075);
    }

    /**
     * 构建基础样式菜单
     */
    public ActionSheetDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_item_new, null);
        // A minimum width equal to the screen width keeps the sheet from shrinking to the width of
        // its content.
        view.setMinimumWidth(DisplayUtil.getScreenWidth(context));

        scrollView = (ScrollView) view.findViewById(R.id.sLayout_content);
        itemContainer = (LinearLayout) view.findViewById(R.id.lLayout_content);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        final TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetDialog.dismiss();
            }
        });

        sheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogStyle);
        // Runs when the dialog is cancelled, through the back key or an outside tap as allowed by
        // the two setters, and drops the dialog reference. A plain dismiss from the cancel view or
        // a menu row does not trigger it.
        sheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                sheetDialog = null;
            }
        });

        sheetDialog.setContentView(view);

        // After setContentView the inflated view sits inside a container supplied by
        // BottomSheetDialog. Making that container transparent leaves only the layout's own
        // background visible. Any exception here is logged, and build() still returns normally.
        try {
            ViewParent parent = view.getParent();
            ((ViewGroup) parent).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * 设置菜单标题
     */
    public ActionSheetDialog setTitle(String title) {
        hasTitle = true;
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置菜单标题
     */
    public ActionSheetDialog setTitleRes(int titleRes) {
        // Same as setTitle, but the text comes from a string resource resolved through the
        // context.
        hasTitle = true;
        titleView.setText(context.getText(titleRes));
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 是否可以按"返回键"消失
     */
    public ActionSheetDialog setCancelable(boolean isCancelable) {
        sheetDialog.setCancelable(isCancelable);
        return this;
    }

    /**
     * 是否可以取消
     */
    public ActionSheetDialog setCanceledOnTouchOutside(boolean isCancelable) {
        sheetDialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    /**
     * 设置dismiss监听器
     */
    public ActionSheetDialog setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        // The wrapper accepts a null listener. Each call replaces the earlier dismiss listener,
        // and the listener runs for every dismissal, cancellations included.
        sheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });

        return this;
    }

    /**
     * @param title    主文字
     * @param subtitle 副文字
     * @param iconRes  图标
     * @param color    颜色
     * @param listener 监听事件
     */
    public ActionSheetDialog addItem(String title, String subtitle, int iconRes, ItemColor color, OnItemClickListener listener) {
        // Created lazily, so a menu with no items keeps the field null, and populateItems treats
        // that as nothing to show.
        if (items == null) {
            items = new ArrayList<>();
        }

        items.add(new ActionItem(title, subtitle, iconRes, color, listener));
        return this;
    }

    /**
     * Holds one row's arguments until show() builds the view for that row.
     */
    public class ActionItem {
        String title;
        String subtitle;
        int iconRes;
        ItemColor color;
        OnItemClickListener listener;

        public ActionItem(String title, String subtitle, int iconRes, ItemColor color, OnItemClickListener listener) {
            this.title = title;
            this.subtitle = subtitle;
            this.iconRes = iconRes;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * Each constant carries a hex colour string. Enum constants are single shared instances, so
     * setColorValue changes the value for every user of that constant.
     */
    public enum ItemColor {
        Blue("#037BFF"),
        Red("#FF4E4E"),
        Green("#33C4C2"),
        Black("#333333");

        private String colorValue;

        ItemColor(String value) {
            this.colorValue = value;
        }

        public String getColorValue() {
            return colorValue;
        }

        public void setColorValue(String colorValue) {
            this.colorValue = colorValue;
        }
    }

    private void populateItems() {
        if (items == null || items.size() <= 0) {
            return;
        }

        int count = items.size();

        // 菜单项多的情况下, 限定下高度, 超出滚动
        if (count >= 8) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            // 设置ScrollView的高度为屏幕高度的一半
            params.height = DisplayUtil.getScreenHeight(context) / 2;
            scrollView.setLayoutParams(params);
        }

        // The counter starts at 1 so it can be reported directly as the position, and items.get(i
        // - 1) maps it back to the list index.
        for (int i = 1; i <= count; i++) {
            // 获取菜单内容
            ActionItem item = items.get(i - 1);

            String tv1 = item.title;
            String tv2 = item.subtitle;
            int iconRes = item.iconRes;

            final OnItemClickListener listener = item.listener;

            // 添加菜单项
            View containerView = LayoutInflater.from(context).inflate(R.layout.item_dialog_info, itemContainer, false);

            // An iconRes of 0 means no icon, and the image view is removed from the layout
            // entirely.
            if (iconRes != 0) {
                containerView.findViewById(R.id.iv).setVisibility(View.VISIBLE);
                ((ImageView) containerView.findViewById(R.id.iv)).setImageResource(iconRes);
            } else {
                containerView.findViewById(R.id.iv).setVisibility(View.GONE);
            }

            ((TextView) containerView.findViewById(R.id.tv1)).setText(tv1);

            // An empty subtitle collapses the second text line instead of leaving a blank one.
            if (StringUtils.isEmpty(tv2)) {
                containerView.findViewById(R.id.tv2).setVisibility(View.GONE);
            } else {
                containerView.findViewById(R.id.tv2).setVisibility(View.VISIBLE);
                ((TextView) containerView.findViewById(R.id.tv2)).setText(tv2);
            }

            // Captured for this row's click handler. The handler calls the listener without a null
            // check, so each addItem needs a non-null listener.
            final int position = i;
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                    sheetDialog.dismiss();
                }
            });

            // 第一个没有分割线
            if (i != 1) {
                // A 1 px full-width divider goes before every row after the first. Three items
                // therefore produce five child views: item, line, item, line, item.
                View lineView = new View(context);
                lineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_E5));
                itemContainer.addView(lineView);
            }

            itemContainer.addView(containerView);
        }
    }

    /**
     * 选择监听事件
     */
    public interface OnItemClickListener {
        /**
         * 选择之后触发
         *
         * @param position 选择的位置 1 从上到下依次类推
         */
        void onItemClick(int position);
    }

    /**
     * Row views are built here rather than in addItem, so items added after build() still appear.
     */
    public void show() {
        populateItems();
        sheetDialog.show();
    }
}
