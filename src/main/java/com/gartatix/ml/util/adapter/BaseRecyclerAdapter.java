/*
 * Inflates layoutId for every row, wraps it in RecyclerViewHolder.ViewHolder and wires the
 * parent's click listeners once per holder. onBindViewHolder then passes convert the item at the
 * bound position.
 */
package com.gartatix.ml.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One layout per row; subclasses bind a row's item in convert. The list is kept by reference, so
 * callers change it and notify.
 */
public abstract class BaseRecyclerAdapter<T> extends BaseRecyclerAdapter2<RecyclerViewHolder.ViewHolder> {

    protected Context context;
    private int layoutId;
    private List<T> datas;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    @Override
    public RecyclerViewHolder.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it, because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        RecyclerViewHolder.ViewHolder holder = new RecyclerViewHolder.ViewHolder(itemView);
        bindItemClick(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder.ViewHolder holder, int position) {
        // position lies between 0 and size minus 1, and a null list never gets here because it
        // reports no rows.
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list is accepted and shows as an empty list.
        return datas == null ? 0 : datas.size();
    }

    protected abstract void convert(RecyclerViewHolder.ViewHolder holder, T item, int position);
}
