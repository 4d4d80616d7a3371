/*
 * Binds a visitor, follow or fan row: avatar through ImageLoader, nickname, and the visit time
 * only when there is one.
 */
package com.gartatix.ml.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.VisitorInfo;
import com.briveno.util.StringUtils;

import java.util.List;

/*
 * 类作用描述   访客、关注和粉丝列表的一行：头像、昵称、来访时间
 */
public class VisitorAdapter2 extends BaseQuickAdapter<VisitorInfo, BaseViewHolder> {

    public VisitorAdapter2(List<VisitorInfo> data) {
        super(R.layout.item_rv_visitor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitorInfo item) {
        ImageView header = helper.getView(R.id.iv_header);
        ImageLoader.loadImage(header.getContext(), item.getIcon(), header);
        helper.setText(R.id.tv_nickname, item.getNickName());
        // Follow and fan rows come without a visit time.
        helper.setGone(R.id.tv_time, StringUtils.isNotEmpty(item.getVisitTime()));
        helper.setText(R.id.tv_time, item.getVisitTime());
    }
}
