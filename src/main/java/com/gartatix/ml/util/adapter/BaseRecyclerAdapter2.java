package com.gartatix.ml.util.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row clicks of a RecyclerView adapter: a click or long click on a row's view goes to the
 * ItemClickListener with the holder and its adapter position.
 */
public abstract class BaseRecyclerAdapter2<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Called once per new holder; the position is read when the row is clicked.
     */
    protected void bindItemClick(final VH holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return itemClickListener != null
                        && itemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
    }
}
