/*
 * Turns each wallet record into a row of its text, its time and a signed amount labelled in gold
 * or diamonds.
 */
package com.gartatix.ml.ui.adapter;

import android.content.Context;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.PurseHistoryBean;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;

import java.util.List;

/*
 * 类作用描述   钱包明细：内容、时间和金币或钻石的变动
 */
public class PurseHistoryAdapter extends BaseRecyclerAdapter<PurseHistoryBean> {

    public PurseHistoryAdapter(Context context, int layoutId, List<PurseHistoryBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder.ViewHolder holder, PurseHistoryBean item, int position) {
        holder.setText(R.id.tv_content, item.getContent());
        // A null time shows blank; otherwise the 'T' between date and time becomes a space.
        holder.setText(R.id.tv_date, item.getCreateTime() == null ? "" : item.getCreateTime().replace('T', ' '));
        // 金币变动为0时显示钻石变动，例如 -10金币、+5钻石
        int amount = item.getGold() != 0 ? item.getGold() : item.getDiamond();
        // Only positive amounts get a "+", negatives keep their own "-", and a record with both
        // values 0 reads "0钻石".
        holder.setText(R.id.tv_amount, (amount > 0 ? "+" : "") + amount + (item.getGold() != 0 ? "金币" : "钻石"));
    }
}
