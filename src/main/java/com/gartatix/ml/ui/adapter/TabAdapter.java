/*
 * Draws one cell per MenuItemInfo, using the checked icon and red title for the index in selected
 * and the normal icon and gray title elsewhere. A tap moves selected to the tapped cell, redraws
 * all cells and then calls onItemClick with the title; setBadge stores the badge text and redraws
 * so it shows on the message tab's cell.
 */
package com.gartatix.ml.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.MenuItemInfo;
import com.gartatix.ml.media.TabFactory;

import java.util.List;

/**
 * Bottom bar of the main screen: one cell per menu item with its icon and title. A tap selects the
 * cell and reports its title; the unread badge sits on the message tab.
 */
public abstract class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {

    private List<MenuItemInfo> items;
    /**
     * -1 matches no cell, so every cell draws unchecked until selectItem is called.
     */
    private int selected = -1;
    /**
     * A null or empty value hides the badge.
     */
    private String badge;

    public TabAdapter(List<MenuItemInfo> items) {
        this.items = items;
    }

    public abstract void onItemClick(String tag, int position);

    public void setBadge(String badge) {
        this.badge = badge;
        notifyDataSetChanged();
    }

    /**
     * Redraws every cell, since both the old and the new selected cell change look.
     */
    public void selectItem(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(final TabHolder holder, int position) {
        final MenuItemInfo item = items.get(position);
        boolean checked = position == selected;
        holder.icon.setImageResource(checked ? item.getCheckedIcon() : item.getNormalIcon());
        holder.title.setText(item.getTitle());
        holder.title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), checked ? R.color.red_vip : R.color.gray_9b));
        // The message tab is found by its title equal to TabFactory.TAB_MESSAGE; no other cell
        // shows the badge.
        boolean showBadge = TabFactory.TAB_MESSAGE.equals(item.getTitle()) && !TextUtils.isEmpty(badge);
        holder.badge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        holder.badge.setText(badge);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured at bind time, so the index is the cell's
                // current place in the adapter.
                int position = holder.getAdapterPosition();
                selectItem(position);
                // The selection is updated before the host is told, so the bar already shows the
                // new tab when onItemClick runs.
                onItemClick(item.getTitle(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView badge;

        TabHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_tab_icon);
            title = itemView.findViewById(R.id.tv_tab_title);
            badge = itemView.findViewById(R.id.tv_tab_badge);
        }
    }
}
