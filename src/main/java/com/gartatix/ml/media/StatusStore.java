/*
 * Keeps small app-wide flags, counts and user ids in an MMKV store with ID "StatusUtils", read
 * back as typed values. The private constructor, run by the first getInstance call, initializes
 * MMKV with the application context before opening that store. Each getter returns a fixed default
 * when its key is unset: true for push status, 0 for counts, an empty string for ids, false for
 * other flags and null for getValue.
 */
package com.gartatix.ml.media;

import com.gartatix.ml.MyApplication;
import com.tencent.mmkv.MMKV;

public class StatusStore {
    /**
     * Static but assigned only in the constructor; the null check in each method falls back to the
     * same default as an unset key.
     */
    private static MMKV store;
    private static StatusStore instance;

    /**
     * Used as the MMKV store ID; changing it opens a different store and leaves values already
     * saved under the old ID unread.
     */
    public final String tag = "StatusUtils";
    /**
     * Changing any key string here makes its getter miss previously saved values and return its
     * default.
     */
    public final String pushStatusKey = "pushstatus";    //推送状态
    public final String falseNewsStatusKey = "falseNewsStatus"; //虚假消息推送
    public final String videoRobotNumberKey = "videorobotnumber";
    public final String videoRobotCountKey = "VideoRobotCount";//视频机器人数量key
    private final String robotCountKey = "RobotCount";//机器人数量key
    private final String hungUpKey = "HungUp";//挂断key
    private final String userIdKey = "userid";//自己id
    private final String otherUserIdKey = "otherUserid";//对方id

    private final String haveUpdatingKey = "haveUpdating";//版本升级

    private StatusStore() {
        MMKV.initialize(MyApplication.getAppContext());
        store = MMKV.mmkvWithID(tag);
    }

    public static StatusStore getInstance() {
        if (instance == null) {
            instance = new StatusStore();
        }
        return instance;
    }

    /**
     * Removes every key in this store, including entries written by putValue.
     */
    public void clear() {
        if (store == null)
            return;
        store.clearAll();
    }

    public void setPushStatus(boolean status) {
        if (store == null)
            return;
        store.putBoolean(pushStatusKey, status);
    }

    public boolean getPushStatus() {
        if (store == null)
            return true;
        return store.getBoolean(pushStatusKey, true);
    }

    public void setRobotCount(int count) {
        if (store == null)
            return;
        store.putInt(robotCountKey, count);
    }

    public int getRobotCount() {
        if (store == null)
            return 0;
        return store.getInt(robotCountKey, 0);
    }


    /**
     * The string is both key and value, so a later getValue(s) returns s, and null for a string
     * never put.
     */
    public void putValue(String value) {
        if (store == null)
            return;
        store.putString(value, value);
    }

    public String getValue(String value) {
        if (store == null)
            return null;
        return store.getString(value, null);
    }

    public void setVideoRobotCount(int count) {
        if (store == null)
            return;
        store.putInt(videoRobotCountKey, count);
    }

    public int getVideoRobotCount() {
        if (store == null)
            return 0;
        return store.getInt(videoRobotCountKey, 0);
    }

    public void setVideoRobotNumber(int count) {
        if (store == null)
            return;
        store.putInt(videoRobotNumberKey, count);
    }

    /**
     * Reads the int saved by setVideoRobotNumber, or 0 when none was saved.
     */
    public int getVideoRobotNumber(String key) {
        if (store == null)
            return 0;
        return store.getInt(videoRobotNumberKey, 0);
    }

    public void setHungUp(boolean isHungup) {
        if (store == null)
            return;
        store.putBoolean(hungUpKey, isHungup);
    }

    public boolean isHungUp() {
        if (store == null)
            return false;
        return store.getBoolean(hungUpKey, false);
    }

    public void setUserId(String userId) {
        if (store == null)
            return;
        store.putString(userIdKey, userId);
    }

    public String getUserId() {
        if (store == null)
            return "";
        return store.getString(userIdKey, "");
    }

    public void setOtherUserId(String otherUserId) {
        if (store == null)
            return;
        store.putString(otherUserIdKey, otherUserId);
    }

    public String getOtherUserId() {
        if (store == null)
            return "";
        return store.getString(otherUserIdKey, "");
    }

    public void setHaveUpdating(boolean isHaveUpdating) {
        if (store == null)
            return;
        store.putBoolean(haveUpdatingKey, isHaveUpdating);
    }

    public boolean isHaveUpdating() {
        if (store == null)
            return false;
        return store.getBoolean(haveUpdatingKey, false);
    }
}
