/*
 * Shows each saved message's content text as one row; the caller supplies and manages the list.
 */
package com.gartatix.ml.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.CollectMessage;

import java.util.List;

/**
 * 聊天页收藏的常用语
 */
public class CollectMessageAdapter extends BaseQuickAdapter<CollectMessage, BaseViewHolder> {

    public CollectMessageAdapter(List<CollectMessage> data) {
        super(R.layout.item_collect_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectMessage item) {
        helper.setText(R.id.tv_collect_content, item.getContent());
    }
}
