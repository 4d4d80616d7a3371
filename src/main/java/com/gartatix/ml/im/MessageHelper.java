/*
 * Turns NIM IMMessage objects into app data. It picks out robot video pushes and starts
 * RobotMessageActivity for them, converts a message into a ChatInfo for the chat list according to
 * its type, and detects gift and red-packet custom messages so it can report their amounts to a
 * ChargeCheckCallback. Custom messages carry their data in the remote extension map under keys
 * such as "type", "imageurl", "giftId" and "coinPrice". The instance is a lazily created singleton
 * with no state of its own.
 */
package com.gartatix.ml.im;

import android.support.v4.app.FragmentManager;

import com.google.gson.Gson;
import com.gartatix.ml.bean.ChatInfo;
import com.gartatix.ml.bean.Recorder;
import com.gartatix.ml.bean.RobotvideoInfo;
import com.gartatix.ml.bean.RobotvideoInfo2;
import com.gartatix.ml.callback.ChargeCheckCallback;
import com.gartatix.ml.media.StatusStore;
import com.gartatix.ml.ui.activity.RobotMessageActivity;
import com.gartatix.ml.ui.adapter.ChatMessageAdapter;
import com.gartatix.ml.util.SpUtils;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Map;

public class MessageHelper {


    public static MessageHelper instance;

    private MessageHelper() {
    }

    public static MessageHelper getInstance() {

        if (instance == null) {
            instance = new MessageHelper();
        }
        return instance;
    }

