/*
 * Profile card: age, city, icon, isLine, nickname, sex, signature, a string userId and videoPrice.
 * Cover data is held two ways, as a single userCoverUrl and as a list of MyCoverBean, and the two
 * are stored independently.
 */
package com.gartatix.ml.bean;

import java.util.List;

public class FindHotBean {
    private int age;
    private String city;
    private String icon;
    private int isLine;
    private String nickName;
    private String picUrl;
    private int sex;
    private String signature;
    private List<MyCoverBean> userCoverUrlList;
    /**
     * The only field with a setter, so it can be replaced after loading. Replacing it leaves
     * userCoverUrlList unchanged.
     */
    private String userCoverUrl;
    private String userId;
    private String videoPrice;

    public int getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsLine() {
        return isLine;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public List<MyCoverBean> getUserCoverUrlList() {
        return userCoverUrlList;
    }

    public String getUserCoverUrl() {
        return userCoverUrl;
    }

    public void setUserCoverUrl(String userCoverUrl) {
        this.userCoverUrl = userCoverUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoPrice() {
        return videoPrice;
    }
}
