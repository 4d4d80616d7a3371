/*
 * Listens to NIM message streams and turns gift and system events into app events. A custom
 * notification is parsed from JSON: with messageType 1 it is posted to EventBus as is, otherwise
 * it is converted into a SendGiftBean and posted. Without a body it is handled as a system message
 * that is saved, broadcast and shown as a notification. An incoming custom chat message from
 * another user tagged as a gift becomes a coloured GiftMessage posted to EventBus, after a gift
 * lookup that may hand the message to ChatSessionManager. register attaches or detaches both
 * observers together.
 */
package com.gartatix.ml.im.overlay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.bean.CustomNotificationMessage;
import com.gartatix.ml.bean.GiftMessage;
import com.gartatix.ml.bean.SendGiftBean;
import com.gartatix.ml.bean.SystemMessage;
import com.gartatix.ml.im.NotificationHelper;
import com.gartatix.ml.media.ChatSessionManager;
import com.gartatix.ml.media.GiftAnimator;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.SpUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver {

    public static MessageReceiver instance;
    private GiftAnimator giftRepository;
    private Observer<CustomNotification> customNotificationObserver;

    private MessageReceiver() {
        giftRepository = new GiftAnimator();
    }

    public static MessageReceiver getInstance() {
        if (instance == null) {
            instance = new MessageReceiver();
        }
        return instance;
    }

    /**
     * Both the chat observer and the custom notification observer follow the argument. The
     * notification observer object is created once and reused on later calls.
     */
    public void register(boolean register) {
        // Passing false unregisters. The same chatObserver field and the cached notification
        // observer object are used both ways, which lets the SDK match and remove them.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(chatObserver, register);
        if (customNotificationObserver == null) {
            customNotificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification customNotification) {
                Logger.d("CustomNotification :" + JsonUtil.toJson(customNotification));
                //收到系统通知
                String content = customNotification.getContent();
                CustomNotificationMessage message = null;
                try {
                    message = JsonUtil.getGson().fromJson(content, CustomNotificationMessage.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A parse failure leaves message null, and a missing body also fails this test; in
                // both cases the raw content goes to handleSystemMessage.
                if (message != null && message.getBody() != null) {
                    if (message.getMessageType() == 1) {
                        EventBus.getDefault().post(message);
                    } else {
                        SendGiftBean sendGiftBean = new SendGiftBean();
                        CustomNotificationMessage.BodyBean body = message.getBody();
                        if (body == null) return;

                        String messageBody = body.getMessage();
                        // The body text is split on a dash, so "name-text" gives user name "name"
                        // and content "text". With no dash, split[1] throws, the exception is
                        // caught, and only the user name is set.
                        String[] split = messageBody.split("-");
                        try {
                            sendGiftBean.setUserName(split[0]);
                            sendGiftBean.setContent(split[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String userId = body.getClickUserId();
                        sendGiftBean.setUserInfoId(userId);

                        int parseId = 0;
                        try {
                            parseId = Integer.parseInt(userId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A non-numeric click user id falls back to the current time in whole
                            // seconds, so the bean still gets an int id.
                            parseId = (int) (System.currentTimeMillis() / 1000);
                        }

                        sendGiftBean.setTheUserId(parseId);
                        sendGiftBean.setTheGiftCount(body.getGiftNum());

                        sendGiftBean.setGiftImgURL(body.getGiftIcon());
                        sendGiftBean.setGiftName(body.getGiftName());
                        sendGiftBean.setGiftStayTime(3000);
                        // The notification time travels on the bean; GiftDisplayManager.showGift
                        // compares it to drop an immediate repeat.
                        sendGiftBean.setTime(customNotification.getTime());

                        EventBus.getDefault().post(sendGiftBean);
                    }
                } else {
                    handleSystemMessage(content);
                }
            }
        };
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }

    private void handleSystemMessage(String messageJson) {
        try {
            JSONObject jsonObject = new JSONObject(messageJson);
            // Content without a message key is ignored. A missing type key throws a JSONException
            // that is caught here, but a type that is not an integer throws NumberFormatException,
            // which this catch does not cover.
            if (jsonObject.has("message")) {
                String message = jsonObject.getString("message");

                String type = jsonObject.getString("type");
                int category = Integer.parseInt(type);

                SystemMessage systemMessage = new SystemMessage(message, 2, category, System.currentTimeMillis());
                systemMessage.save();

                Intent intent = new Intent();
                // The broadcast carries no extras, so receivers only learn that a new system
                // message was saved.
                intent.setAction("com.example.j_y_");
                Context context = MyApplication.getAppContext();
                context.sendBroadcast(intent);
                NotificationHelper.getInstance().showSystemMessage(context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public Observer<List<IMMessage>> chatObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            Logger.d(new Gson().toJson(messages));
            for (int i = 0; i < messages.size(); i++) {
                IMMessage message = messages.get(i);

                if (message.getMsgType().equals(MsgTypeEnum.custom)) {
                    Map<String, Object> remoteExtension = message.getRemoteExtension();
                    if (remoteExtension == null) continue;

                    // String.valueOf turns a missing type into the text "null", so such a message
                    // fails the gift check instead of throwing.
                    String type = String.valueOf(remoteExtension.get("type"));
                    String uid = (String) SpUtils.get("user_id", "");
                    // Messages sent by the logged-in user, whose id is read from preferences under
                    // user_id, are skipped. So are gifts with a missing or empty image URL.
                    if (!message.getFromAccount().equals(uid) && type.equals("gift")
                            && remoteExtension.get("imageurl") != null && !remoteExtension.get("imageurl").equals("")) {
                        String userId = message.getFromAccount();

                        showGiftMessage(remoteExtension, userId, message.getUuid());
                    }
                }
            }
        }
    };


    /**
     * Extension values are cast to String, so each of these keys must hold a String or be absent.
     * openGiftChat runs first and does not depend on the user info lookup below.
     */
    public void showGiftMessage(Map<String, Object> extension, String userId, String account) {

        String imageUrl = (String) extension.get("imageurl");
        String imageName = (String) extension.get("imagename");
        String num = (String) extension.get("giftnumber");
        String giftId = (String) extension.get("giftId");

        openGiftChat(giftId, account);


        SpannableStringBuilder content = new SpannableStringBuilder();
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FD388F"));
        content.append("给你送了").append(" [").append(imageName).append("] ").append("X").append(num);
        String numString = "X" + num;
        // The span starts after the four-character prefix and stops before the count. For
        // imagename "Rose" and giftnumber "3" the text is 14 characters and numString "X3" is 2,
        // so characters 4 to 12, " [Rose] ", are coloured.
        content.setSpan(span, 4, content.length() - numString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        UserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(userId);
        // When no user info is returned, nothing is posted, although openGiftChat has already run.
        if (userInfo != null) {
            GiftMessage giftMessage = new GiftMessage(userId, userInfo.getAvatar(), userInfo.getName(), content);
            EventBus.getDefault().post(giftMessage);
        }
    }


    private void openGiftChat(String giftId, String account) {
        int id = -1;
        // An unparsable gift id leaves id at -1, and that value is still looked up.
        // ChatSessionManager is called only when the lookup returns a gift.
        try {
            id = Integer.valueOf(giftId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (giftRepository.findGift(id) != null) {
            ChatSessionManager.getInstance().handleGiftMessage(account);
        }
    }

}
