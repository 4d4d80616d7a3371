package com.gartatix.ml.media;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.ListCallback;
import com.gartatix.ml.bean.GiftListInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * State of the chat sessions: the gift list whose effects GiftAnimator plays, the gift messages
 * whose effect is still to be played (by message uuid), the number of messages sent to each peer
 * and whether the pillow-talk hint was shown. The counts and the hint flag are kept in the
 * "ChatSession" preferences.
 */
public class ChatSessionManager {

    private static ChatSessionManager instance;

    private final List<GiftListInfo> giftList = new ArrayList<>();
    private final Set<String> pendingEffects = new HashSet<>();
    private SharedPreferences record;

    public static ChatSessionManager getInstance() {
        if (instance == null) {
            instance = new ChatSessionManager();
        }
        return instance;
    }

    /**
     * Loads the regular and the VIP gifts, so their effects can be found by gift id.
     */
    public void initSession() {
        giftList.clear();
        pendingEffects.clear();
        loadGifts(false);
        loadGifts(true);
    }

    private void loadGifts(boolean isVip) {
        ApiClient.getGiftList(isVip, new ListCallback<GiftListInfo>(GiftListInfo.class) {
            @Override
            public void onSuccess(List<GiftListInfo> list) {
                giftList.addAll(list);
            }
        });
    }

    /**
     * Opens the stored counts and hint flag.
     */
    public void initRecorder() {
        record = MyApplication.getAppContext().getSharedPreferences("ChatSession", Context.MODE_PRIVATE);
    }

    public List<GiftListInfo> getGiftList() {
        return giftList;
    }

    /**
     * A received gift message whose effect is to be played when its chat shows it.
     */
    public void handleGiftMessage(String uuid) {
        pendingEffects.add(uuid);
    }

    public boolean containsMessage(String uuid) {
        return pendingEffects.contains(uuid);
    }

    public void markEffectPlayed(String uuid) {
        pendingEffects.remove(uuid);
    }

    public boolean isPillowTalkHintShown() {
        return record.getBoolean("pillowTalkHintShown", false);
    }

    public void markPillowTalkHintShown() {
        record.edit().putBoolean("pillowTalkHintShown", true).apply();
    }

    public int getChatCount(String account) {
        return record.getInt("chatCount_" + account, 0);
    }

    public void increaseChatCount(String account) {
        record.edit().putInt("chatCount_" + account, getChatCount(account) + 1).apply();
    }
}
