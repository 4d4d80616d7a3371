/*
 * Abstract RecyclerView adapter that shows a header view at position 0 and a footer view at the
 * last position, around item rows built by subclasses through createItemHolder and bindItem.
 * Positions map straight onto dataList indices and getItemCount is the list size, so the first and
 * last list entries sit under the header and footer and are never passed to bindItem. The caller
 * sets the header and footer views, and RefreshAndPullRecyclerView reads them back.
 * attachLayoutManager makes them span the full width of grid and staggered layouts.
 */
package com.briveno.ui.view.refresh.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briveno.R;
import com.briveno.ui.view.refresh.RefreshViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支持加载尾部和头部的适配器
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and checked in createHolder and bindHolder.
     */
    public static final int TYPE_HEADER = 1, TYPE_NORMAL = 2, TYPE_FOOTER = 3;
    View headerView;
    View footerView;
    List<T> dataList;
    /**
     * Kept once attachLayoutManager sees a staggered grid, so header or footer views set
     * afterwards get full-span params.
     */
    StaggeredGridLayoutManager staggeredLayoutManager;
    protected Map<Integer, Integer> spanSizeMap;
    private int scrollDistance;
    private int lastPosition;

    /**
     * Null arguments become empty collections, so later calls never meet null; non-null ones are
     * kept by reference, so changes to the caller's list show up after the usual notify calls.
     */
    public RefreshAdapter(List<T> dataList, Map<Integer, Integer> spanSizeMap) {
        if(dataList==null){
            dataList=new ArrayList<>();
        }
        if(spanSizeMap==null){
            spanSizeMap=new HashMap<>();
        }
        this.dataList=dataList;
        this.spanSizeMap=spanSizeMap;
    }

    public T getItemAt(int position,int viewType){
        // The default ignores viewType and reads dataList at the adapter position itself.
        return dataList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first, so a one-entry list shows only the header and no footer,
        // and an empty list shows neither.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Header and footer holders wrap the single shared view set on the adapter, stretched to the
     * parent's width; setHeaderView and setFooterView must have run first, since their layout
     * params are read here.
     */
    public RefreshViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            headerView.getLayoutParams().width = parent.getWidth();
            // A View can have only one parent, so the header is detached from any earlier parent
            // before a new holder takes it.
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new HeaderViewHolder(headerView);
        } else if (viewType == TYPE_FOOTER) {
            footerView.getLayoutParams().width = parent.getWidth();
            return new FooterViewHolder(footerView);
        } else
            return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RefreshViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Every holder must be a RefreshViewHolder; the cast routes the callback to
        // onHolderAttached, which subclasses can override with the typed holder.
        onHolderAttached((RefreshViewHolder) holder);
    }

    public void onHolderAttached(RefreshViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public abstract RefreshViewHolder createItemHolder(ViewGroup parent, int viewType);

    @Deprecated
    public void addHeaderAndFooter(Context context) {
        // Inflates with no parent, so the layout params come from setHeaderView and setFooterView.
        LayoutInflater inflater = LayoutInflater.from(context);
        setHeaderView(inflater.inflate(R.layout.header_layout, null));
        setFooterView(inflater.inflate(R.layout.foot_layout, null));
    }


    public void setHeaderView(View header) {
        headerView = header;
        headerView.setLayoutParams(createFullSpanParams());
    }

    public void setFooterView(View footer) {
        footerView = footer;
        footerView.setLayoutParams(createFullSpanParams());
    }

    private RecyclerView.LayoutParams createFullSpanParams() {
        // Gives MATCH_PARENT width and WRAP_CONTENT height; full span is set only when a staggered
        // manager has already been attached, otherwise attachLayoutManager adds it later.
        RecyclerView.LayoutParams layoutParams;
        if (staggeredLayoutManager != null) {
            layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        } else {
            layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return layoutParams;
    }

    public View getFooterView() {
        return footerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void bindHolder(RefreshViewHolder holder, int position) {
        // Header and footer go to onBindCustom with getCustomItem's model, null by default; every
        // other row goes to bindItem with the list entry at the same position.
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_FOOTER || viewType == TYPE_HEADER) {
            onBindCustom(holder, getCustomItem(position, viewType));
        } else {
            T data = getItemAt(position, viewType);
            bindItem(holder, data);
        }
    }

    /**
     * 根据位置的变化记录滚动方向的计数
     */
    private void updateScrollDirection(int position) {
        // Counts steps between successive positions: up one when the position rises, down one when
        // it falls, unchanged when equal, and back to 1 whenever the previous position was 0.
        // Example: starting fresh, positions 2, 4, 5, 3 give 1, 2, 3, 2.
        if (lastPosition == 0) {
            scrollDistance = 1;
        } else if (lastPosition > position) {
            scrollDistance--;
        } else if (lastPosition < position) {
            scrollDistance++;
        }
        lastPosition = position;
    }

    public abstract void bindItem(RefreshViewHolder holder, T data);

    public Object getCustomItem(int position, int viewType) {
        // The model for header and footer binding; the default null leaves them unbound unless a
        // subclass overrides it.
        return null;
    }

    public void onBindCustom(RefreshViewHolder holder, Object model) {
    }

    @Override
    public int getItemCount() {
        // The header and footer are counted inside the list size, not added to it.
        if (dataList.size() == 0) {
            return 0;
        } else
            return dataList.size();
    }

    public int getDataCount() {
        // Same value as getItemCount, header and footer positions included.
        return dataList.size();
    }

    /**
     * Holds the shared header view; bindData does nothing because RefreshAndPullRecyclerView
     * drives that view's content.
     */
    public static class HeaderViewHolder<T> extends RefreshViewHolder<T> {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(T data) {
        }
    }

    public static class FooterViewHolder<T> extends RefreshViewHolder<T> {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(T data) {
        }
    }

    public interface DataProvider {
        Object getItem(int pos);

        int getCount();
    }

    /**
     * Wraps another DataProvider and walks a cursor over it relative to pivot; count and items
     * come straight from the wrapped provider.
     */
    class OffsetDataProvider implements DataProvider {
        DataProvider provider;
        int cursor;
        int pivot;
        int limit;

        public OffsetDataProvider(int pivot, int limit, DataProvider listModel) {
            this.pivot = pivot;
            this.limit = limit;
            this.provider = listModel;
        }

        @Override
        public int getCount() {
            return provider.getCount();
        }

        public Object advanceCursor(int position) {
            // With pivot 0 the cursor always moves forward. Otherwise it moves one step toward the
            // side of pivot the position lies on and stays put at the pivot. It then returns the
            // item at the new cursor. Example: cursor 0, pivot 5, position 7 returns item 1; a
            // following position 3 returns item 0.
            if (this.pivot == 0) {
                cursor++;
                return getItem(cursor);
            }
            if (position > this.pivot) {
                cursor++;
            } else if (position < this.pivot) {
                cursor--;
            }
            return getItem(cursor);
        }

        @Override
        public Object getItem(int pos) {
            return provider.getItem(pos);
        }
    }


    /**
     * For a grid, header and footer take every span and other rows one; with spanCount 3 and 10
     * positions, positions 0 and 9 span 3. For a staggered grid it records the manager and swaps
     * any existing header and footer params for full-span ones. Other managers are left as they
     * are.
     */
    public void attachLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // getItemCount is read on each lookup, so the footer's full span follows the
                    // list as it grows.
                    if (position == 0 || position == getItemCount() - 1) {
                        return manager.getSpanCount();
                    } else
                        return 1;
                }
            });
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            if (headerView != null) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                headerView.setLayoutParams(layoutParams);
            }
            if (footerView != null) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                footerView.setLayoutParams(layoutParams);
            }
        }
    }

}
