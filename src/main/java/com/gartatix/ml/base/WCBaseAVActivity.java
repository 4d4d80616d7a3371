/*
 * Runs one audio/video call screen on top of the NIM call SDK. It places a call, then reacts to
 * SDK callbacks for the callee's reply, the peer hanging up, losing login and local phone calls.
 * Every end path goes through endCall, which the hungUp flag limits to one run. That run charges,
 * starts hangUpCall, and hangUpCall always reports back through onHangUpFinished, whatever the SDK
 * result. callData, set when startCall succeeds, ties acknowledgements and the hang-up to one chat
 * id. Custom IM messages from currentUser's account become gift or red-packet banners, and each
 * sent gift shows a ten-second repeat button that re-sends pendingGift.
 */
package com.gartatix.ml.base;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.api.StringCallback;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.bean.SendGiftBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.event.ChatRefreshEvent;
import com.gartatix.ml.callback.ChargeCheckCallback;
import com.gartatix.ml.im.GiftSender;
import com.gartatix.ml.im.IMMessageSender;
import com.gartatix.ml.im.MessageHelper;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.view.CallPhone.CallingPhoneView;
import com.gartatix.ml.view.CallPhone.WaitingCallPhoneView;
import com.briveno.util.Logger;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.controll.AVChatSoundPlayer;
import com.netease.nim.avchatkit.receiver.PhoneCallStateObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.opensource.svgaplayer.SVGAImageView;
import com.zhangyf.gift.RewardLayout;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Base activity for audio/video calls.
 * Handles call signaling, waiting/calling views and gift/message dispatch.
 */
public abstract class WCBaseAVActivity extends WCBaseActivity {
    /**
     * Shared by all instances. onCreate finishes at once while it is true, and onDestroy sets it
     * back to true, so it must be set to false before each call screen is created.
     */
    public static boolean callEnded = true;

    public final long maxWaitMs = 50 * 1000;
    /**
     * The waiting timer compares this in whole seconds, so the no-response tone fires on the tick
     * where 30 full seconds have passed.
     */
    public final long ringTimeoutMs = 30 * 1000;

    /**
     * Its user id is read for every incoming message batch, so it must be set before
     * messageObserver gets events. It is separate from cachedUser, which getCurrentUser fills from
     * the local user store.
     */
    public UserInfoBean currentUser;
    /**
     * Hang-ups are matched against this account, onResume marks it as the chatting account, and
     * gifts are sent to it.
     */
    public String peerAccount;
    /**
     * Null until startCall succeeds. Until then, calleeAckObserver ignores every acknowledgement
     * and hangUpCall uses chat id 0.
     */
    public AVChatData callData;

    @BindView(R.id.llgiftcontent)
    public RewardLayout llgiftcontent;
    @BindView(R.id.view_calling)
    public CallingPhoneView viewCalling;
    @BindView(R.id.view_waiting)
    public WaitingCallPhoneView viewWaiting;
    /**
     * startWaitingTimer installs its tick listener, and onCallAnswered stops it.
     */
    @BindView(R.id.chronometer)
    public Chronometer waitcChronometer;
    @BindView(R.id.iv_gift)
    SVGAImageView ivGift;
    @BindView(R.id.tv_gift_number)
    TextView tvGiftNumber;
    @BindView(R.id.ll_gift)
    FrameLayout llGift;
    /**
     * Drives the ten-second visibility window of the repeat-gift button; see initGiftView.
     */
    @BindView(R.id.cm_gift)
    Chronometer cmGift;

    /**
     * Makes the cleanup in onDestroy run only once.
     */
    private boolean destroyed = false;
    private UserInfoBean cachedUser;
    /**
     * Guards onCallAnswered so it runs once; endCall resets it.
     */
    public boolean callAnswered = false;
    /**
     * observeNotifications reads this both when it registers and when it unregisters, so the value
     * must stay the same between those two calls.
     */
    public boolean calleeAckObserverDisabled = false;
    /**
     * Only ever set to true, so the body of endCall runs at most once per activity.
     */
    public boolean hungUp = false;
    /**
     * True between onResume and onPause; animations for incoming gifts play only during that
     * window.
     */
    public boolean chatVisible = false;

