/*
 * Binds each host to a card of avatar and nickname and turns its two tap targets into onCallClick
 * calls carrying the user id, whether the call is free and the action type.
 */
package com.gartatix.ml.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.briveno.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.UserInfoBean;

import java.util.List;

/**
 * Hosts to call, one card each: "免费抢聊" asks for a free call (action "0", for VIPs), a tap on
 * the card for a charged call (action "1").
 */
public abstract class UserGridAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {

    public UserGridAdapter(List<UserInfoBean> data) {
        super(R.layout.item_rv_robtochat, data);
    }

    public abstract void onCallClick(String userId, boolean isFree, String actionType);

    @Override
    protected void convert(BaseViewHolder helper, final UserInfoBean item) {
        ImageLoader.loadImage(helper.getConvertView().getContext(), item.getIcon(),
                (ImageView) helper.getView(R.id.iv_user));
        helper.setText(R.id.tv_nickname, item.getNickName());
        // The free-chat button has its own listener, so a tap on it reports isFree true with
        // action "0" instead of the card's false and "1".
        helper.getView(R.id.tv_free_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallClick(item.getUserId(), true, "0");
            }
        });
        // Set on the whole card view on every bind, so a recycled card reports the user now bound
        // to it.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallClick(item.getUserId(), false, "1");
            }
        });
    }
}
