/*
 * Shows the VIP price options as rows of name and display price, and outlines the row at
 * selectedPosition in red and every other row in gray; the host picks the row with
 * setSelectedPosition and reads it back with getSelectedPosition.
 */
package com.gartatix.ml.ui.adapter;

import android.content.Context;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.VipPriceBean;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;

import java.util.List;

/*
 * 类作用描述   VIP价格列表，选中的一行高亮
 */
public class PriceAdapter extends BaseRecyclerAdapter<VipPriceBean> {

    /**
     * -1 matches no row, so all rows draw gray until a row is set.
     */
    private int selectedPosition = -1;

    public PriceAdapter(Context context, int layoutId, List<VipPriceBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Only stores the index; rows already on screen keep their old border until the host refreshes
     * the list.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(RecyclerViewHolder.ViewHolder holder, VipPriceBean item, int position) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_price, item.getShowPrice());
        holder.setBackgroundRes(R.id.ll_price, position == selectedPosition
                ? R.drawable.shape_corner4_stroke_red2 : R.drawable.shape_corner4_stroke_gray);
    }
}
