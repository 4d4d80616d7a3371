/*
 * Lists VIP price plans and tracks one tapped row. A tap stores its position and rebinds every
 * row, convert outlines the stored row in red and the rest in gray, and getSelected hands the
 * chosen plan to the caller.
 */
package com.gartatix.ml.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.VipInfo;

import java.util.List;

/*
 * 类作用描述   VIP套餐列表，点击一行即选中
 */
public class BuyGoldAdapter extends BaseQuickAdapter<VipInfo, BaseViewHolder> {

    /**
     * -1 means no row is picked, so no adapter position matches it in convert.
     */
    private int selectPosition = -1;

    public BuyGoldAdapter(List<VipInfo> data) {
        super(R.layout.item_rv_vipprice2, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setSelectPosition(position);
            }
        });
    }

    /**
     * Replaces the rows but keeps selectPosition, so the same index stays picked in the new list.
     */
    public void setData(List<VipInfo> data) {
        setNewData(data);
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        // A full rebind, so the previously outlined row also loses its red border.
        notifyDataSetChanged();
    }

    /**
     * null while nothing is selected or the position lies outside the list.
     */
    public VipInfo getSelected() {
        return selectPosition >= 0 && selectPosition < getData().size() ? getData().get(selectPosition) : null;
    }

    @Override
    protected void convert(BaseViewHolder helper, VipInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_price, item.getShowPrice());
        helper.setBackgroundRes(R.id.ll_price, helper.getAdapterPosition() == selectPosition
                ? R.drawable.shape_corner4_stroke_red2 : R.drawable.shape_corner4_stroke_gray);
    }
}
