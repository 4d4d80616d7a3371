/*
 * Puts header views above and footer views below the rows of another adapter, and shows them all
 * as one list. A wrapper position is split into three ranges: headers first, then the inner rows,
 * then the footers. Inner positions are shifted by the header count in both directions: in the
 * data notices passed up from the inner adapter, and in the calls sent down to it. Each header or
 * footer sits in a plain FrameLayout holder, and the view for its position is moved into that
 * frame when it is bound. In a grid or staggered layout, headers and footers take a whole row.
 */
package com.gartatix.ml.util.adapter.more;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter with header views above and footer views below its rows. The wrapped
 * adapter's changes are passed on shifted by the header count, and headers and footers span a
 * whole grid row.
 */
public class LoadMoreWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both view types sit at the very bottom of the int range, so they do not clash with the inner
     * adapter's own types. The inner adapter must not use these two values.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private RecyclerView.Adapter innerAdapter;
    private List<View> headerViews = new ArrayList<>();
    private List<View> footerViews = new ArrayList<>();

    public LoadMoreWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Passes the inner adapter's changes on in wrapper positions. For example, with 2 headers,
        // an insert of 3 rows at inner position 0 is notified as positions 2 to 4.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is not shifted and passed on; the whole list is refreshed.
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public View getHeaderView(int index) {
        return headerViews.get(index);
    }

    public List<View> getFooterViews() {
        return footerViews;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // Each change to the header or footer list refreshes the whole list, because every later
        // position moves.
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        headerViews.remove(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        footerViews.remove(view);
        notifyDataSetChanged();
    }

    private boolean isHeader(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooter(int position) {
        // With 1 header and 10 inner rows, positions 11 and up are footers.
        return position >= getHeaderCount() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        // For example, 2 headers, 10 rows and 1 footer make 13 positions.
        return getHeaderCount() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        // The inner adapter gets its own position, with the headers taken off, to choose a view
        // type.
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            // Headers and footers share one holder type: a frame that takes the view of its
            // position when bound.
            FrameLayout frame = new FrameLayout(parent.getContext());
            // A staggered grid needs its own LayoutParams type, because bind calls setFullSpan on
            // them; any other layout gets plain RecyclerView params.
            boolean staggered = parent instanceof RecyclerView
                    && ((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager;
            frame.setLayoutParams(staggered
                    ? new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position) || isFooter(position)) {
            // Footer index example: with 1 header and 10 inner rows, position 12 is footer 1.
            View view = isHeader(position) ? headerViews.get(position)
                    : footerViews.get(position - getHeaderCount() - innerAdapter.getItemCount());
            FrameLayout frame = (FrameLayout) holder.itemView;
            // Frames are recycled, so a header or footer view can still sit in another frame. A
            // view can have only one parent, so it is taken out of its old parent before it is
            // added here. When the view is already in this frame, nothing is rebuilt.
            if (view.getParent() != frame) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                frame.removeAllViews();
                frame.addView(view);
            }
            // Only a staggered grid reads full span, so a header or footer covers every column
            // there.
            if (frame.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) frame.getLayoutParams()).setFullSpan(true);
            }
            return;
        }
        // Inner rows use holders the inner adapter created, and they are bound with the inner
        // position.
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup is replaced only when the adapter is attached, so the GridLayoutManager must
        // be set before the adapter.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The grid's existing lookup is kept, and it still decides the span of inner rows,
            // with their inner positions.
            final GridLayoutManager.SpanSizeLookup innerLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position) || isFooter(position)) {
                        // A header or footer takes every span, so it fills a whole grid row.
                        return gridManager.getSpanCount();
                    }
                    return innerLookup.getSpanSize(position - getHeaderCount());
                }
            });
        }
    }
}
