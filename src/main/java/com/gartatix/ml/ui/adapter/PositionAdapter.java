/*
 * Page-indicator dots: convert draws the dot at selectedPosition with the selected shape and every
 * other dot with the normal one, and never reads the item data.
 */
package com.gartatix.ml.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.base.PositionItem;

import java.util.List;

/*
 * 类作用描述   页面指示器：每页一个圆点，当前页高亮
 */
public class PositionAdapter extends BaseQuickAdapter<PositionItem, BaseViewHolder> {

    /**
     * Starts at 0, so the first dot is lit before any call.
     */
    private int selectedPosition;

    public PositionAdapter(List<PositionItem> data) {
        super(R.layout.item_position, data);
    }

    /**
     * Rebinds only when the page changes, since ViewPager reports the position on every scroll
     * step.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position) return;
        selectedPosition = position;
        // A full rebind, so the previous dot goes back to normal.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, PositionItem item) {
        helper.setBackgroundRes(R.id.v_dot, helper.getAdapterPosition() == selectedPosition
                ? R.drawable.shape_dot_selected : R.drawable.shape_dot_normal);
    }
}
