/*
 * One gift record between two users. The in-user and out-user fields describe each side with the
 * same set of profile values, and spend, spendId, giftIcon and createTime describe the record
 * itself. isLike is the only mutable field, and likeInfo holds the icons of likers together with a
 * separately stored size. GiftWallBean groups these records into a list plus a top entry.
 */
package com.gartatix.ml.bean;

import java.util.ArrayList;

public class GiftBean {
    private String createTime;
    private String giftIcon;
    /**
     * The inUser fields and the outUser fields below match one to one (age, icon, id, vip flag,
     * the two grades, nickname, sex). Code that shows one side can therefore show the other by
     * swapping the getters.
     */
    private int inUserAge;
    private String inUserIcon;
    private int inUserId;
    private int inUserIsVip;
    private String inUserMGrade;
    private String inUserNickName;
    private int inUserSex;
    private String inUserVGrade;
    private int isLike;
    private GiftLikeInfo likeInfo;
    private int outUserAge;
    private String outUserIcon;
    private int outUserId;
    private int outUserIsVip;
    private String outUserMGrade;
    private String outUserNickName;
    private int outUserSex;
    private String outUserVGrade;
    private int spend;
    private int spendId;

    public String getCreateTime() {
        return createTime;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public int getInUserAge() {
        return inUserAge;
    }

    public String getInUserIcon() {
        return inUserIcon;
    }

    public int getInUserId() {
        return inUserId;
    }

    public int getInUserIsVip() {
        return inUserIsVip;
    }

    public String getInUserMGrade() {
        return inUserMGrade;
    }

    public String getInUserNickName() {
        return inUserNickName;
    }

    public int getInUserSex() {
        return inUserSex;
    }

    public String getInUserVGrade() {
        return inUserVGrade;
    }

    public int getIsLike() {
        return isLike;
    }

    /**
     * Changing isLike does not touch likeInfo, so its icon list and size keep their old values
     * until they are replaced.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public GiftLikeInfo getLikeInfo() {
        return likeInfo;
    }

    public int getOutUserAge() {
        return outUserAge;
    }

    public String getOutUserIcon() {
        return outUserIcon;
    }

    public int getOutUserId() {
        return outUserId;
    }

    public int getOutUserIsVip() {
        return outUserIsVip;
    }

    public String getOutUserMGrade() {
        return outUserMGrade;
    }

    public String getOutUserNickName() {
        return outUserNickName;
    }

    public int getOutUserSex() {
        return outUserSex;
    }

    public String getOutUserVGrade() {
        return outUserVGrade;
    }

    public int getSpend() {
        return spend;
    }

    public int getSpendId() {
        return spendId;
    }

    /**
     * size is stored, not computed, so it may differ from iconList.size(). getIconList returns the
     * stored ArrayList directly, so edits made through it change this object.
     */
    public static class GiftLikeInfo {
        private ArrayList<String> iconList;
        private int size;

        public ArrayList<String> getIconList() {
            return iconList;
        }

        public int getSize() {
            return size;
        }
    }
}
