package com.briveno.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briveno.ui.view.refresh.RefreshViewHolder;
import com.briveno.ui.view.refresh.adapter.RefreshAdapter;

import java.util.List;
import java.util.Map;

/**
 * RefreshAdapter whose row types each inflate the layout the type map gives them; the first and
 * the last positions show the pull-to-refresh header and footer.
 */
public abstract class MultiItemAdapter<T> extends RefreshAdapter<T> {

    private Map<Integer, Integer> typeMap;
    private Object actionListener;

    public MultiItemAdapter(List<T> items, Map<Integer, Integer> typeMap) {
        super(items, null);
        this.typeMap = typeMap;
    }

    public abstract RefreshViewHolder createViewHolder(View itemView, int itemType);

    public abstract void bindViewHolder(RefreshViewHolder holder, T item);

    /**
     * RefreshAndPullRecyclerView reads the pull header and footer right after attaching.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (getHeaderView() == null) {
            addHeaderAndFooter(recyclerView.getContext());
        }
    }

    @Override
    public RefreshViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(typeMap.get(viewType), parent, false);
        return createViewHolder(itemView, viewType);
    }

    @Override
    public void bindItem(RefreshViewHolder holder, T data) {
        bindViewHolder(holder, data);
    }

    /**
     * The screen that handles the rows' actions.
     */
    public void setActionListener(Object actionListener) {
        this.actionListener = actionListener;
    }
}
