/*
 * Adds a gift animation layer on top of an activity's content view and feeds gift events into it.
 * showGiftLayout inflates the layer unless the activity is one of three excluded types. showGift
 * queues each gift bean into that layer and drops an immediate repeat. Both methods share
 * rewardLayout and lastGiftTime, so showGiftLayout must run first for any gift to appear.
 */
package com.gartatix.ml.im.overlay;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseAVActivity;
import com.gartatix.ml.bean.SendGiftBean;
import com.gartatix.ml.ui.activity.VAChatActivity;
import com.gartatix.ml.ui.activity.VideoChatActivity;
import com.gartatix.ml.ui.adapter.GiftAdapter;
import com.zhangyf.gift.RewardLayout;

public class GiftDisplayManager {
    private static GiftDisplayManager instance;
    private RewardLayout rewardLayout;
    private long lastGiftTime = 0;

    public static GiftDisplayManager getInstance() {
        if (instance == null) {
            instance = new GiftDisplayManager();
        }
        return instance;
    }


    /**
     * 添加礼物展示布局
     */
    public void showGiftLayout(Activity activity) {
        // Reset before the checks, so that neither a new layout nor a refused activity suppresses
        // the first gift that follows.
        lastGiftTime = 0;
        if (activity == null) {
            return;
        }

        if (!canShowGift(activity)) {
            return;
        }

        View payView = View.inflate(activity, R.layout.layout_gift, null);
        rewardLayout = payView.findViewById(R.id.rl_layout_gift);
        rewardLayout.setGiftAdapter(new GiftAdapter(activity));

        FrameLayout contentLayout = activity.findViewById(android.R.id.content);
        contentLayout.addView(payView);
    }

    private boolean canShowGift(Activity activity) {
        if (activity instanceof WCBaseAVActivity) {
            return false;
        }

        if (activity instanceof VAChatActivity) {
            return false;
        }

        if (activity instanceof VideoChatActivity) {
            return false;
        }

        return true;
    }

    public void showGift(SendGiftBean sendGiftBean) {
        if (sendGiftBean == null) {
            return;
        }

        if (rewardLayout == null) {
            return;
        }

        long time = sendGiftBean.getTime();
        // Only the most recent timestamp is kept, so only back-to-back repeats are dropped. Two
        // beans timed 5000 in a row show once, while 5000, 6000, 5000 shows three times. A time of
        // 0 or less is never treated as a repeat.
        if (time > 0 && lastGiftTime == time) {
            return;
        }
        lastGiftTime = time;
        Logger.d(" gifit :" + sendGiftBean.getTheGiftCount());

        rewardLayout.put(sendGiftBean);
    }
}
