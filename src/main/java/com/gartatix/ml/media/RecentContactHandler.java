/*
 * Reacts to recent-contact updates from the NetEase NIM SDK by copying custom-message extensions
 * onto the contact and raising a chat notification while the app is in the background.
 * handleRecentContact splits on message type: other messages notify with their own text, while
 * custom ones go through syncRecentContactExtension. That method loads the full message to read
 * its remote extension, saves it on the contact and picks a label for the notification.
 */
package com.gartatix.ml.media;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.im.NotificationHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecentContactHandler {
    private static RecentContactHandler instance;

    private RecentContactHandler(){}

    public static RecentContactHandler getInstance(){
        if(instance == null){
            instance = new RecentContactHandler();
        }
        return instance;
    }

    public static void handleRecentContact(@NonNull RecentContact recentContact) {
        if (recentContact.getMsgType().equals(MsgTypeEnum.custom)) {
            syncRecentContactExtension(recentContact);
        } else {
            // Sessions in the foreground get no notification here.
            if (MyApplication.isAppInBackground()) {
                NotificationHelper.getInstance().showChatMessage(MyApplication.getAppContext(), recentContact.getContactId(), recentContact.getFromNick(), recentContact.getContent());
            }
        }
    }

    public static void syncRecentContactExtension(RecentContact recentContact) {
        List<String> recentMessageId = new ArrayList<>(1);
        recentMessageId.add(recentContact.getRecentMessageId());
        // Synchronous lookup by message uuid on the calling thread; if no message is found,
        // processing ends with no notification.
        List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(recentMessageId);
        if (msgs == null || msgs.size() < 1) {
            return;
        }
        IMMessage msg = msgs.get(0);
        if (msg == null) {
            return;
        }
        if (msg.getMsgType().equals(MsgTypeEnum.custom)) {
            Map<String, Object> remoteExtension = msg.getRemoteExtension();

            if (remoteExtension == null) {
                return;
            }
            // The extension is saved to the recent contact before a label is chosen, so the update
            // happens even when no notification follows.
            recentContact.setExtension(remoteExtension);
            NIMClient.getService(MsgService.class).updateRecent(recentContact);
            if (remoteExtension == null) {
                return;
            }
            // A missing "type" becomes the text "null" and falls through. "gift" and "red" take
            // precedence over a present "videotype" key: type "red" with videotype set gives the
            // red-packet label, and a message with neither gets no notification.
            String type = String.valueOf(remoteExtension.get("type"));
            Object videotype = remoteExtension.get("videotype");
            String content = "";
            if (type.equals("gift")) {
                content = "礼物消息";
            } else if (type.equals("red")) {
                content = "红包消息";
            } else if (videotype != null) {
                content = "视频通话";
            }

            if (TextUtils.isEmpty(content)) {
                return;
            }

            if (MyApplication.isAppInBackground()) {
                NotificationHelper.getInstance().showChatMessage(MyApplication.getAppContext(), recentContact.getContactId(), recentContact.getFromNick(), content);
            }
        }
    }
}
