/*
 * One page of the gift panel. Tapping a gift stores its position, highlights it and reports it
 * with this page's number. Tapping the extra item only calls onExtraItemClick and leaves the
 * selection as it was. Each adapter holds its own selection, so picks on separate pages are
 * independent until clearSelection is called.
 */
package com.gartatix.ml.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.GiftListInfo;
import com.briveno.util.ImageLoader;

import java.util.List;

/*
 * 类作用描述   礼物面板的一页：点选一个礼物；附加项（红包入口）点击时交给onExtraItemClick
 */
public abstract class GiftPageAdapter extends BaseQuickAdapter<GiftListInfo, BaseViewHolder> {

    private final int pageNumber;
    /**
     * -1 means nothing is picked, and convert then outlines no item.
     */
    private int selectedPosition = -1;

    public GiftPageAdapter(List<GiftListInfo> data, int pageNumber) {
        super(R.layout.item_gift_page, data);
        this.pageNumber = pageNumber;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GiftListInfo info = getItem(position);
                // The extra entry can never become the selection.
                if (info.isExtra()) {
                    onExtraItemClick();
                    return;
                }
                selectedPosition = position;
                // A full rebind, so the old highlight is cleared too.
                notifyDataSetChanged();
                onGiftSelected(info, GiftPageAdapter.this.pageNumber, position);
            }
        });
    }

    /**
     * A gift of this page was picked; pageNumber counts from 1.
     */
    public abstract void onGiftSelected(GiftListInfo info, int pageNumber, int itemPosition);

    public abstract void onExtraItemClick();

    public void clearSelection() {
        // Skips the rebind when nothing is picked.
        if (selectedPosition == -1) return;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public GiftListInfo getSelectedGift() {
        // Looks the item up by position at call time, so it reflects the list as it is now.
        return selectedPosition == -1 ? null : getItem(selectedPosition);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftListInfo item) {
        if (item.isExtra()) {
            helper.setImageResource(R.id.iv_gift, R.mipmap.red_packet);
            helper.setText(R.id.tv_page_gift_name, "红包");
            // Cleared explicitly so a recycled gift row does not keep its old price.
            helper.setText(R.id.tv_gift_price, "");
        } else {
            ImageLoader.loadImage(helper.getConvertView().getContext(), item.getIcon(), (ImageView) helper.getView(R.id.iv_gift));
            helper.setText(R.id.tv_page_gift_name, item.getGiftName());
            helper.setText(R.id.tv_gift_price, item.getPrice() + "金币");
        }
        // Unselected items get a transparent background rather than the gray outline.
        helper.setBackgroundRes(R.id.ll_gift_item, helper.getAdapterPosition() == selectedPosition
                ? R.drawable.shape_corner4_stroke_red2 : R.color.transparent);
    }
}
