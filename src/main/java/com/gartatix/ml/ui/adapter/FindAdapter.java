/*
 * Binds discover-page host cards. The category type given at construction decides only whether the
 * signature is filled in. The cover image falls back to the avatar, and isLine maps to a state
 * icon and label the same way as in the follow list.
 */
package com.gartatix.ml.ui.adapter;

import android.widget.ImageView;

import com.briveno.util.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.FindHotBean;
import com.briveno.util.StringUtils;

import java.util.List;

/**
 * Host cards of one discover category: the picked cover (or the avatar), name, age, online state
 * and price per minute. Type 4 (online) uses the one-column row layout, which also shows the
 * signature.
 */
public class FindAdapter extends BaseQuickAdapter<FindHotBean, BaseViewHolder> {

    /**
     * 4 is the online category; other values leave tv_desc untouched.
     */
    private int type;

    public FindAdapter(int layoutResId, List<FindHotBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, FindHotBean item) {
        // An empty cover URL falls back to the user's icon.
        String cover = StringUtils.isEmpty(item.getUserCoverUrl()) ? item.getIcon() : item.getUserCoverUrl();
        ImageLoader.loadImage(helper.getConvertView().getContext(), cover, (ImageView) helper.getView(R.id.iv_bg));
        helper.setText(R.id.tv_nickname, item.getNickName());
        helper.setText(R.id.tv_age, item.getAge() + "");
        // Sex 1 gets the boy badge; any other value gets the girl badge.
        helper.setBackgroundRes(R.id.tv_age, item.getSex() == 1 ? R.drawable.find_boy : R.drawable.find_girl);
        helper.setText(R.id.tv_price, item.getVideoPrice() + "金币/分钟");
        if (item.getIsLine() == 0) {
            helper.setImageResource(R.id.iv_state, R.mipmap.statered);
            helper.setText(R.id.tv_state, "离线");
        } else if (item.getIsLine() == 1) {
            helper.setImageResource(R.id.iv_state, R.mipmap.stategreen);
            helper.setText(R.id.tv_state, "可撩");
        } else if (item.getIsLine() == 2) {
            helper.setImageResource(R.id.iv_state, R.mipmap.stategrey);
            helper.setText(R.id.tv_state, "繁忙");
        } else {
            // Values outside 0 to 2 show the grey do-not-disturb label.
            helper.setImageResource(R.id.iv_state, R.mipmap.stategrey);
            helper.setText(R.id.tv_state, "勿扰");
        }
        // Only type 4 writes tv_desc; for other types that view is never looked up.
        if (type == 4) {
            helper.setText(R.id.tv_desc, item.getSignature());
        }
    }
}
