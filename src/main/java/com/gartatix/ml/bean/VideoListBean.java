/*
 * Parcelable list item for one video post, carrying author details, media addresses, a price, an
 * online status, like and comment counts, and the viewer's follow and like state. The Parcel
 * constructor and writeToParcel mirror each other field by field, and CREATOR lets Android rebuild
 * the item after it crosses an Intent or Bundle. Only love, commentNum, userFollow and userLike
 * have setters, so those are the fields updated in place on an existing item.
 */
package com.gartatix.ml.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoListBean implements Parcelable {
    /**
     * videoId is an int here but a String in VideoBean, so moving an id between the two types
     * needs a conversion.
     */
    private int videoId;
    private int userId;
    private String nickName;
    private String icon;
    private String city;
    private String describe;
    private String coverUrl;
    private String vidUrl;
    private String videoPrice;
    private int lineStatus;
    private int love;
    private int commentNum;
    private boolean userFollow;
    private boolean userLike;

    public VideoListBean() {
    }

    /**
     * Reads two ints, seven strings, three ints and then two bytes, matching writeToParcel.
     * Reading a string where an int was written would misalign every field after it.
     */
    protected VideoListBean(Parcel in) {
        videoId = in.readInt();
        userId = in.readInt();
        nickName = in.readString();
        icon = in.readString();
        city = in.readString();
        describe = in.readString();
        coverUrl = in.readString();
        vidUrl = in.readString();
        videoPrice = in.readString();
        lineStatus = in.readInt();
        love = in.readInt();
        commentNum = in.readInt();
        // Any nonzero byte reads back as true, matching the 1 or 0 that writeToParcel writes.
        userFollow = in.readByte() != 0;
        userLike = in.readByte() != 0;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public String getCity() {
        return city;
    }

    public String getDescribe() {
        return describe;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVidUrl() {
        return vidUrl;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public int getLineStatus() {
        return lineStatus;
    }

    public int getLove() {
        return love;
    }

    public void setLove(int love) {
        this.love = love;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isUserFollow() {
        return userFollow;
    }

    public void setUserFollow(boolean userFollow) {
        this.userFollow = userFollow;
    }

    public boolean isUserLike() {
        return userLike;
    }

    public void setUserLike(boolean userLike) {
        this.userLike = userLike;
    }

    public static final Creator<VideoListBean> CREATOR = new Creator<VideoListBean>() {
        @Override
        public VideoListBean createFromParcel(Parcel in) {
            return new VideoListBean(in);
        }

        @Override
        public VideoListBean[] newArray(int size) {
            return new VideoListBean[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoId);
        dest.writeInt(userId);
        dest.writeString(nickName);
        dest.writeString(icon);
        dest.writeString(city);
        dest.writeString(describe);
        dest.writeString(coverUrl);
        dest.writeString(vidUrl);
        dest.writeString(videoPrice);
        dest.writeInt(lineStatus);
        dest.writeInt(love);
        dest.writeInt(commentNum);
        dest.writeByte((byte) (userFollow ? 1 : 0));
        dest.writeByte((byte) (userLike ? 1 : 0));
    }
}
