/*
 * Binds one system message row: content text (empty when null), a formatted time, and a title
 * chosen by message type, with title and content coloured by read state.
 */
package com.gartatix.ml.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.SystemMessage;
import com.gartatix.ml.util.TimeFormatter;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<SystemMessage, BaseViewHolder> {

    private RequestManager glideManager;
    public SystemMessageAdapter(@Nullable List<SystemMessage> data) {
        super(R.layout.item_system_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessage item) {
        TextView tv_system_content = helper.getView(R.id.tv_system_content);
        String message = item.getMessage();
        tv_system_content.setText(message==null?"":message);
        TextView tv_system_time = helper.getView(R.id.tv_system_time);
        tv_system_time.setText(TimeFormatter.format(item.getTime()));

        TextView tv_system_title = helper.getView(R.id.tv_system_title);
        int read = item.getReadtype();
        boolean isRead = read == 1;
        // Message type 1 is titled as a system notice; every other value, including 0, as an
        // announcement.
        tv_system_title.setText(item.getMessagetype() == 1 ? "系统通知" : "公告");
        int defColor = ContextCompat.getColor(tv_system_title.getContext(), android.R.color.darker_gray);
        int readColor = ContextCompat.getColor(tv_system_title.getContext(), R.color.gray_4a);
        // readtype 1 counts as read and gets gray_4a; any other value uses the platform
        // darker_gray, for both title and content.
        tv_system_title.setTextColor(isRead ? readColor : defColor);
        tv_system_content.setTextColor(isRead ? readColor : defColor);
    }
}
