/*
 * Builds and sends peer-to-peer instant messages (gift, red packet, image, text, audio and video)
 * through the SDK message service, and sends read receipts. Most send methods fill a local
 * ChatInfo record marked as sending and outgoing, build an SDK message with extra fields in its
 * extension map, and hand it to sendMessage. sendMessage attaches an asynchronous callback that
 * shows a toast on failure and reports the outcome to an optional SendCallback. The returned
 * ChatInfo carries the message's uuid and type so the caller can match it with the message later
 * passed to SendCallback. Read receipts go to the last incoming chat message in a list, or to the
 * newest stored message of a session.
 */
package com.gartatix.ml.im;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Toast;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.bean.ChatInfo;
import com.gartatix.ml.bean.Recorder;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMMessageSender {

    /**
     * Extension key for the message text attached to a red packet.
     */
    public static final String REDPACKET_CONTENT = "redpacket_content";
    private IMMessageSender() {

    }

    /**
     * Created on the first getInstance call and reused afterwards. The private constructor keeps
     * other code from making more instances.
     */
    private static IMMessageSender instance;

    public static IMMessageSender getInstance() {
        if (instance == null) {
            instance = new IMMessageSender();
        }
        return instance;
    }

    public ChatInfo sendGift(String otherUID, String imageurl, String imagename, String giftnumber, String giftId) {
        // Sends with no result callback. Failures still show a toast from sendMessage.
        return sendGift(otherUID, imageurl, imagename, giftnumber, giftId, null);
    }

    /**
     * Returns as soon as the send is queued. The ChatInfo status stays "sending" here, and only
     * the SendCallback learns the outcome. giftId goes only into the message extension, not into
     * the ChatInfo.
     */
    public ChatInfo sendGift(String otherUID, String imageurl, String imagename, String giftnumber, String giftId, final SendCallback callback) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.fromOrTo = 1;
        chatInfo.giftimageurl = imageurl;
        chatInfo.gift = 1;
        chatInfo.giftimagename = imagename;
        chatInfo.giftnumber = giftnumber;

        chatInfo.setMsgStatusEnum(MsgStatusEnum.sending);
        // A custom message with a null attachment, so every gift field travels in the remote
        // extension map below.
        IMMessage message = MessageBuilder.createCustomMessage(otherUID, SessionTypeEnum.P2P, null);
        Map<String, Object> content = new HashMap<>();
        // Readers of the message tell a gift from a red packet by this "type" value ("gift" here,
        // "red" for red packets).
        content.put("type", "gift");
        content.put("imageurl", imageurl);
        content.put("imagename", imagename);
        content.put("giftnumber", giftnumber);
        content.put("giftId", giftId);
        message.setRemoteExtension(content);
        sendMessage(message, false, callback);

        // The uuid is read from the message after it is handed to sendMessage, so the local record
        // and the callback message can be paired.
        chatInfo.setUuid(message.getUuid());
        chatInfo.setMsgTypeEnum(message.getMsgType());
        return chatInfo;
    }

    public ChatInfo sendRedPacket(String otherUID, String redPacketReceiver, String redPacketPrice, String coinPrice) {
        return sendRedPacket(otherUID, redPacketReceiver, redPacketPrice, coinPrice, null);
    }

    /**
     * Same payload as sendRedPacketWithContent, but the attached text is always the fixed word
     * "红包" and is not stored in the ChatInfo.
     */
    public ChatInfo sendRedPacket(String otherUID, String redPacketReceiver, String redPacketPrice, String coinPrice, SendCallback callback) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.fromOrTo = 1;
        chatInfo.chattonikename = redPacketReceiver;
        chatInfo.red = 1;
        chatInfo.redprice = redPacketPrice;
        chatInfo.coinPrice = coinPrice;

        chatInfo.setMsgStatusEnum(MsgStatusEnum.sending);
        IMMessage message = MessageBuilder.createCustomMessage(otherUID, SessionTypeEnum.P2P, null);
        Map<String, Object> content = new HashMap<>();
        content.put("type", "red");
        content.put("redprice", redPacketPrice);
        content.put("coinPrice", coinPrice);
        // The recipient's nickname travels as "rednick", copied from the ChatInfo field set above.
        content.put("rednick", chatInfo.chattonikename);

        //留言
        String redPacketContent = "红包";
        content.put(REDPACKET_CONTENT, redPacketContent);
        message.setRemoteExtension(content);
        sendMessage(message, false, callback);

        chatInfo.setUuid(message.getUuid());
        chatInfo.setMsgTypeEnum(message.getMsgType());
        return chatInfo;
    }

    /**
     * The caller's text is stored both in the ChatInfo and under REDPACKET_CONTENT in the
     * extension. The extension map is named contentMap so it does not shadow that text.
     */
    public ChatInfo sendRedPacketWithContent(String otherUID, String redPacketReceiver, String content, String redPacketPrice, String coinPrice, final SendCallback callback) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.fromOrTo = 1;
        chatInfo.chattonikename = redPacketReceiver;
        chatInfo.red = 1;
        chatInfo.redprice = redPacketPrice;
        chatInfo.coinPrice = coinPrice;
        chatInfo.setRedPacketContent(content);
        chatInfo.setMsgStatusEnum(MsgStatusEnum.sending);
        IMMessage message = MessageBuilder.createCustomMessage(otherUID, SessionTypeEnum.P2P, null);
        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("type", "red");
        contentMap.put("redprice", redPacketPrice);
        contentMap.put("coinPrice", coinPrice);
        contentMap.put("rednick", chatInfo.chattonikename);
        //留言
        contentMap.put(REDPACKET_CONTENT, content);
        message.setRemoteExtension(contentMap);
        sendMessage(message, false, callback);

        chatInfo.setUuid(message.getUuid());
        chatInfo.setMsgTypeEnum(message.getMsgType());
        return chatInfo;
    }

    /**
     * isLeft selects imagetype 1, otherwise 2. That value and the file path are copied into the
     * message extensions so they stay available with the message.
     */
    public ChatInfo sendImage(String otherUID, String filepathstr, boolean isLeft, final SendCallback callback) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.fromOrTo = 1;
        chatInfo.image = 1;
        chatInfo.imageurl = filepathstr;
        if (isLeft) {
            chatInfo.imagetype = 1;
        } else {
            chatInfo.imagetype = 2;
        }
        chatInfo.setMsgStatusEnum(MsgStatusEnum.sending);
        // A null recipient becomes an empty string before the message is built.
        otherUID = otherUID == null ? "" : otherUID;
        // The image file's name is taken from the last element of the given path.
        File path = new File(filepathstr);
        IMMessage message = MessageBuilder.createImageMessage(otherUID, SessionTypeEnum.P2P,
                path, path.getName());
        Map<String, Object> localEx = new HashMap<String, Object>();
        localEx.put("imagetype", chatInfo.imagetype);
        localEx.put("imageurl", chatInfo.imageurl);
        // The same map object serves as both the remote and the local extension, so a later change
        // to one is seen through the other.
        message.setRemoteExtension(localEx);
        message.setLocalExtension(localEx);

        sendMessage(message, false, callback);

        chatInfo.setUuid(message.getUuid());
        chatInfo.setMsgTypeEnum(message.getMsgType());
        return chatInfo;
    }

    /**
     * Same as the path-string overload, but the ChatInfo url comes from path.getPath(). A null
     * path throws before any message is built.
     */
    public ChatInfo sendImage(String otherUID, File path, boolean isLeft, final SendCallback callback) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.fromOrTo = 1;
        chatInfo.image = 1;
        chatInfo.imageurl = path.getPath();
        if (isLeft) {
            chatInfo.imagetype = 1;
        } else {
            chatInfo.imagetype = 2;
        }
        chatInfo.setMsgStatusEnum(MsgStatusEnum.sending);
        otherUID = otherUID == null ? "" : otherUID;
        IMMessage message = MessageBuilder.createImageMessage(otherUID, SessionTypeEnum.P2P,
                path, path.getName());
        Map<String, Object> localEx = new HashMap<String, Object>();
        localEx.put("imagetype", chatInfo.imagetype);
        localEx.put("imageurl", chatInfo.imageurl);
        message.setRemoteExtension(localEx);
        message.setLocalExtension(localEx);

        sendMessage(message, false, callback);

        chatInfo.setUuid(message.getUuid());
        chatInfo.setMsgTypeEnum(message.getMsgType());
        return chatInfo;
    }

    public ChatInfo sendText(String str, String otherUID, final SendCallback callback) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.content = str;
        chatInfo.fromOrTo = 1;
        // This is the only send method here that stamps a creation time on its ChatInfo.
        chatInfo.time = System.currentTimeMillis();
        chatInfo.setMsgStatusEnum(MsgStatusEnum.sending);
        IMMessage msg = MessageBuilder.createTextMessage(otherUID, SessionTypeEnum.P2P, str);
        sendMessage(msg, false, callback);
        chatInfo.setUuid(msg.getUuid());
        chatInfo.setMsgTypeEnum(msg.getMsgType());
        return chatInfo;
    }

    /**
     * The sent message marks isLeft as voicetype "2" and otherwise "1", which is the reverse of
     * imagetype's numbering. The ChatInfo is built by ChatInfoFactory only after the send is
     * queued.
     */
    public ChatInfo sendAudio(Recorder recorder, boolean isLeft, String otherUID, final SendCallback callback) {
        IMMessage audioMessage = MessageBuilder.createAudioMessage(otherUID, SessionTypeEnum.P2P, new File(recorder.getFilePathString()), recorder.getTime());
        Map<String, Object> localEx = new HashMap<String, Object>();
        localEx.put("voicetype", isLeft ? "2" : "1");
        audioMessage.setRemoteExtension(localEx);
        audioMessage.setLocalExtension(localEx);
        sendMessage(audioMessage, false, callback);

        ChatInfo chatInfo = ChatInfoFactory.getInstance().createVoiceChatInfo(recorder, isLeft);

        chatInfo.setUuid(audioMessage.getUuid());
        chatInfo.setMsgTypeEnum(audioMessage.getMsgType());
        return chatInfo;
    }

    /**
     * Returns nothing, so no ChatInfo is made for video. The outcome is reported only through the
     * callback.
     */
    public void sendVideo(boolean isLeft, String id, String videoUrl, final SendCallback callback) {
        File videoFile = new File(videoUrl);

        MediaPlayer mediaPlayer = null;
        // MediaPlayer.create can throw or return null for an unreadable file. Either case leaves
        // the duration and size at 0 instead of stopping the send.
        try {
            mediaPlayer = MediaPlayer.create(MyApplication.getAppContext(), Uri.fromFile(videoFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getDuration reports milliseconds. Width and height are read before the player is
        // released, because they are unavailable afterwards.
        long duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
        int height = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
        int width = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
        if (mediaPlayer != null) {
            // The player is only used to probe the file, so it is freed at once.
            mediaPlayer.release();
        }

        IMMessage message = MessageBuilder.createVideoMessage(id, SessionTypeEnum.P2P,
                videoFile,
                duration,
                width,
                height,
                null
        );
        // Uses the same numbering as voicetype: "2" for left, "1" otherwise.
        putExtension(message, "shortVideoType", isLeft ? "2" : "1");
        sendMessage(message, false, callback);
    }

    /**
     * Replaces both extensions with one new single-entry map shared by the two, so any extension
     * set earlier on the message is lost.
     */
    private void putExtension(IMMessage message, String key, String value) {
        Map<String, Object> localEx = new HashMap<String, Object>();
        localEx.put(key, value);
        message.setRemoteExtension(localEx);
        message.setLocalExtension(localEx);
    }

    /**
     * isSuccess is true only from onSuccess. Both failure paths pass false.
     */
    public interface SendCallback {
        void onSendResult(IMMessage message, Boolean isSuccess);
    }

    public void sendMessage(IMMessage message, boolean isArchive) {
        sendMessage(message, isArchive, null);
    }

    /**
     * isArchive is passed unchanged as the SDK call's second argument, and every caller in this
     * class passes false. The result arrives asynchronously, so this method returns before success
     * or failure is known.
     */
    public void sendMessage(final IMMessage message, boolean isArchive, final SendCallback callback) {
        InvocationFuture<Void> request = NIMClient.getService(MsgService.class).sendMessage(message, isArchive);
        RequestCallback<Void> requestCallback = new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                if (callback == null) {
                    return;
                }
                callback.onSendResult(message, true);
            }

            @Override
            public void onFailed(int code) {
                // Codes 13004 and 13006 get their own muted-user and all-muted toasts. Any other
                // code shows a generic failure toast containing the number.
                if (code == 13004) {
                    Context context = MyApplication.getAppContext();
                    String str = "用户被禁言";
                    Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                } else if (code == 13006) {
                    Context context = MyApplication.getAppContext();
                    String str = "全体禁言";
                    Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                } else {
                    Context context = MyApplication.getAppContext();
                    String str = "消息发送失败：code:" + code;
                    Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                }
                // The toast is shown even when no callback was given. The callback, if present, is
                // called after the toast.
                if (callback != null) {
                    callback.onSendResult(message, false);
                }
            }

            @Override
            public void onException(Throwable exception) {
                // A thrown exception gets one generic toast and is otherwise dropped, apart from
                // the false result to the callback.
                Toast.makeText(MyApplication.getAppContext(), "消息发送失败！", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onSendResult(message, false);
                }
            }
        };
        // Results are delivered only through this callback, so a caller without a SendCallback
        // sees failures only as toasts.
        request.setCallback(requestCallback);
    }

    /**
     * 发送已读回执
     */
    public void sendReadReceipt(List<IMMessage> messages, String otherUID) {
        // messages must not be null, because findLastReceivable reads its size.
        if (otherUID == null) {
            return;
        }
        IMMessage message = findLastReceivable(messages);

        // Also catches the null returned when the list holds no incoming chat message, so then no
        // receipt is sent.
        if (!isIncomingChatMessage(message)) {
            return;
        }

        // Only one receipt is sent, for the latest qualifying message.
        NIMClient.getService(MsgService.class).sendMessageReceipt(otherUID, message);
    }

    /**
     * 查找列表中最后一条需要发送已读回执的消息
     */
    private IMMessage findLastReceivable(List<IMMessage> messages) {
        // Scans from the end so the newest qualifying message wins. Example: for [out, in A, in B,
        // out], it returns in B.
        for (int i = (messages.size() - 1); i >= 0; i--) {
            if (!isIncomingChatMessage(messages.get(i))) {
                continue;
            }
            return messages.get(i);
        }

        return null;
    }

    /**
     * Counts only received messages, excluding tip and notification types.
     */
    private boolean isIncomingChatMessage(IMMessage msg) {
        return msg != null &&
                msg.getDirect() == MsgDirectionEnum.In &&
                msg.getMsgType() != MsgTypeEnum.tip &&
                msg.getMsgType() != MsgTypeEnum.notification;
    }

    /**
     * Builds an empty anchor message stamped with the current time and queries the single newest
     * stored message older than it. A receipt is then sent to that message's sender. Query
     * failures and exceptions are ignored.
     */
    public void queryAndSendReceipt(String otherUID) {
        IMMessage anchor = MessageBuilder.createEmptyMessage(otherUID, SessionTypeEnum.P2P, System.currentTimeMillis());
        RequestCallback<List<IMMessage>> callback = new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> messages) {
                if (messages == null || messages.size() == 0) {
                    return;
                }
                // The sender of the fetched message is used as the receipt target, not otherUID.
                // If that message is outgoing, findLastReceivable finds nothing and no receipt is
                // sent.
                IMMessageSender.getInstance().sendReadReceipt(messages, messages.get(0).getFromAccount());
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        };
        // QUERY_OLD with a limit of 1 returns at most the one message just before the anchor time.
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 1, false).setCallback(callback);
    }
}
