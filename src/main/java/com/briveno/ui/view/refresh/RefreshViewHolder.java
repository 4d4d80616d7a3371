/*
 * Base view holder for RefreshAdapter rows, extending the library's BaseViewHolder with a bindData
 * hook that subclasses fill with one item.
 */
package com.briveno.ui.view.refresh;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class RefreshViewHolder<T> extends BaseViewHolder{
    public RefreshViewHolder(View itemView) {
        super(itemView);
    }
    public abstract void bindData(T data);
}
