/*
 * Ranking data for one out-user: their id, icon and nickname, the gold and onLine values, and a
 * list of GiftListBean entries.
 */
package com.gartatix.ml.bean;

import java.util.List;

public class GiftRankBean {
    private List<GiftListBean> giftList;
    private int gold;
    private int onLine;
    private String outUserIcon;
    private String outUserId;
    private String outUserNickName;

    public List<GiftListBean> getGiftList() {
        return giftList;
    }

    public int getGold() {
        return gold;
    }

    public int getOnLine() {
        return onLine;
    }

    public String getOutUserIcon() {
        return outUserIcon;
    }

    public String getOutUserId() {
        return outUserId;
    }

    public String getOutUserNickName() {
        return outUserNickName;
    }

    /**
     * Pairs a gift icon with an int count; number defaults to 0 when not set.
     */
    public static class GiftListBean {
        private String giftIcon;
        private int number;

        public String getGiftIcon() {
            return giftIcon;
        }

        public int getNumber() {
            return number;
        }
    }
}
