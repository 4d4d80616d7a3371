package com.gartatix.ml.util.adapter.more;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Calls onScrolled(View) when a scroll comes to rest with the list's last row in view; screens
 * override it to load the next page.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || manager == null) {
            return;
        }
        int lastVisible = -1;
        if (manager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, position);
            }
        }
        if (manager.getItemCount() > 0 && lastVisible >= manager.getItemCount() - 1) {
            onScrolled(recyclerView);
        }
    }

    /**
     * The list was scrolled to its end.
     */
    public void onScrolled(View view) {
    }
}
