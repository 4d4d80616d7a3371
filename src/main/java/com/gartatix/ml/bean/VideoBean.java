/*
 * Parcelable holder of one video's id, cover and video addresses and two int states, so it can
 * travel between Android components in an Intent or Bundle. writeToParcel and the Parcel
 * constructor must use the same field order and types. CREATOR is the entry point Android uses to
 * rebuild instances.
 */
package com.gartatix.ml.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoBean implements Parcelable {
    private String videoId;
    private String coverUrl;
    private String vidUrl;
    private int state;
    private int videoOpenType;

    /**
     * Leaves every field null or 0; setVideoId is the only setter.
     */
    public VideoBean() {
    }

    /**
     * Reads three strings and then two ints, exactly as writeToParcel writes them. Changing one
     * side without the other shifts every later field.
     */
    protected VideoBean(Parcel in) {
        videoId = in.readString();
        coverUrl = in.readString();
        vidUrl = in.readString();
        state = in.readInt();
        videoOpenType = in.readInt();
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVidUrl() {
        return vidUrl;
    }

    public int getState() {
        return state;
    }

    public int getVideoOpenType() {
        return videoOpenType;
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(coverUrl);
        dest.writeString(vidUrl);
        dest.writeInt(state);
        dest.writeInt(videoOpenType);
    }
}
