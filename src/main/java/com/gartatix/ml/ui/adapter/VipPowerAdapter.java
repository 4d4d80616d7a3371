/*
 * Binds each VIP privilege to a row of its icon, set from its URL, and its name.
 */
package com.gartatix.ml.ui.adapter;

import android.content.Context;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.VipPowerBean;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;

import java.util.List;

/*
 * 类作用描述   VIP特权列表：图标和名称
 */
public class VipPowerAdapter extends BaseRecyclerAdapter<VipPowerBean> {

    public VipPowerAdapter(Context context, int layoutId, List<VipPowerBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder.ViewHolder holder, VipPowerBean item, int position) {
        holder.setImageUrl(R.id.iv_icon, item.getIcon());
        holder.setText(R.id.tv_name, item.getName());
    }
}