    /**
     * 处理列表中第一条自定义消息（机器人推送）
     */
    public void showRobotMessage(FragmentManager fragment, List<IMMessage> item) {
        // Only the first custom message in the list is handled: once the loop reaches one it
        // either returns or breaks, and non-custom messages before it are skipped.
        if (null == item || item.size() == 0) {
            return;
        }

        boolean hungUp = false;
        for (int i = 0; i < item.size(); i++) {
            IMMessage imMessage = item.get(i);
            imMessage.getRemoteExtension();
            if (!imMessage.getMsgType().equals(MsgTypeEnum.custom)) {
                continue;
            }

            String videotype = null;
            String msg = null;
            String toUserId = null;

            Gson gson = new Gson();
            try {
                // The robot push carries "videotype" and "msg" (the video path) in its remote
                // extension. If any step throws, videotype and msg keep whatever was set before
                // the failure.
                String s = gson.toJson(imMessage.getRemoteExtension());
                // The extension map is round-tripped through JSON so that Gson can read the same
                // fields into two bean types.
                RobotvideoInfo2 robotvideoInfo2 = gson.fromJson(s, RobotvideoInfo2.class);
                videotype = robotvideoInfo2.getVideotype();
                msg = gson.fromJson(s, RobotvideoInfo.class).getMsg();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // toUserId is the sender's account, and the robot activity is later started with it.
            toUserId = imMessage.getFromAccount();

            //自己发出的消息不处理
            String myUserId = (String) SpUtils.get("user_id", "");
            // A custom message sent by the current user ends the whole method, not just this
            // iteration.
            if (toUserId.equals(myUserId)) {
                return;
            }

            //判断是否开启了接听机器人的消息
            if (!StatusStore.getInstance().getPushStatus()) {
                return;
            }
            // Without a video path in msg, nothing is started and the hung-up flag keeps its
            // previous value.
            if (msg == null) {
                return;
            }
            //如果挂断了
            if (videotype != null) {
                // videotype "3" marks a hang-up and is stored in StatusStore; any other value, or
                // none, clears the flag.
                hungUp = videotype.equals("3");
                StatusStore.getInstance().setHungUp(hungUp);
            } else {
                StatusStore.getInstance().setHungUp(false);
            }

            // The activity starts for a missing videotype, "1" or "3"; for example, videotype "2"
            // sets hungUp to false and starts nothing, yet the loop still breaks.
            if (videotype == null || (videotype != null && videotype.equals("1")) ||
                    hungUp) {
                RobotMessageActivity.start(msg, toUserId, imMessage.getUuid());
            }
            break;
        }
    }

    /**
     * 消息数据转换成ChatInfo
     *
     * @param item 消息
     * @return 转换后的ChatInfo
     */
    public ChatInfo buildChatInfo(IMMessage item, String currentUserId, ChatMessageAdapter chatMessageAdapter) {
        // Fields shared by all message types are copied first, the branches below fill in the
        // type-specific fields, and fromOrTo is set last.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setUuid(item.getUuid());

        chatInfo.time = item.getTime();
        chatInfo.content = item.getContent();

        chatInfo.fromAccount = item.getFromAccount();
        MsgTypeEnum msgType = item.getMsgType();
        MsgStatusEnum status = item.getStatus();
        chatInfo.setMsgTypeEnum(msgType);
        chatInfo.setMsgStatusEnum(status);
        chatInfo.setRemoteRead(item.isRemoteRead());

        Map<String, Object> remoteExtension = item.getRemoteExtension();//远端消息
        Map<String, Object> localExtension = item.getLocalExtension();//本地消息

        chatInfo.setImMessage(item);
        chatInfo.setRemoteExtension(remoteExtension);
        //图片消息
        if (msgType.equals(MsgTypeEnum.image)) {
            chatInfo.image = 1;
            ImageAttachment imageAttachment = (ImageAttachment) item.getAttachment();

            // When a local extension exists, the current user's own images prefer the remote
            // "imageurl" over the attachment URL, and imagetype comes from the local extension.
            if (localExtension != null) {
                if (item.getFromAccount().equals(currentUserId)) {
                    if (remoteExtension != null && remoteExtension.get("imageurl") != null) {
                        chatInfo.imageurl = (String) remoteExtension.get("imageurl");
                    } else {
                        chatInfo.imageurl = imageAttachment.getUrl();
                    }
                } else {
                    chatInfo.imageurl = imageAttachment.getUrl();

                }
                chatInfo.imagetype = (Integer) localExtension.get("imagetype");

            } else {

                // Without a local extension, the attachment URL is used and imagetype comes from
                // the remote extension, defaulting to 1 when there is none.
                chatInfo.imageurl = imageAttachment.getUrl();
                if (remoteExtension != null) {
                    chatInfo.imagetype = (Integer) remoteExtension.get("imagetype");
                } else {
                    chatInfo.imagetype = 1;
                }

            }
        } else if (msgType.equals(MsgTypeEnum.audio)) {//语音
            AudioAttachment audioAttachment = (AudioAttachment) item.getAttachment();//音频
            chatInfo.recorder = new Recorder(audioAttachment.getDuration(), audioAttachment.getPathForSave());
            // time is overwritten with the audio duration, replacing the message timestamp set
            // earlier.
            chatInfo.time = audioAttachment.getDuration();
            String voicetype = "";
            // The local extension wins whenever it exists, even if it lacks "voicetype"; "2" flags
            // paid voice, and a null leaves the flag unset.
            if (localExtension != null) {
                voicetype = (String) localExtension.get("voicetype"); //2为付费语音
            } else if (remoteExtension != null) {
                voicetype = (String) remoteExtension.get("voicetype"); //2为付费语音
            }
            if (voicetype != null) {
                chatInfo.setVoicetype(voicetype.equals("2"));

            }


        } else if (msgType.equals(MsgTypeEnum.avchat)) {
            AVChatAttachment attachment = (AVChatAttachment) item.getAttachment();
            chatInfo.setAvChatAttachment(attachment);


        } else if (msgType.equals(MsgTypeEnum.video)) {

            chatInfo.setImMessage(item);
            if (localExtension != null) {
                // shortVideoType "1" gives imagetype 1 and anything else gives 2; without a local
                // extension, imagetype stays unset.
                boolean shortvideo = "1".equals((String) localExtension.get("shortVideoType"));
                chatInfo.imagetype = shortvideo ? 1 : 2;

            }


        } else if (msgType.equals(MsgTypeEnum.custom)) {
            chatInfo.setRemoteExtension(remoteExtension);
            if (remoteExtension != null) {
                //处理礼物
                String type = String.valueOf(remoteExtension.get("type"));
                if (type.equals("gift")) {
                    // A gift is marked (gift = 1) only when its image URL is non-null and not
                    // empty.
                    if (remoteExtension.get("imageurl") != null && !remoteExtension.get("imageurl").equals("")) {
                        // 此字段表示礼物url地址
                        chatInfo.giftimageurl = (String) remoteExtension.get("imageurl");
                        chatInfo.gift = 1;
                        chatInfo.giftimagename = (String) remoteExtension.get("imagename");
                        //礼物数量
                        chatInfo.giftnumber = (String) remoteExtension.get("giftnumber");
                    }
                } else if (type.equals("red")) {
                    //处理红包
                    chatInfo.chattonikename = (String) remoteExtension.get("rednick");
                    chatInfo.red = 1;
                    chatInfo.redprice = (String) remoteExtension.get("redprice");
                    chatInfo.coinPrice = (String) remoteExtension.get("coinPrice");
                    chatInfo.setRedPacketContent((String) remoteExtension.get("redpacket_content"));
                } else if (type.equals("4")) {
                    // Type "4" replaces the content text with a video-call label.
                    chatInfo.content = "视频通话";
                }
            }
        }
        // Messages from currentUserId get fromOrTo 1 and, unless they are avchat, become the
        // adapter's current uuid; all others get 0.
        if (item.getFromAccount().equals(currentUserId)) {
            chatInfo.fromOrTo = 1;
            if (!msgType.equals(MsgTypeEnum.avchat)) {
                chatMessageAdapter.setCurrentUuid(item.getUuid());
            }

        } else {
            chatInfo.fromOrTo = 0;

        }
        return chatInfo;
    }


    /**
     * For a custom message of type "gift", parses "giftId" and passes it on; a missing or
     * non-numeric id is passed as -1.
     */
    public void handleGiftMessage(IMMessage message, ChargeCheckCallback checkCallback) {
        if (MsgTypeEnum.custom.equals(message.getMsgType())) {
            Map<String, Object> remoteExtension = message.getRemoteExtension();
            if (remoteExtension != null) {
                String type = String.valueOf(remoteExtension.get("type"));
                if (type.equals("gift")) {
                    String giftId = (String) remoteExtension.get("giftId");
                    int i = -1;
                    try {
                        i = Integer.parseInt(giftId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    checkCallback.onGiftMessage(i);

                }
            }
        }
    }

    public void handleRedPacketMessage(IMMessage message, ChargeCheckCallback checkCallback) {
        if (MsgTypeEnum.custom.equals(message.getMsgType())) {
            Map<String, Object> remoteExtension = message.getRemoteExtension();
            if (remoteExtension != null) {
                String type = String.valueOf(remoteExtension.get("type"));
                if (type.equals("red")) {
                    // The red packet amount comes from "coinPrice"; a missing or non-numeric value
                    // falls back to 1, unlike the gift handler's -1.
                    String giftId = (String) remoteExtension.get("coinPrice");
                    int i = 1;
                    try {
                        i = Integer.valueOf(giftId).intValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    checkCallback.onRedPacketMessage(i);

                }
            }
        }
    }
}
