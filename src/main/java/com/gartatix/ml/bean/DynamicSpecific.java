/*
 * Detail view of one post: the author's profile, text and media, counters, a gift summary, and the
 * isFollow and isLike flags. It repeats most of Community's fields but drops the comment preview
 * and adds gift and isFollow. Unlike Community it has no setters at all, so every value stays
 * fixed once the fields are filled.
 */
package com.gartatix.ml.bean;

import java.util.List;

public class DynamicSpecific {
    private int age;
    private int commentNumber;
    private List<DynamicSourceUrlsBean> dynamicSourceUrls;
    private String dynamicTextContent;
    /**
     * The type here is the nested DynamicSpecific.GiftBean, not the top-level
     * com.gartatix.ml.bean.GiftBean. Inside this file the simple name resolves to the nested
     * class.
     */
    private GiftBean gift;
    private String icon;
    private int isFollow;
    private int isLike;
    private int isVip;
    private int likeNumber;
    private String mgrade;
    private String nickName;
    private int sex;
    private int shareNumber;
    private String showTime;
    private int sourceType;
    private int userId;
    private String vgrade;

    public int getAge() {
        return age;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public List<DynamicSourceUrlsBean> getDynamicSourceUrls() {
        return dynamicSourceUrls;
    }

    public String getDynamicTextContent() {
        return dynamicTextContent;
    }

    public GiftBean getGift() {
        return gift;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public String getMgrade() {
        return mgrade;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public int getShareNumber() {
        return shareNumber;
    }

    public String getShowTime() {
        return showTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getUserId() {
        return userId;
    }

    public String getVgrade() {
        return vgrade;
    }

    /**
     * Same shape as Community.DynamicSourceUrlsBean but a separate type, so a list of one cannot
     * be passed where a list of the other is expected.
     */
    public static class DynamicSourceUrlsBean {
        private String dynamicSourceUrl;
        private String videoImgUrl;
        private String videoTime;

        public String getDynamicSourceUrl() {
            return dynamicSourceUrl;
        }

        public String getVideoImgUrl() {
            return videoImgUrl;
        }

        public String getVideoTime() {
            return videoTime;
        }
    }

    /**
     * giftNumber is stored separately from icons, so it is not the size of the icon list. getIcons
     * returns the stored list itself, which may be null.
     */
    public static class GiftBean {
        private int giftNumber;
        private List<String> icons;

        public int getGiftNumber() {
            return giftNumber;
        }

        public List<String> getIcons() {
            return icons;
        }
    }
}