    public Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            handleMessages(messages);
        }

        public void handleMessages(List<IMMessage> messages) {
            // Only the sender of the first message is checked, and the whole batch is dropped when
            // it is not currentUser.
            String fromAccount = messages.get(0).getFromAccount();
            if (!currentUser.getUserId().equals(fromAccount)) {
                return;
            }
            Logger.debug(new Gson().toJson(messages), new Object[0]);
            for (int i = 0; i < messages.size(); i++) {
                IMMessage msg = messages.get(i);
                Map<String, Object> extension = msg.getRemoteExtension();
                if (msg.getMsgType().equals(MsgTypeEnum.custom) && extension != null) {
                    // Runs for every custom message that has an extension, including ones skipped
                    // just below and types other than gift or red.
                    refreshWallet();
                    String msgType = String.valueOf(extension.get("type"));
                    // Skips messages sent from the locally stored user id.
                    String userId = (String) SpUtils.get("user_id", "");
                    if (msg.getFromAccount().equals(userId)) {
                        continue;
                    }
                    if (msgType.equals("gift")) {
                        // A gift needs a non-empty image url; otherwise nothing is shown for it.
                        if (extension.get("imageurl") != null && !extension.get("imageurl").equals("")) {
                            String url = (String) extension.get("imageurl");
                            String imageName = (String) extension.get("imagename");
                            String giftNumber = (String) extension.get("giftnumber");
                            String giftIdStr = (String) extension.get("giftId");
                            // Parse fallbacks: a missing or non-numeric giftId gives -1, and a bad
                            // giftnumber gives a count of 1. For example, giftnumber "x" still
                            // shows a single gift.
                            int giftId;
                            try {
                                giftId = Integer.parseInt(giftIdStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                                giftId = -1;
                            }
                            int count;
                            try {
                                count = Integer.valueOf(giftNumber);
                            } catch (Exception e) {
                                e.printStackTrace();
                                count = 1;
                            }
                            showGiftReceived("你收到对方给的", imageName, url, count);
                            String uuid = msg.getUuid();
                            // The banner always shows, but the animation plays only while the
                            // screen is resumed.
                            if (chatVisible) showGiftAnimation(giftId, uuid);
                        }
                    } else if (msgType.equals("red")) {
                        // The banner text embeds redprice, and then MessageHelper processes the
                        // packet; the result code it returns is passed to showResMessage.
                        String price = (String) extension.get("redprice");
                        showRedPacketReceived("你收到对方" + price + "钻石");
                        MessageHelper.getInstance().handleRedPacketMessage(msg, new ChargeCheckCallback() {
                            @Override
                            public void onRedPacketMessage(int results) {
                                showResMessage(results);
                            }
                        });
                    }
                }
            }
        }
    };

    Observer<AVChatCommonEvent> hangUpObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent data) {
            handleHangUp(data);
        }

        public void handleHangUp(AVChatCommonEvent data) {
            String account = data.getAccount();
            // Hang-ups with no account, or from any account other than peerAccount, are ignored.
            if (account == null || !account.equals(peerAccount)) {
                return;
            }
            endCall();
        }
    };

    Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            handleStatus(statusCode);
        }

        public void handleStatus(StatusCode statusCode) {
            // Only a status that will not log back in automatically closes the screen. finish
            // leads to onDestroy, which does the hang-up and cleanup.
            if (!statusCode.wontAutoLogin()) return;
            AVChatSoundPlayer.instance().stop();
            finish();
        }
    };

    Observer<Integer> autoHangUpObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer integer) {
            handleAutoHangUp(integer);
        }

        // The code is not used; any event from the local phone observer ends the call.
        public void handleAutoHangUp(Integer code) {
            endCall();
        }
    };

    Observer<AVChatCalleeAckEvent> calleeAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            handleCalleeAck(ackInfo);
        }

        public void handleCalleeAck(AVChatCalleeAckEvent ackInfo) {
            if (callData == null) return;
            // Acknowledgements are matched to this call by chat id, so replies to other calls are
            // ignored.
            if (callData.getChatId() != ackInfo.getChatId()) return;
            // The ringback stops for every matching acknowledgement, before its type is checked.
            AVChatSoundPlayer.instance().stop();
            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                showToast("被叫方正在忙");
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.PEER_BUSY);
                endCall();
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                showToast("被叫方拒绝通话");
                endCall();
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                onCallAnswered();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callEnded) {
            finish();
            return;
        }
        // Blocks screenshots and display on non-secure screens for this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        initAvSession();
    }

    /**
     * Keeps the screen on and shows over the lock screen. It also marks the call profile as
     * active, and onDestroy clears that mark.
     */
    public void initAvSession() {
        addWindowFlags();
        AVChatProfile.getInstance().activityLaunched();
        AVChatProfile.getInstance().setAVChatting(true);
    }

    /**
     * The chronometer base is not reset here, so elapsed time counts from whatever base was set
     * before. Example: a tick at 30.4 s gives 30 == 30 and plays the no-response tone; the first
     * tick past 50 s ends the call and stops the timer.
     */
    public void startWaitingTimer() {
        waitcChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer c) {
                // Ticks arrive about once per second, so compare whole seconds
                if ((SystemClock.elapsedRealtime() - c.getBase()) / 1000 == ringTimeoutMs / 1000) {
                    AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.NO_RESPONSE);
                    Logger.debug("NO_RESPONSE ", new Object[0]);
                } else if (SystemClock.elapsedRealtime() - c.getBase() > 50 * 1000) {
                    endCall();
                    waitcChronometer.stop();
                }
            }
        });
        waitcChronometer.start();
        // The repeat-gift button is set up together with the waiting timer.
        initGiftView();
    }

    public void onCallAnswered() {
        // Once answered, the ringtone and the waiting timer stop, so no timeout fires after the
        // callee agrees.
        if (callAnswered) return;
        AVChatSoundPlayer.instance().stop();
        callAnswered = true;
        waitcChronometer.stop();
    }

    public void endCall() {
        if (hungUp) return;
        // The loading view and hungUp are set before the asynchronous hang-up, so repeat calls
        // from observers, the back key or onDestroy return early.
        showLoading();
        hungUp = true;
        callAnswered = false;
        // Requests a two-minute charge, which chargeForMinutes sends only when the local user is a
        // host.
        chargeForMinutes(2);
        hangUpCall();
    }

    @Override
    protected void onResume() {
        super.onResume();
        chatVisible = true;
        // Tells the SDK the peer's P2P session is the one on screen while resumed.
        NIMClient.getService(MsgService.class).setChattingAccount(peerAccount, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        super.onPause();
        chatVisible = false;
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Back never closes the screen directly; it always ends the call and consumes the key.
        endCall();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (destroyed) return;
        destroyed = true;
        // Does nothing here if the call was already hung up.
        endCall();
        postCallEndEvent();

        // Unregisters the same observers that registration covered, under the same
        // calleeAckObserverDisabled rule.
        observeNotifications(false);
        ImmersionBar.with(this).destroy();

        AVChatSoundPlayer.instance().stop();
        AVChatProfile.getInstance().setAVChatting(false);
        AVChatManager.getInstance().disableRtc();
        AVChatManager.getInstance().stopPlayCapturedAudio();
        AVChatManager.getInstance().stopAudioRecording();
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().stopAudioMixing();

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1002);
        // Set last, so the next launch finishes at once unless the flag is cleared again.
        callEnded = true;
    }

    /**
     * Called after each custom incoming message and after each gift send.
     */
    public abstract void refreshWallet();

    /**
     * Called once for each hangUpCall, on success, failure or exception.
     */
    public abstract void onHangUpFinished();

    public void addWindowFlags() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    public void postCallEndEvent() {
        ChatRefreshEvent event = new ChatRefreshEvent();
        event.setRefresh(true);
        EventBus.getDefault().post(event);
    }

    public AVChatNotifyOption createNotifyOption() {
        AVChatNotifyOption option = new AVChatNotifyOption();
        option.extendMessage = "extra_data";
        // The invite does not force the callee to keep ringing.
        option.forceKeepCalling = false;
        return option;
    }

    /**
     * Asynchronous. On success it replaces cachedUser and persists the user through saveOrUpdate,
     * matched on userId.
     */
    public void loadCurrentUser() {
        ApiClient.getUserInfo((String) SpUtils.get("user_id", ""), new JsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(UserInfoBean u) {
                cachedUser = u;
                u.saveOrUpdate("userId = ?", u.getUserId());
            }
        });
    }

    /**
     * Loads the user lazily from UserManager, and loadCurrentUser may replace it later.
     */
    public UserInfoBean getCurrentUser() {
        if (cachedUser == null) {
            cachedUser = UserManager.getUserInfo();
        }
        return cachedUser;
    }

    /**
     * Example: (3, "20") gives 60. A non-numeric value such as "x" returns 0 instead of throwing,
     * and int overflow wraps.
     */
    public int parseAndMultiply(int multiplier, String value) {
        int parsed;
        try {
            parsed = Integer.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return multiplier * parsed;
    }

    public void chargeForMinutes(int minutes) {
        UserInfoBean user = getCurrentUser();
        // Only hosts (getIsHost() == 1) trigger the charge request, and its response is ignored.
        if (user.getIsHost() == 1) {
            ApiClient.chargeCall(this, minutes, user.getUserId(), new StringCallback() {
                @Override
                public void onSuccess(String response) {
                }
            });
        }
    }

    public void showGiftReceived(String title, String giftName, String imageUrl, int count) {
        // giftName must be non-null because its hashCode forms the banner key; the same name gives
        // the same key.
        SendGiftBean giftBean = new SendGiftBean(1, giftName.hashCode(), title, imageUrl, 3000L);
        giftBean.setGiftName(giftName);
        giftBean.setTheGiftCount(count);
        llgiftcontent.put(giftBean);
    }

    public void showRedPacketReceived(String title) {
        // Uses a local red-packet image instead of a url, and keys the banner on the title's hash.
        SendGiftBean giftBean = new SendGiftBean(1, title.hashCode(), title, R.mipmap.red_packet, 3000L);
        giftBean.setGiftName("红包");
        giftBean.setTheGiftCount(1);
        llgiftcontent.put(giftBean);
    }

    public void startCall(String account, AVChatType type) {
        AVChatManager.getInstance().call2(account, type, createNotifyOption(), new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                handleCallSuccess(data);
            }

            public void handleCallSuccess(AVChatData data) {
                // Stored before the calling view shows, so acknowledgements and hang-ups can match
                // this chat id.
                callData = data;
                showCallingView(data);
            }

            @Override
            public void onFailed(int code) {
                // Codes 11001 and 9 get their own toasts; any other code is appended to a generic
                // failure text.
                if (code == 11001) {
                    showToast("对方不在线,请稍后再拨");
                } else if (code == 9) {
                    showToast("正忙");
                } else {
                    showToast("请求通话失败" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                showToast("请求通话错误");
            }
        });
    }

    public void showCallingView(AVChatData data) {
        viewCalling.show(this, data, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endCall();
            }
        });
    }

    public void hangUpCall() {
        // Falls back to chat id 0 when no call was set up.
        long chatId = callData != null ? callData.getChatId() : 0L;
        AVChatManager.getInstance().hangUp2(chatId, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                handleHangUpSuccess(data);
            }

            public void handleHangUpSuccess(Void data) {
                onHangUpFinished();
            }

            @Override
            public void onFailed(int code) {
                onHangUpFinished();
            }

            @Override
            public void onException(Throwable exception) {
                exception.printStackTrace();
                onHangUpFinished();
            }
        });
    }

    public void reportCallStatus(int status) {
        // Reports the status for the stored user id; the result is ignored.
        ApiClient.updateCallStatus((String) SpUtils.get("user_id", ""), status, new ActionCallback() {
            @Override
            public void onResult(final boolean r, int code) {
            }
        });
    }

    /**
     * Turns the four SDK observers on or off together; messageObserver is not among them.
     */
    public void observeNotifications(boolean on) {
        if (!calleeAckObserverDisabled) {
            AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, on);
        }
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, on);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, on);
        PhoneCallStateObserver.getInstance().observeAutoHangUpForLocalPhone(autoHangUpObserver, on);
    }

    private boolean giftSending = false;
    private GiftListInfo pendingGift;

    private void sendGift(GiftListInfo gift, int count) {
        // GiftSender decides whether the send goes ahead, and the IM message follows only from
        // onGiftSent.
        GiftSender.getInstance().sendGift(this, peerAccount, gift, count, new ChargeCheckCallback() {
            @Override
            public void onGiftSent(GiftListInfo gift, int count) {
                // The IM gift message is sent only after GiftSender reports success. Completion alone does
                // nothing.
                sendGiftMessage(gift, count);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void sendGiftMessage(final GiftListInfo gift, int count) {
        // The IM send completes later. The wallet refresh, outgoing banner and repeat button below
        // run immediately, without waiting for it.
        IMMessageSender.getInstance().sendGift(peerAccount, gift.getIcon(),
                gift.getGiftName(), String.valueOf(count), String.valueOf(gift.getGiftId()),
                new IMMessageSender.SendCallback() {
                    @Override
                    public void onSendResult(IMMessage msg, Boolean bResult) {
                        giftSending = false;
                        // Uses the message uuid as the animation key, the same way incoming gifts
                        // do.
                        showGiftAnimation(gift.getGiftId(), msg.getUuid());
                    }
                });
        refreshWallet();
        showGiftReceived("你向对方发送了", gift.getGiftName(), gift.getIcon(), count);
        pendingGift = gift;
        showGiftView();
    }

    /**
     * Starts with the repeat button hidden. On the first tick after 10 s the timer resets, stops
     * and hides the button. A click re-sends pendingGift with its own number as the count.
     */
    public void initGiftView() {
        llGift.setVisibility(View.INVISIBLE);
        cmGift.setBase(SystemClock.elapsedRealtime());
        cmGift.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer c) {
                if (SystemClock.elapsedRealtime() - c.getBase() > 10 * 1000) {
                    cmGift.setBase(SystemClock.elapsedRealtime());
                    cmGift.stop();
                    llGift.setVisibility(View.INVISIBLE);
                }
            }
        });
        llGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pendingGift == null) {
                    return;
                } else {
                    sendGift(pendingGift, pendingGift.getNumber());
                }
            }
        });
    }

    public void showGiftView() {
        // Does nothing until a gift has been sent. Each send restarts the ten-second window and
        // shows that gift's icon and count.
        if (pendingGift == null) return;
        cmGift.setBase(SystemClock.elapsedRealtime());
        cmGift.start();
        llGift.setVisibility(View.VISIBLE);
        tvGiftNumber.setText(String.valueOf(pendingGift.getNumber()));
        ImageLoader.loadImage(ivGift.getContext(), pendingGift.getIcon(), ivGift);
    }
}
