package com.gartatix.ml.util.adapter.more;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The header of a list whose adapter is a LoadMoreWrapperAdapter.
 */
public class HeaderHelper {

    public static void addHeaderView(RecyclerView recyclerView, View view) {
        ((LoadMoreWrapperAdapter) recyclerView.getAdapter()).addHeaderView(view);
    }

    /**
     * Removes every header the list has.
     */
    public static void removeHeaderView(RecyclerView recyclerView) {
        LoadMoreWrapperAdapter adapter = (LoadMoreWrapperAdapter) recyclerView.getAdapter();
        while (adapter.getHeaderCount() > 0) {
            adapter.removeHeaderView(adapter.getHeaderView(0));
        }
    }
}
