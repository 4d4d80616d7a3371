package com.gartatix.ml.callback;

import com.gartatix.ml.bean.GiftListInfo;

/**
 * 发送消息前的扣费检查、礼物发送及礼物/红包消息解析的回调，按需覆写
 */
public abstract class ChargeCheckCallback {

    /** 扣费检查结果 */
    public void onChecked(boolean limitChecked) {
    }

    /** 发送权限检查结果 */
    public void onAllowed(boolean allowed) {
    }

    /** 礼物发送成功 */
    public void onGiftSent(GiftListInfo giftListInfo, int count) {
    }

    /** 礼物发送请求结束 */
    public void onComplete() {
    }

    /** 收到礼物消息，礼物id */
    public void onGiftMessage(int giftId) {
    }

    /** 收到红包消息，金额 */
    public void onRedPacketMessage(int price) {
    }
}
