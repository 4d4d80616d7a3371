/*
 * Runs one voice call with another user on top of the base call activity. The static start methods
 * pack the intent; initView reads it, shows the waiting screen and, for an outgoing call, dials at
 * once. Once the call is answered, a one-second handler tick shows the elapsed time and, when the
 * local user is the payer, charges a fee each minute through the chatSpend endpoint. Wallet
 * refreshes feed balanceInsufficient back into the tick so it can hang up. Who pays is settled in
 * assignCallUsers after the peer's profile loads into currentUser, and that callUserId decides
 * whether accepting needs a deposit check and which end-of-call screen onHangUpFinished opens.
 */
package com.gartatix.ml.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.client.RetrofitFactory;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.media.StatusStore;
import com.gartatix.ml.base.WCBaseAVActivity;
import com.gartatix.ml.bean.ConvertInfo;
import com.gartatix.ml.bean.ErrorMessage;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.im.IMMessageSender;
import com.gartatix.ml.im.AVChatStateAdapter;
import com.gartatix.ml.ui.adapter.GiftAdapter;
import com.gartatix.ml.ui.fragment.RedPacketFragment;
import com.gartatix.ml.ui.fragment.SendGiftFragment;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.dialog.BuyGoldDialog;
import com.netease.nim.avchatkit.common.util.TimeUtil;
import com.netease.nim.avchatkit.controll.AVChatSoundPlayer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class VAChatActivity extends WCBaseAVActivity {

    /**
     * Holds the AVChatData of an incoming call; parseIntent reads it only when SOURCE_EXTRA is
     * SOURCE_CONFIG.
     */
    public static final String CALL_CONFIG_EXTRA = "KEY_CALL_CONFIG";

    /**
     * True for an incoming call and false for an outgoing one; parseIntent copies it into
     * inCalling and uses false when the extra is absent.
     */
    public static final String IN_CALLING_EXTRA = "KEY_IN_CALLING";

    /**
     * Peer account for an outgoing call; parseIntent reads it only when SOURCE_EXTRA is
     * SOURCE_ACCOUNT.
     */
    private static final String ACCOUNT_EXTRA = "KEY_ACCOUNT";
    public static final String SOURCE_EXTRA = "source";
    public static final int SOURCE_CONFIG = 0;
    public static final int SOURCE_ACCOUNT = 1;
    /**
     * SOURCE_UNKNOWN is the default when the extra is absent, and like any other unmatched value
     * it makes parseIntent set neither callData nor peerAccount.
     */
    public static final int SOURCE_UNKNOWN = -1;

    @BindView(R.id.iv_va_user_icon)
    CircleImageView ivVaUserIcon;
    @BindView(R.id.tv_va_name)
    TextView tvVaName;
    @BindView(R.id.tv_va_gold)
    TextView tvVaGold;
    @BindView(R.id.tv_va_diamond)
    TextView tvVaDiamond;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.iv_other_user_icon)
    CircleImageView ivOtherUserIcon;

    @BindView(R.id.tv_va_call_name)
    TextView tvVaCallName;
    @BindView(R.id.tv_va_call_status)
    TextView tvVaCallStatus;
    @BindView(R.id.iv_va_send_red_packet)
    ImageView ivVaSendRedPacket;
    @BindView(R.id.iv_va_send_gift)
    ImageView ivVaSendGift;
    @BindView(R.id.ll_va_chat_send)
    LinearLayout llVaChatSend;
    @BindView(R.id.tv_va_call_time)
    TextView tvVaCallTime;
    /**
     * Seconds counted by the tick; the first tick sets it to 1 right at answer time, and
     * onHangUpFinished treats 1 or less as a call that never really ran.
     */
    private int elapsedSeconds = 0;
    /**
     * Minutes charged so far; it starts at 1 because onCallAnswered charges the first minute, and
     * the tick adds one after each later charge.
     */
    private int chargeMinutes = 1;
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                elapsedSeconds++;
                tvVaCallTime.setText(TimeUtil.secToTime(elapsedSeconds));
                // Balance check at every multiple of 60, one tick before the charge at 61, 121 and
                // so on; it uses the flag from the last wallet refresh, e.g. deposit 15 against
                // price 20 hangs up at tick 60 instead of charging a second minute.
                if (elapsedSeconds >= 2 && elapsedSeconds % 60 == 0 && balanceInsufficient) {
                    // 挂断
                    endCall();
                    showToast("余额不足，已挂断");
                    return;
                }
                // True at 61, 121, 181 and so on; tick 1 is excluded by the lower bound because
                // onCallAnswered already charged the first minute, so at 61 chargeMinutes goes
                // from 1 to 2.
                if (elapsedSeconds >= 2 && (elapsedSeconds - 1) % 60 == 0) {
                    chargeCallFee();
                    chargeMinutes++;
                }
                timerHandler.sendEmptyMessageDelayed(1, 1000);

            }
        }
    };
    private boolean inCalling = false;
    /**
     * Payer and payee ids set by assignCallUsers; they stay null until the peer's profile has
     * loaded.
     */
    private String callUserId;
    private String answerUserId;
    /**
     * Written by refreshWallet only when the local user is the payer, and read by the tick at each
     * full minute; for the payee it stays false.
     */
    private boolean balanceInsufficient = false;

    /**
     * Clears the static callEnded flag before launching; callers must pass SOURCE_CONFIG for
     * parseIntent to read the config and the peer account from it.
     */
    public static void startIncoming(Context context, AVChatData config, int source) {
        callEnded = false;
        Intent intent = new Intent();
        intent.setClass(context, VAChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(CALL_CONFIG_EXTRA, config);
        intent.putExtra(IN_CALLING_EXTRA, true);
        intent.putExtra(SOURCE_EXTRA, source);
        context.startActivity(intent);
    }

    /**
     * Clears callEnded and launches the caller's screen; callers must pass SOURCE_ACCOUNT, since
     * parseIntent reads the account only for that source.
     */
    public static void startOutgoing(Context context, String account, int callType, int source) {
        callEnded = false;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, VAChatActivity.class);
        intent.putExtra(ACCOUNT_EXTRA, account);
        intent.putExtra(IN_CALLING_EXTRA, false);
        intent.putExtra(SOURCE_EXTRA, source);
        context.startActivity(intent);
    }


    /**
     * Order matters: parseIntent must set inCalling and peerAccount before startWaitingTimer dials
     * the peer and before initListeners hands inCalling to the waiting view.
     */
    @Override
    public void initView() {
        loadCurrentUser();
        parseIntent();
        //判断是来电还是去电
        startWaitingTimer();
        observeNotifications(true);
        initUserView();
        initListeners();

    }

    public void initListeners() {
        viewWaiting.setListeners(inCalling, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 is reported only when the receiver rejects; answering reports status 1
                // in onCallAnswered.
                if (inCalling) {
                    reportCallStatus(2);
                }
                endCall();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDepositThenAccept();
            }
        });
        ivVaSendRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentUser is the peer's profile and stays null until loadOtherUser succeeds,
                // so this button does nothing before then.
                if (currentUser == null) return;
                final String userId = String.valueOf(currentUser.getUserId());
                RedPacketFragment.show(getSupportFragmentManager(), userId, currentUser, new RedPacketFragment.RedPacketCallback() {
                    @Override
                    public void onRedPacketSent(String payNumStr, String rateStr) {
                        // The deposit is count times rate, e.g. "10" and "0.5" give 5.0, sent as
                        // "5.0"; an unparseable value leaves 0 and nothing is sent.
                        double totalDeposit = 0;
                        try {
                            totalDeposit = Double.valueOf(payNumStr) * Double.valueOf(rateStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (totalDeposit == 0) return;
                        String deposit = String.valueOf(totalDeposit);
                        IMMessageSender.getInstance().sendRedPacket(userId,
                                currentUser.getNickName(), deposit, payNumStr);
                        // Refreshed after sending so the gold shown reflects the payment.
                        refreshWallet();
                        showRedPacketReceived("你送给了对方" + payNumStr + "金币");
                    }
                });
            }
        });
        ivVaSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentUser == null) return;
                SendGiftFragment.show(getSupportFragmentManager(), peerAccount,
                        currentUser.getNickName(), new SendGiftFragment.GiftSendListener() {
                            @Override
                            public void onGiftSent(GiftListInfo gift, int giftNum) {
                                sendGiftMessage(gift, giftNum);
                            }

                            @Override
                            public void onNotice(String notice) {
                                showText(notice);
                            }
                        });
            }
        });
        llgiftcontent.setGiftAdapter(new GiftAdapter(VAChatActivity.this));
    }

    @Override
    public void endCall() {
        // Removing message 1 keeps the tick from reposting, so no further minute charges start
        // after the call ends.
        super.endCall();
        // 停止发送消息
        timerHandler.removeMessages(1);
    }

    @Override
    public void observeNotifications(boolean register) {
        super.observeNotifications(register);
        // Registers or unregisters callStateObserver together with the base observers, using the
        // same flag.
        AVChatManager.getInstance().observeAVChatState(callStateObserver, register);

    }

    // 通话状态监听
    AVChatStateObserver callStateObserver = new AVChatStateAdapter() {
        @Override
        public void onUserJoined(String account) {
        }

        @Override
        public void onDisconnectServer(int code) {
            // Only code 11004 ends the call here; other disconnect codes are ignored.
            if (11004 == code) endCall();
        }

        @Override
        public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
            return false;
        }
    };

    /**
     * Branches on who paid: the payer reports the call to endChat and goes to the impression
     * screen, the payee goes to the hang-up summary, and calls of one second or less just close.
     */
    @Override
    public void onHangUpFinished(){
        AVChatManager.getInstance().disableRtc();
        showLoadingDialog("加载...");
        if (elapsedSeconds > 1) {
            // The stored login id, compared with callUserId from assignCallUsers, decides which
            // branch runs.
            String user_id = (String) SpUtils.get("user_id", "");
            final long chatId = callData.getChatId();
            final String callTime = tvVaCallTime.getText().toString();
            showLoading();
            if (user_id.equals(callUserId)) {
                // A successful result opens the impression; a failed one only closes the screen.
                ApiClient.endChat(callUserId, answerUserId, 1, elapsedSeconds, String.valueOf(chatId), new ActionCallback() {
                    @Override
                    public void onResult(boolean isSuccess, int code) {
                        if (isSuccess) {
                            dismissLoadingDialog();
                            elapsedSeconds = 0;
                            // Passes getTotalCost, the minutes charged times the peer's chat
                            // price.
                            CommentImpressionActivity.start(VAChatActivity.this, currentUser.getUserId(), currentUser.getNickName(), currentUser.getIcon(),
                                    currentUser.getSex(), chatId, callTime, getTotalCost());
                            finish();
                        } else {
                            dismissLoadingDialog();
                            finish();
                        }
                    }
                });
            } else {
                // The payee's total comes from parseAndMultiply of chargeMinutes and the chat
                // price, then showHangupPage converts it.
                showHangupPage(chatId, callTime, String.valueOf(parseAndMultiply(chargeMinutes, getCurrentUser().getChatPrice())));
            }

        } else {
            dismissLoadingDialog();
            finish();
        }
    }

    /**
     * Minutes charged times the peer's chat price, e.g. 3 minutes at "20" gives 60; an unparseable
     * price counts as 1, so the result then equals chargeMinutes.
     */
    private int getTotalCost() {
        int price = 1;
        try {
            price = Integer.valueOf(currentUser.getChatPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chargeMinutes * price;
    }

    /**
     * Converts the total with the server's value for type 3, e.g. "60" at "0.5" gives 30.0, and an
     * unparseable total or value gives 0. The screen is finished only from onSuccess, while
     * onFinish dismisses the loading dialog either way.
     */
    public void showHangupPage(final long chatId, final String callTime, final String total) {
        ApiClient.getConvertInfo(3, new JsonCallback<ConvertInfo>(ConvertInfo.class) {
            @Override
            public void onSuccess(ConvertInfo convertInfo) {
                double price = 0;
                try {
                    price = Double.valueOf(total) * Double.valueOf(convertInfo.getValue());
                } catch (Exception e) {
                    e.printStackTrace();

                }
                HangupActivity.start(VAChatActivity.this ,currentUser.getNickName(), currentUser.getIcon(), chatId,
                        callTime, price);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The side that is not a host pays: a local host with a regular peer makes the peer
     * callUserId, and a local regular user with a host peer pays. When both sides share a role the
     * one who dialed pays, so for an incoming call the peer becomes callUserId.
     */
    private void assignCallUsers() {
        // UserManager supplies the local user, while currentUser holds the peer.
        UserInfoBean userInfoBean = UserManager.getUserInfo();
        com.orhanobut.logger.Logger.d("userInfoBean.getIsHost() :" + userInfoBean.getIsHost(), new Object[0]);
        com.orhanobut.logger.Logger.d("userEntity.getIshost() :" + currentUser.getIsHost(), new Object[0]);
        if (userInfoBean.getIsHost() == 1 && currentUser.getIsHost() == 1) {
            //都是主播
            if (inCalling) {
                callUserId = String.valueOf(currentUser.getUserId());
                answerUserId = userInfoBean.getUserId();
            } else {
                callUserId = userInfoBean.getUserId();
                answerUserId = String.valueOf(currentUser.getUserId());
            }
        } else if (userInfoBean.getIsHost() == 1 && currentUser.getIsHost() != 1) {
            //自己 主播 对方是普通用户
            callUserId = String.valueOf(currentUser.getUserId());
            answerUserId = userInfoBean.getUserId();
        } else if (userInfoBean.getIsHost() != 1 && currentUser.getIsHost() == 1) {
            //对面是主播 自己是普通用户
            callUserId = userInfoBean.getUserId();
            answerUserId = String.valueOf(currentUser.getUserId());
        } else if (userInfoBean.getIsHost() != 1 && currentUser.getIsHost() != 1) {
            // 都是普通用户
            if (inCalling) {
                callUserId = String.valueOf(currentUser.getUserId());
                answerUserId = userInfoBean.getUserId();
            } else {
                callUserId = userInfoBean.getUserId();
                answerUserId = String.valueOf(currentUser.getUserId());
            }
        }
    }

    /**
     * Both directions show the waiting UI; only an outgoing call also dials, always as an audio
     * call, to the peerAccount set by parseIntent.
     */
    @Override
    public void startWaitingTimer() {
        super.startWaitingTimer();
        // 语音通话都显示等待接听
        if (inCalling) {
            showWaitingUi();
        } else {
            showWaitingUi();
            startRtcCall(peerAccount, AVChatType.AUDIO);
        }
    }

    public void startRtcCall(String callee, AVChatType callType) {
        AVChatManager.getInstance().enableRtc();
        AVChatManager.getInstance().setChannelProfile(2);
        // RTC is enabled and the channel profile set before startCall places the call.
        startCall(callee, callType);
    }

    public void parseIntent() {
        inCalling = getIntent().getBooleanExtra(IN_CALLING_EXTRA, false); // 来电or去电
        int source = getIntent().getIntExtra(SOURCE_EXTRA, SOURCE_UNKNOWN);
        switch (source) {
            case SOURCE_CONFIG:
                // showCallingView receives callData even when it is null; only a non-null config
                // supplies the account.
                callData = (AVChatData) getIntent().getSerializableExtra(CALL_CONFIG_EXTRA);
                showCallingView(callData);
                if (callData != null) {
                    peerAccount = callData.getAccount();
                    loadOtherUser(peerAccount);
                }
                break;
            case SOURCE_ACCOUNT:
                peerAccount = getIntent().getStringExtra(ACCOUNT_EXTRA);
                loadOtherUser(peerAccount);
                break;
            default:
                break;
        }
        // Stored even when peerAccount is still null.
        StatusStore.getInstance().setOtherUserId(peerAccount);
    }

    private void initUserView() {
        UserInfoBean user = getCurrentUser();
        chargeForMinutes(1);
        Glide.with(this).load(user.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(ivVaUserIcon);
        tvVaName.setText(user.getNickName());
        // If this response arrives before the peer profile loads, callUserId is still null and
        // only the displayed balances change.
        refreshWallet();
    }

    /**
     * Updates the gold and diamond display. For the caller only, it also sets balanceInsufficient
     * for the timer. The balance step is skipped until callUserId and currentUser are loaded.
     */
    public void refreshWallet() {
        ApiClient.getUserWallet(getCurrentUser().getUserId(), new JsonCallback<UserWalletBean>(UserWalletBean.class) {
            @Override
            public void onSuccess(UserWalletBean userWalletBean) {
                int deposit = userWalletBean.getDeposit();
                String depo = String.valueOf(deposit);
                tvVaGold.setText(depo);
                String dia = String.valueOf(userWalletBean.getDiamond());
                tvVaDiamond.setText(dia);
                if (TextUtils.isEmpty(callUserId)) return;
                UserInfoBean userEntity = UserManager.getUserInfo();
                if (currentUser == null) return;
                if (callUserId.equals(userEntity.getUserId())) {
                    //判断金额是否够
                    int price = 0;
                    try {
                        price = Integer.valueOf(currentUser.getChatPrice());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (price == 0) {
                        balanceInsufficient = false;
                        return;
                    }
                    if (deposit < price) {
                        balanceInsufficient = true;
                        return;
                    }
                    balanceInsufficient = false;
                }
            }
        });
    }

    private void loadOtherUser(String account) {
        // A null account, as when no config or account was passed, skips the load.
        if (account == null) return;
        ApiClient.getUserInfo(account, new JsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(UserInfoBean userEntity) {
                // The fetched profile replaces currentUser, which the other methods treat as the
                // peer.
                currentUser = userEntity;
                String name = currentUser.getNickName();
                tvVaCallName.setText(name == null ? "" : name);
                // Loads through the application context into a SimpleTarget that sets the bitmap
                // itself, showing the default image on error.
                Glide.with(MyApplication.getAppContext())
                        .load(currentUser.getIcon())
                        .asBitmap()
                        .error(R.mipmap.default_img)
                        .centerCrop()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                setIcon(resource, glideAnimation);
                            }

                            private void setIcon(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                ivOtherUserIcon.setImageBitmap(resource);
                            }
                        });
                // Billing roles need currentUser, so they are assigned only after the load succeeds.
                assignCallUsers();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_va_chat;
    }


    /**
     * Runs when the accept button is tapped: the payer must hold at least one minute's price, and
     * the payee accepts without a check.
     */
    private void checkDepositThenAccept() {
        ApiClient.getUserWallet(getCurrentUser().getUserId(), new JsonCallback<UserWalletBean>(UserWalletBean.class) {
            @Override
            public void onSuccess(UserWalletBean userEntity) {
                // Defaults to 1 when the price does not parse, including when currentUser is still
                // null, since the catch also covers that exception.
                int price = 1;
                try {
                    price = Integer.valueOf(currentUser.getChatPrice());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Before the peer profile loads, callUserId is null and the tap is ignored, so the
                // user has to tap again.
                if (callUserId == null) return;
                if (callUserId.equals(getCurrentUser().getUserId())) {
                    // 客户给主播打电话
                    if (userEntity.getDeposit() >= price) {
                        // 金额足够，接听
                        acceptCall();
                    } else {
                        // 金额不够，弹出购买充值
                        final BuyGoldDialog dialog = new BuyGoldDialog(VAChatActivity.this);
                        dialog.build().setCanceledOnTouchOutside(false)
                                .show();
                    }
                } else {
                    // 主播给客户打电话，不需要判断金额
                    acceptCall();
                }
            }
        });
    }

    /**
     * Needs callData from an incoming config; the ringtone is stopped before accept2, and success
     * goes on to onCallAnswered.
     */
    private void acceptCall() {
        AVChatManager.getInstance().enableRtc();
        AVChatSoundPlayer.instance().stop();
        AVChatManager.getInstance().accept2(callData.getChatId(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                onAccepted(aVoid);
            }

            @Override
            public void onFailed(int i) {
                showToast("接听视频通话失败" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                throwable.printStackTrace();
                showToast("接听视频通话错误");
            }

            // Helper inside the callback; only onSuccess calls it.
            public void onAccepted(Void aVoid) {
                onCallAnswered();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        ImmersionBar.with(this).titleBar(linearLayout).init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }

    @Override
    protected void onDestroy() {
        // Drops every pending tick and the handler itself, then unregisters the message observer
        // that onCallAnswered registers.
        super.onDestroy();
        if (timerHandler != null) {
            timerHandler.removeMessages(1);
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
    }

    //显示等待界面
    private void showWaitingUi() {
        viewCalling.setVisibility(View.GONE);
        llVaChatSend.setVisibility(View.GONE);
        viewWaiting.setVisibility(View.VISIBLE);
        tvVaCallTime.setVisibility(View.GONE);
        // Only the receiver hears the ring; the caller just sees a waiting status.
        if (inCalling) {
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
            tvVaCallStatus.setText("语音等待接听");
        } else {
            tvVaCallStatus.setText( "等待对方接听");
        }

    }

    @Override
    public void onCallAnswered() {
        // Charges the first minute and sends the first tick at once, so elapsedSeconds is 1 at
        // answer time and later charges fall about every 60 seconds after it. Incoming messages
        // are observed only from here on.
        super.onCallAnswered();
        chargeCallFee();
        timerHandler.sendEmptyMessage(1);
        reportCallStatus(1);
        tvVaCallStatus.setText("通话中");
        viewWaiting.setVisibility(View.GONE);
        viewCalling.setVisibility(View.VISIBLE);
        llVaChatSend.setVisibility(View.VISIBLE);
        tvVaCallTime.setVisibility(View.VISIBLE);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
    }

    private void chargeCallFee() {
        // Once hungUp is set no charge or retry runs; only the payer calls chatSpend, and the
        // payee just refreshes the balances 2 seconds later.
        if (hungUp) return;
        String callerId = (String) SpUtils.get("user_id", "");
        if (!callerId.equals(callUserId)) {
            viewCalling.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshWallet();
                }
            }, 2000);
            return;
        }
        com.orhanobut.logger.Logger.d("handlerBlilling", new Object[0]);
        String URL = RetrofitFactory.BASE_URL + "chatSpend";
        com.lzy.okgo.model.HttpParams params = new com.lzy.okgo.model.HttpParams();
        //请求参数
        params.put("callUserId", callUserId, new boolean[0]);
        params.put("answerUserId", answerUserId, new boolean[0]);
        params.put("recordType", 1, new boolean[0]);
        //添加header
        String verifyState;
        verifyState = (String) SpUtils.get("x-auth-token", "");
        // Tagged with the activity so onError can cancel all of its pending requests by that tag.
        OkGo.<String>post(URL)
                .headers("x-auth-token", verifyState)
                .tag(this)
                .params(params)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        int code = response.code();
                        // A 400 carries an ErrorMessage body: "20001" opens the buy-gold dialog,
                        // "20012" ends the call, and other error strings are ignored. Any other
                        // status refreshes the wallet, which updates balanceInsufficient for the
                        // next full-minute check.
                        if (code == 400) {
                            Gson gson = new Gson();
                            ErrorMessage errormessageBean = null;
                            try {
                                errormessageBean = gson.fromJson(response.body(), ErrorMessage.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A body that does not parse is ignored.
                            if (errormessageBean == null) return;
                            String error = errormessageBean.getError();
                            if (error.equals("20001")) {
                                final BuyGoldDialog dialog = new BuyGoldDialog(VAChatActivity.this);
                                dialog.build().setCanceledOnTouchOutside(false).show();
                            } else if (error.equals("20012")) {
                                showToast("余额不足，已挂断");
                                endCall();
                            }

                        } else if (code == 200) {
                            refreshWallet();
                        } else {
                            refreshWallet();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        // Cancelling the tag stops the activity's other pending requests before
                        // the retry is posted.
                        OkGo.getInstance().cancelTag(VAChatActivity.this);
                        // A failed request is retried 2 seconds later, and only hungUp ends the
                        // retries.
                        viewCalling.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                chargeCallFee();
                            }
                        }, 2000);
                    }
                });
    }
}
