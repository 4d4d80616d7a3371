/*
 * A hellodaemon work service that subscribes three NIM observers in startWork and removes them in
 * stopWork. Recent-contact updates are handled only while logged in: they refresh the app badge,
 * may post the newest contact to EventBus after 350 ms as a message alert, and post the whole list
 * to EventBus. Online-status changes after which the SDK will not log in again by itself reopen
 * the local cache for the stored user id. Revoke notifications from other accounts go to
 * RecallNotifier.
 */
package com.gartatix.ml.im;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.gartatix.ml.R;

import com.gartatix.ml.im.message.RecallNotifier;
import com.gartatix.ml.util.SpUtils;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.receiver.PhoneCallStateObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.xdandroid.hellodaemon.AbsWorkService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotificationService extends AbsWorkService {
    /**
     * Both the notification id and the channel id come from the class's simple name;
     * String.hashCode is fixed for a given string, so the id stays the same across runs.
     */
    private static final int NOTIFICATION_ID = NotificationService.class.getSimpleName().hashCode();
    private static final String CHANNEL_ID = NotificationService.class.getSimpleName();
    /**
     * Holds the contact whose recent message was handled last; a new update with the same recent
     * message id is skipped.
     */
    private RecentContact lastContact;
    Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            showContacts(messages);
        }

        public void showContacts(List<RecentContact> contacts) {
            // When not logged in, the update is dropped entirely, including the EventBus post of
            // the list.
            if (NIMClient.getStatus().equals(StatusCode.LOGINED)) {
                updateBadge();
                showContactNotification(contacts);        // 显示未读消息提醒
                EventBus.getDefault().post(contacts);
            }
        }
    };

    Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            onStatusChanged(statusCode);
        }

        public void onStatusChanged(StatusCode code) {
            // Runs only for status codes where the SDK will not reconnect by itself, and opens the
            // cache for the user id saved under user_id.
            if (code.wontAutoLogin()) { //断开连接
                String userId = (String) SpUtils.get("user_id", "");
                NIMClient.getService(AuthService.class).openLocalCache(userId);
            }
        }
    };

    Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification revokeMsgNotification) {
            onRevoke(revokeMsgNotification);
        }

        public void onRevoke(RevokeMsgNotification revokeMsgNotification) {
            if (revokeMsgNotification == null || revokeMsgNotification.getMessage() == null) {
                return;
            }

            IMMessage message = revokeMsgNotification.getMessage();
            if (message == null) {
                return;
            }

            String userId = (String) SpUtils.get("user_id", "");
            // Revokes made by the logged-in user are ignored, so only revoked messages from other
            // senders reach RecallNotifier.
            if (userId.equals(message.getFromAccount())) {  // 自己撤回的消息不处理
                return;
            }

            RecallNotifier.getInstance().recall(message);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 26 the service goes to the foreground right after creation, with a
        // notification in its own quiet channel.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            // The channel has to exist before startForeground posts a notification on CHANNEL_ID.
            startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.mipmap.icon).build());
        }
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        // Always returns false, so the base class's stop condition never holds.
        return false;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
        registerObservers(true);
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        registerObservers(false);
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return null;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent, Void v) {
        return null;
    }

    @Override
    public void onServiceKilled(Intent intent) {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Passing true subscribes and false unsubscribes; the same observer fields are used both times
     * so the SDK can match and remove them.
     */
    public void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, register);
    }

    private void updateBadge() {
        // The badge shows the SDK's total unread count across all sessions, not just the count for
        // the newest contact.
        int unreadNumber = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        NotificationHelper.getInstance().setBadgeCount(this, unreadNumber);
    }

    private void showContactNotification(List<RecentContact> recentContacts) {
        if (recentContacts == null || recentContacts.size() == 0) {
            return;
        }

        // Only the first contact in the update is checked, and only if it has unread messages.
        RecentContact lastMessage = recentContacts.get(0);
        if (lastMessage == null || lastMessage.getUnreadCount() <= 0) {
            return;
        }

        // 与上一次的最新消息相同则不再提醒
        if (lastContact != null && lastMessage.getRecentMessageId().equals(lastContact.getRecentMessageId())) {
            return;
        }

        // 打电话的时候不发通知
        PhoneCallStateObserver.PhoneCallStateEnum state = PhoneCallStateObserver.getInstance().getPhoneCallState();
        // A phone state other than idle, the chatting flag that AVChatLauncher sets for calls, or
        // a nonzero current chat id each suppress the alert.
        if (state != PhoneCallStateObserver.PhoneCallStateEnum.IDLE || AVChatProfile.getInstance().isAVChatting()
                || AVChatManager.getInstance().getCurrentChatId() != 0) {
            return; // 通话不通知
        }

        // lastContact is updated before the own-message and avchat checks, so those messages still
        // become the reference for skipping duplicates.
        lastContact = lastMessage;
        currentUserId = (String) SpUtils.get("user_id", "");

        if (currentUserId.equals(lastMessage.getFromAccount())) { // 自己发出的消息不提醒
            return;
        }

        if (lastMessage.getMsgType().equals(MsgTypeEnum.avchat)) {
            return; // 视频聊天不通知
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // lastContact is read when the task runs, so if a newer contact replaced it within
                // the 350 ms, the newer one is posted.
                EventBus.getDefault().post(lastContact);
            }
        }, 350);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the service, and the
     * delayed alert runs on that looper.
     */
    private Handler handler = new Handler();
    private String currentUserId = null;
}
