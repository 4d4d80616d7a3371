/*
 * Fills a grid of the user's private photos: each cell shows the image, a lock for picType 2 and
 * the buy count, and getItem lets the host look up the photo behind a tapped cell.
 */
package com.gartatix.ml.ui.adapter;

import android.app.Activity;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;

import java.util.List;

/*
 * 类作用描述   我的私照网格：收费私照(picType 2)带锁标记，显示购买人数
 */
public class PrivatePicAdapter extends BaseRecyclerAdapter<PrivatePicBean> {

    /**
     * The same list handed to the base adapter, kept so getItem can index it.
     */
    private List<PrivatePicBean> pics;

    public PrivatePicAdapter(Activity activity, int layoutId, List<PrivatePicBean> pics) {
        super(activity, layoutId, pics);
        this.pics = pics;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public PrivatePicBean getItem(int position) {
        return pics.get(position);
    }

    @Override
    protected void convert(RecyclerViewHolder.ViewHolder holder, PrivatePicBean bean, int position) {
        holder.setImageUrl(R.id.iv_pic, bean.getPicUrl());
        holder.setVisible(R.id.iv_lock, bean.getPicType() == 2);
        holder.setText(R.id.tv_num, String.valueOf(bean.getPicBuyNum()));
    }
}
