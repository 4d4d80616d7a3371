/*
 * Shows gold purchase options as single-choice cards. A click on a row calls selectItem, which
 * moves the checked flag from one bean to another and refreshes only the old and new rows. convert
 * then styles each row from its bean's flag alone. selectedPosition holds the last row chosen
 * through selectItem, while getCheckedItem reads the flags on the beans themselves.
 */
package com.gartatix.ml.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.GoldPriceBean;

import java.util.List;

public class GoldPriceAdapter extends BaseQuickAdapter<GoldPriceBean, BaseViewHolder> {

    /**
     * -1 means no row has been chosen through selectItem yet.
     */
    private int selectedPosition = -1;
    /**
     * These four fields hold resource IDs. convert turns them into actual colors or drawables
     * through ContextCompat, using the row's context.
     */
    private final int selectedTextColor;
    private final int selectedBackground;
    private final int unselectedBackground;
    private final int unselectedPriceColor;

    public GoldPriceAdapter(@Nullable List<GoldPriceBean> data) {
        super(R.layout.item_buygold, data);

        selectedBackground = R.drawable.shape_corner4_solid_red2;
        unselectedBackground = R.drawable.shape_corner4_stroke_gray;
        selectedTextColor = android.R.color.white;
        unselectedPriceColor = R.color.colorAccent;

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick( BaseQuickAdapter adapter, View view, int position) {
                selectItem(position);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, GoldPriceBean item) {
        // All styling below comes from this flag, so a row redrawn after notifyItemChanged matches
        // its bean.
        boolean isChecked = item.isChecked();

        LinearLayout llBuyGold = helper.getView(R.id.ll_bug_gold);
        Context context = llBuyGold.getContext();

        //选中时填充颜色，未选中时仅绘制边框
        int background = isChecked ? selectedBackground : unselectedBackground;
        llBuyGold.setBackground(ContextCompat.getDrawable(context, background));

        TextView tvGoldNum = helper.getView(R.id.tv_buygold_gold);
        tvGoldNum.setText(item.getShowCoin());

        TextView tvMoney = helper.getView(R.id.tv_buygold_money);
        tvMoney.setText(item.getShowPrice());

        TextView tvHint = helper.getView(R.id.tv_bug_hint);
        // Checked rows draw all three texts in white on the filled shape. Unchecked rows use black
        // for the coin, gray for the hint and the accent color for the price.
        if (isChecked){
            int white = ContextCompat.getColor(context, selectedTextColor);
            tvHint.setTextColor(white);
            tvMoney.setTextColor(white);
            tvGoldNum.setTextColor(white);
        } else {
            tvGoldNum.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            tvHint.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
            tvMoney.setTextColor(ContextCompat.getColor(context, unselectedPriceColor));
        }

    }

    /**
     * Example: with row 2 selected, selectItem(5) unchecks bean 2 and refreshes row 2, then checks
     * bean 5 and refreshes row 5. Choosing the current row returns at once, so a second click
     * never clears the choice. index must lie within the data.
     */
    public void selectItem(int index) {
        if (selectedPosition == index) return;

        List<GoldPriceBean> data = getData();
        if (data == null) return;

        // Nothing needs unchecking before the first selection.
        if (selectedPosition != -1) {
            data.get(selectedPosition).setChecked(false);
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = index;
        data.get(index).setChecked(true);
        notifyItemChanged(index);
    }

    /**
     * Returns the first bean whose flag is set, or null when none is. It reads the flags, not
     * selectedPosition.
     */
    public GoldPriceBean getCheckedItem() {
        List<GoldPriceBean> data = getData();
        for (int i = 0; i < data.size(); i++) {
            GoldPriceBean item = data.get(i);
            if (item.isChecked()) {
                return item;
            }
        }
        return null;
    }
}
