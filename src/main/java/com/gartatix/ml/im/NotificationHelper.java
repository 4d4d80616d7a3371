package com.gartatix.ml.im;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.SystemMessageActivity;

/**
 * Lazy singleton. Every notification uses one channel and the fixed id 145, so each new one
 * replaces the one shown.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = com.vector.update_app.utils.AppUpdateUtils.getAppName(MyApplication.getAppContext());
    private static final String CHANNEL_NAME = com.vector.update_app.utils.AppUpdateUtils.getAppName(MyApplication.getAppContext());
    // Notification 有关属性
    private static final int NOTIFICATION_ID = 145;

    private NotificationHelper() {
    }

    private static NotificationHelper instance;

    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public void setBadgeCount(Context context, int count) {
        if (context == null) {
            return;
        }

        // The badge is capped at 99, so 150 unread shows as 99.
        if (count > 99) {
            count = 99; // 最多显示99条
        }

        // 角标：小米需要在通知里面传入角标数
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            com.ibeiliao.badgenumberlibrary.BadgeNumberManager.from(context).setBadgeNumber(count);
        }
    }

    private void showUnreadNotification(int msgUnreadCount) {
        // Acts only when there is at least one unread message and the app is in the background.
        if (msgUnreadCount > 0 && MyApplication.isAppInBackground()) {
            Context context = MyApplication.getAppContext();
            String title = context.getString(R.string.app_name);
            StringBuilder content = new StringBuilder(50);
            content.append("有未读消息").append(msgUnreadCount).append("条");

            Intent intent = new Intent(context, MainActivity.class);
            Notification notification = buildNotification(title, content.toString(), intent);
            com.ibeiliao.badgenumberlibrary.BadgeNumberManagerXiaoMi.setBadgeNumber(notification, msgUnreadCount);
        }
    }

    /**
     * 系统通知消息
     */
    public void showSystemMessage(Context context, String messageContent) {
        // Empty or null content shows nothing.
        if (TextUtils.isEmpty(messageContent)) return;

        Intent intent = new Intent(context, SystemMessageActivity.class);
        buildNotification("系统消息", messageContent, intent);
    }

    /**
     * 聊天消息
     */
    public void showChatMessage(Context context, String userId, String userName, String message) {
        Intent intent = createChatIntent(context, userId);
        buildNotification(userName, message, intent);
    }

    private Intent createChatIntent(Context context, String userId) {
        Intent intent = new Intent();
        intent.setClass(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userId", userId); // 传递自定义参数
        return intent;
    }

    public Notification buildNotification(String title, String content, Intent intent) {
        Context context = MyApplication.getAppContext();
        // 1. 得到通知消息的管理器
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 2. 适配8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created before every build. Creating it again with the same id does
            // not change the importance of an existing channel.
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE);

        builder.setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setContentText(content).setTicker(content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.icon).setChannelId(CHANNEL_ID)
                .setDefaults(Notification.DEFAULT_ALL);
        Notification notification = builder.build();
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // 四、显示(必须)
        if (notificationManager != null) {
            // The fixed NOTIFICATION_ID makes this replace any notification already shown by this
            // helper.
            notificationManager.notify(NOTIFICATION_ID, notification);
        }

        return notification;
    }
}
