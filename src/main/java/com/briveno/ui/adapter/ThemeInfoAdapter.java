/*
 * Shows a topic detail list that holds the ThemeBean itself and its ThemeBean.Reply rows, both in
 * one Object list. getItemViewType picks TYPE_THEME for the ThemeBean, and typeMap must map that
 * type and the reply type to layouts. Binding happens in bindViewHolder; the holders' own bindData
 * does nothing. setPresenter must be called before a topic row can be tapped, because the like
 * button calls ThemePresenter.like.
 */
package com.briveno.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.briveno.bean.ThemeBean;
import com.briveno.present.ThemePresenter;
import com.briveno.ui.view.refresh.RefreshViewHolder;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.R;

import java.util.List;
import java.util.Map;

/**
 * 话题详情的列表：话题一行（类型8，可点赞）和回复行（类型2），首尾是空白的头和尾
 */
public class ThemeInfoAdapter extends MultiItemAdapter<Object> {

    /**
     * Must be a key in typeMap, so that createItemHolder can inflate the topic layout.
     */
    public static final int TYPE_THEME = 8;

    private ThemePresenter presenter;

    public ThemeInfoAdapter(List<Object> items, Map<Integer, Integer> typeMap) {
        super(items, typeMap);
    }

    public void setPresenter(ThemePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The pull-to-refresh list reads the header and footer views when the adapter is set, so they
     * are made here, from the screen, which is set before.
     */
    @Override
    public void setActionListener(Object actionListener) {
        super.setActionListener(actionListener);
        // actionListener must be a Context, such as the Activity, or the cast throws. Once the
        // header is set here, onAttachedToRecyclerView does not add it again.
        addHeaderAndFooter((Context) actionListener);
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // Only plain rows are checked, so the header and footer keep their own types and a Reply
        // stays TYPE_NORMAL.
        if (type == TYPE_NORMAL && getItemAt(position, type) instanceof ThemeBean) {
            return TYPE_THEME;
        }
        return type;
    }

    @Override
    public RefreshViewHolder createViewHolder(View itemView, int itemType) {
        return new RefreshViewHolder<Object>(itemView) {
            @Override
            public void bindData(Object data) {
            }
        };
    }

    @Override
    public void bindViewHolder(RefreshViewHolder holder, Object item) {
        if (item instanceof ThemeBean) {
            ThemeBean theme = (ThemeBean) item;
            bindUser(holder, theme.getUser().getNickname(), theme.getUser().getProfilePicture());
            holder.setText(R.id.tv_content, theme.getContent());
            holder.setText(R.id.tv_like_num, String.valueOf(theme.getLikes()));
            // The listener is set on each bind, replacing the one left by the holder's previous
            // item.
            holder.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.like();
                }
            });
        } else if (item instanceof ThemeBean.Reply) {
            ThemeBean.Reply reply = (ThemeBean.Reply) item;
            bindUser(holder, reply.getUser().getNickname(), reply.getUser().getProfilePicture());
            holder.setText(R.id.tv_content, reply.getContent());
            holder.setText(R.id.tv_time, reply.getShowTime());
        }
    }

    /**
     * Both row layouts must contain tv_nickname and iv_avatar.
     */
    private void bindUser(RefreshViewHolder holder, String nickname, String icon) {
        holder.setText(R.id.tv_nickname, nickname);
        ImageView avatar = holder.getView(R.id.iv_avatar);
        ImageLoader.loadImage(avatar.getContext(), icon, avatar);
    }
}
