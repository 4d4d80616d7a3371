/*
 * Profile record of one user, persistable through LitePal because it extends LitePalSupport. It
 * covers identity, profile text, a voice signature, prices, counters, call and video switches,
 * host and VIP flags, two grade tracks, labels, covers and client details. Fields with no setter
 * here, such as userId, age and the counters, can only be filled through reflection. token,
 * appPackageId, channelId, phoneSystem and versionNum have setters but no getters in this class,
 * so code here never reads them back.
 */
package com.gartatix.ml.bean;

import org.litepal.crud.LitePalSupport;

import java.util.List;

public class UserInfoBean extends LitePalSupport {
    private String userId;
    private String token;
    private String nickName;
    private String icon;
    private int sex;
    private int age;
    private String birthday;
    private String city;
    private String signature;
    private String voiceSignature;
    /**
     * Set apart from voiceSignature, so calling one setter without the other leaves the two out of
     * step.
     */
    private int voiceSignatureTime;
    /**
     * callRate, callTimeSum, chatPrice and videoPrice are strings, so any arithmetic needs parsing
     * first and must cope with null or non-numeric text.
     */
    private String callRate;
    private String callTimeSum;
    private String chatPrice;
    private String videoPrice;
    private int fansSum;
    private int followSum;
    private int visitorSum;
    private int videoSum;
    private int privatePhotoSum;
    /**
     * isCall through isCertificationHost are int flags rather than booleans. Only isCall, isVideo
     * and isFollow have setters, so those three are the ones changed on a loaded object.
     */
    private int isCall;
    private int isVideo;
    private int isFollow;
    private int isHost;
    private int isVip;
    private int isCertificationHost;
    private int vipDate;
    /**
     * Each grade string has a current sum and a next-grade sum. Their getters keep the field's
     * lower-case prefix, as in getmGrade and getvGradeSum.
     */
    private String mGrade;
    private String vGrade;
    private int vGradeSum;
    private int vNextGradeSum;
    private int mGradeSum;
    private int mNextGradeSum;
    /**
     * Both lists stay null until filled, so check them before iterating.
     */
    private List<UserLabelBean> labelList;
    /**
     * userCoverUrl and userCoverUrlList are filled independently, and nothing here keeps the
     * single address in step with the list.
     */
    private String userCoverUrl;
    private List<MyCoverBean> userCoverUrlList;
    private String appPackageId;
    private String channelId;
    private String phoneSystem;
    private String versionNum;

    public String getUserId() {
        return userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getVoiceSignature() {
        return voiceSignature;
    }

    public void setVoiceSignature(String voiceSignature) {
        this.voiceSignature = voiceSignature;
    }

    public int getVoiceSignatureTime() {
        return voiceSignatureTime;
    }

    public void setVoiceSignatureTime(int voiceSignatureTime) {
        this.voiceSignatureTime = voiceSignatureTime;
    }

    public String getCallRate() {
        return callRate;
    }

    public String getCallTimeSum() {
        return callTimeSum;
    }

    public String getChatPrice() {
        return chatPrice;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public int getFansSum() {
        return fansSum;
    }

    public int getFollowSum() {
        return followSum;
    }

    public int getVisitorSum() {
        return visitorSum;
    }

    public int getVideoSum() {
        return videoSum;
    }

    public int getPrivatePhotoSum() {
        return privatePhotoSum;
    }

    public int getIsCall() {
        return isCall;
    }

    public void setIsCall(int isCall) {
        this.isCall = isCall;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsHost() {
        return isHost;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getIsCertificationHost() {
        return isCertificationHost;
    }

    public int getVipDate() {
        return vipDate;
    }

    public String getmGrade() {
        return mGrade;
    }

    public String getvGrade() {
        return vGrade;
    }

    public int getvGradeSum() {
        return vGradeSum;
    }

    public int getvNextGradeSum() {
        return vNextGradeSum;
    }

    public int getmGradeSum() {
        return mGradeSum;
    }

    public int getmNextGradeSum() {
        return mNextGradeSum;
    }

    public List<UserLabelBean> getLabelList() {
        return labelList;
    }

    public String getUserCoverUrl() {
        return userCoverUrl;
    }

    public List<MyCoverBean> getUserCoverUrlList() {
        return userCoverUrlList;
    }

    public void setAppPackageId(String appPackageId) {
        this.appPackageId = appPackageId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPhoneSystem(String phoneSystem) {
        this.phoneSystem = phoneSystem;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }
}
