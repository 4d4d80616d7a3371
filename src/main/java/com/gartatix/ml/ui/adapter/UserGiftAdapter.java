/*
 * Binds each received gift to a cell of its icon and count.
 */
package com.gartatix.ml.ui.adapter;

import android.content.Context;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.UserGiftBean;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;

import java.util.List;

/*
 * 类作用描述   收到的礼物：礼物图标和数量
 */
public class UserGiftAdapter extends BaseRecyclerAdapter<UserGiftBean> {

    public UserGiftAdapter(Context context, int layoutId, List<UserGiftBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder.ViewHolder holder, UserGiftBean item, int position) {
        holder.setImageUrl(R.id.iv_gift, item.getIcon());
        // A count of 3 shows "x3".
        holder.setText(R.id.tv_num, "x" + item.getNum());
    }
}
