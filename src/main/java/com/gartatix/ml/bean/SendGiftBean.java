/*
 * Describes one gift send: the sender's id and name, the gift's id, name and image, a count,
 * content and timing fields. The gift image is given either as a URL or as an int, and each of the
 * two filling constructors sets only one of these. Most fields also have setters, so an instance
 * can be built empty and filled step by step.
 */
package com.gartatix.ml.bean;

public class SendGiftBean {
    private int theUserId;
    private int theGiftId;
    private String userName;
    private String content;
    private String userInfoId;
    private String giftName;
    private String giftImgURL;
    private int giftImg;
    private int theGiftCount;
    private long giftStayTime;
    private long time;

    /**
     * Leaves every field at its default: ids, counts and times at 0, strings null.
     */
    public SendGiftBean() {
    }

    /**
     * Fills the URL form of the image and leaves giftImg at 0. content, giftName, userInfoId,
     * theGiftCount and time keep their defaults until their setters run.
     */
    public SendGiftBean(int theUserId, int theGiftId, String userName, String giftImgURL, long giftStayTime) {
        this.theUserId = theUserId;
        this.theGiftId = theGiftId;
        this.userName = userName;
        this.giftImgURL = giftImgURL;
        this.giftStayTime = giftStayTime;
    }

    /**
     * Fills the int form of the image and leaves giftImgURL null. Both constructors take the same
     * other arguments, so only the type of the fourth argument chooses between them; for example,
     * passing a String selects the URL constructor.
     */
    public SendGiftBean(int theUserId, int theGiftId, String userName, int giftImg, long giftStayTime) {
        this.theUserId = theUserId;
        this.theGiftId = theGiftId;
        this.userName = userName;
        this.giftImg = giftImg;
        this.giftStayTime = giftStayTime;
    }

    public int getTheUserId() {
        return theUserId;
    }

    public void setTheUserId(int theUserId) {
        this.theUserId = theUserId;
    }

    public int getTheGiftId() {
        return theGiftId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserInfoId(String userInfoId) {
        this.userInfoId = userInfoId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImgURL() {
        return giftImgURL;
    }

    public void setGiftImgURL(String giftImgURL) {
        this.giftImgURL = giftImgURL;
    }

    public int getGiftImg() {
        return giftImg;
    }

    public int getTheGiftCount() {
        return theGiftCount;
    }

    public void setTheGiftCount(int theGiftCount) {
        this.theGiftCount = theGiftCount;
    }

    public void setGiftStayTime(long giftStayTime) {
        this.giftStayTime = giftStayTime;
    }

    public long getTime() {
        return time;
    }

    /**
     * No constructor sets time, so it reads 0 until setTime is called.
     */
    public void setTime(long time) {
        this.time = time;
    }
}
