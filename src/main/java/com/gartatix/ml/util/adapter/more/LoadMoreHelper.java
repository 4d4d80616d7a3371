package com.gartatix.ml.util.adapter.more;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The loading footer of a list whose adapter is a LoadMoreWrapperAdapter.
 */
public class LoadMoreHelper {

    /**
     * The footer's state; Normal while the list has no footer.
     */
    public static LoadingFooter.State getState(RecyclerView recyclerView) {
        LoadingFooter footer = findFooter(recyclerView);
        return footer == null ? LoadingFooter.State.Normal : footer.getState();
    }

    /**
     * Sets the state of the footer the list already has.
     */
    public static void setState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footer = findFooter(recyclerView);
        if (footer != null) {
            footer.setState(state);
        }
    }

    /**
     * Shows the footer in the given state, adding it when the list has none. A list shorter than
     * one page gets no footer: it holds everything there is. A tap on the footer goes to
     * clickListener.
     */
    public static void setState(Activity activity, RecyclerView recyclerView, int pageSize,
                                LoadingFooter.State state, View.OnClickListener clickListener) {
        if (!(recyclerView.getAdapter() instanceof LoadMoreWrapperAdapter)) {
            return;
        }
        LoadMoreWrapperAdapter adapter = (LoadMoreWrapperAdapter) recyclerView.getAdapter();
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            setState(recyclerView, state);
            return;
        }
        LoadingFooter footer = findFooter(recyclerView);
        if (footer == null) {
            footer = new LoadingFooter(activity);
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        footer.setOnClickListener(clickListener);
    }

    private static LoadingFooter findFooter(RecyclerView recyclerView) {
        if (!(recyclerView.getAdapter() instanceof LoadMoreWrapperAdapter)) {
            return null;
        }
        for (View view : ((LoadMoreWrapperAdapter) recyclerView.getAdapter()).getFooterViews()) {
            if (view instanceof LoadingFooter) {
                return (LoadingFooter) view;
            }
        }
        return null;
    }
}
