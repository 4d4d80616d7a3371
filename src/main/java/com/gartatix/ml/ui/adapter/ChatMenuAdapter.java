/*
 * Shows menu titles as plain text rows. getMenuItems returns a new mutable list of eight labels on
 * each call, kept apart from the adapter's own data, which the caller supplies.
 */
package com.gartatix.ml.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 聊天页“+”展开的功能菜单，条目即菜单名称
 */
public class ChatMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ChatMenuAdapter(List<String> data) {
        super(R.layout.item_chat_menu, data);
    }

    public List<String> getMenuItems() {
        return new ArrayList<>(Arrays.asList("照片", "收费私照", "礼物", "视频通话", "语音通话", "收费短视频", "收费悄悄话", "红包"));
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_menu_title, item);
    }
}
