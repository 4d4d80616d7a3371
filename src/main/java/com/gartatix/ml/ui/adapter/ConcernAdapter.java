/*
 * Binds followed users to rows through BaseRecyclerAdapter and passes call taps to a
 * ConcernAdapterListener given at construction. The online state isLine picks the state icon and
 * label. On a call tap it also picks which listener method runs: values above 2 go to
 * onDoNotDisturb, and every other value goes to onCallClick, including offline and busy users.
 */
package com.gartatix.ml.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.briveno.util.ImageLoader;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.ConcernBean;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * Rows of followed users (or fans): avatar, name, age, online state, signature and price, with a
 * call button. A user in do-not-disturb (any state other than 0 offline, 1 free, 2 busy) is not
 * called.
 */
public class ConcernAdapter extends BaseRecyclerAdapter<ConcernBean> {

    /**
     * Callbacks the owning screen implements for this list.
     */
    public interface ConcernAdapterListener {
        void onItemClick(ConcernBean bean);

        void onCallClick(ConcernBean bean);

        void onDoNotDisturb();
    }

    private ConcernAdapterListener listener;

    public ConcernAdapter(Activity activity, int layoutId, List<ConcernBean> datas, ConcernAdapterListener listener) {
        super(activity, layoutId, datas);
        this.listener = listener;
    }

    @Override
    protected void convert(RecyclerViewHolder.ViewHolder holder, final ConcernBean item, int position) {
        ImageLoader.loadImage(context, item.getIcon(), (ImageView) holder.getView(R.id.iv_bg));
        holder.setText(R.id.tv_nickname, item.getNickName());
        holder.setText(R.id.tv_age, item.getAge() + "");
        // Sex 1 gets the boy badge; every other value gets the girl badge.
        holder.setBackgroundRes(R.id.tv_age, item.getSex() == 1 ? R.drawable.find_boy : R.drawable.find_girl);
        holder.setText(R.id.tv_desc, item.getSignature());
        // The video price is shown followed by the coins-per-minute unit.
        holder.setText(R.id.tv_price, item.getVideoPrice() + "金币/分钟");
        if (item.getIsLine() == 0) {
            holder.setImageResource(R.id.iv_state, R.mipmap.statered);
            holder.setText(R.id.tv_state, "离线");
        } else if (item.getIsLine() == 1) {
            holder.setImageResource(R.id.iv_state, R.mipmap.stategreen);
            holder.setText(R.id.tv_state, "可撩");
        } else if (item.getIsLine() == 2) {
            holder.setImageResource(R.id.iv_state, R.mipmap.stategrey);
            holder.setText(R.id.tv_state, "繁忙");
        } else {
            // Any value outside 0 to 2, such as 3, shows the grey do-not-disturb state.
            holder.setImageResource(R.id.iv_state, R.mipmap.stategrey);
            holder.setText(R.id.tv_state, "勿扰");
        }
        // Made visible on every bind, so a recycled row always shows the call button.
        holder.setVisible(R.id.iv_call, true);
        holder.setOnClickListener(R.id.iv_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: isLine 3 goes to onDoNotDisturb, while 0 (offline) still reaches
                // onCallClick.
                if (item.getIsLine() > 2) {
                    listener.onDoNotDisturb();
                } else {
                    listener.onCallClick(item);
                }
            }
        });
    }
}
