/*
 * Builds and updates rows for the reward banner. onInit inflates a row for a new gift event. When
 * checkUnique says two events match, onUpdate adds their counts together. The count label is
 * rewritten each time.
 */
package com.gartatix.ml.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.SendGiftBean;
import com.briveno.util.ImageLoader;
import com.zhangyf.gift.RewardLayout;

/*
 * 类作用描述   礼物横幅的一行：送礼人、内容、礼物图和数量；同一人连送同一礼物时累加数量
 */
public class GiftAdapter implements RewardLayout.GiftAdapter<SendGiftBean> {

    private Activity activity;

    public GiftAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onInit(View view, SendGiftBean bean) {
        // Attaching to the given parent makes inflate return that parent, so the lookups below
        // search the whole row.
        View item = LayoutInflater.from(activity).inflate(R.layout.item_reward_gift, (ViewGroup) view, true);
        ((TextView) item.findViewById(R.id.tv_user_name)).setText(bean.getUserName());
        ((TextView) item.findViewById(R.id.tv_gift_content)).setText(
                TextUtils.isEmpty(bean.getContent()) ? "送出 " + bean.getGiftName() : bean.getContent());
        ImageView giftImage = (ImageView) item.findViewById(R.id.iv_reward_gift);
        // Without an image URL, the local drawable id from getGiftImg is shown instead.
        if (TextUtils.isEmpty(bean.getGiftImgURL())) {
            giftImage.setImageResource(bean.getGiftImg());
        } else {
            ImageLoader.loadImage(activity, bean.getGiftImgURL(), giftImage);
        }
        // Passing the same bean twice skips the merge and only writes the count.
        return onUpdate(item, bean, bean);
    }

    @Override
    public View onUpdate(View view, SendGiftBean o, SendGiftBean t) {
        if (o != t) {
            // Example: counts of 3 and 1 leave t holding 4, shown as x4.
            t.setTheGiftCount(o.getTheGiftCount() + t.getTheGiftCount());
        }
        ((TextView) view.findViewById(R.id.tv_reward_count)).setText("x" + t.getTheGiftCount());
        return view;
    }

    @Override
    public boolean checkUnique(SendGiftBean o, SendGiftBean t) {
        // Two events merge only when the user id, gift id and gift name all match.
        return o.getTheUserId() == t.getTheUserId() && o.getTheGiftId() == t.getTheGiftId()
                && TextUtils.equals(o.getGiftName(), t.getGiftName());
    }

    @Override
    public void onKickEnd(SendGiftBean bean) {
    }
}
