/*
 * A RecyclerView that shows a row of user icons, with each URL string loaded into a circular image
 * by the nested adapter. Callers must call init or useHorizontalLayout first, because that is
 * where the adapter is created. Until then setData and setOnItemClickListener do nothing. All
 * three return the view, so calls can be chained.
 */
package com.gartatix.ml.view.CommunityView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserIconListView extends RecyclerView {
    private UserIconAdapter adapter;

    public UserIconListView(Context context) {
        super(context);
    }

    public UserIconListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the previous adapter with a new empty one, so data and click listeners
     * set before a second init are dropped.
     */
    public void init(LayoutManager layoutManager) {
        setLayoutManager(layoutManager);
        adapter = new UserIconAdapter(new ArrayList<>());
        setAdapter(adapter);
    }

    public UserIconListView useHorizontalLayout() {
        init(new LinearLayoutManager(getContext(),HORIZONTAL,false));
        return this;
    }

    /**
     * The list is ignored when init has not run, because the adapter is still null.
     */
    public UserIconListView setData(List<String> list) {
        if (adapter!=null){
            adapter.setNewData(list);
        }
        return this;
    }

    public UserIconListView setOnItemClickListener(BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        if (adapter!=null){
            adapter.setOnItemClickListener(onItemClickListener);
        }
        return this;
    }

    /**
     * Binds one row per URL string. The adapter_usericon layout must hold a CircleImageView with
     * id iv_user_icon.
     */
    public static class UserIconAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public UserIconAdapter(@Nullable List<String> data) {
            super(R.layout.adapter_usericon, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String s) {
            CircleImageView iv_user_icon = helper.getView(R.id.iv_user_icon);
            ImageLoader.loadImage(iv_user_icon.getContext(), s, iv_user_icon);
        }
    }
}
