package com.gartatix.ml.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.client.RetrofitFactory;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.api.StringCallback;
import com.gartatix.ml.bean.Beauty;
import com.gartatix.ml.bean.ConvertInfo;
import com.gartatix.ml.bean.ErrorMessage;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.bean.PicCheckParameter;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.base.WCBaseAVActivity;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.gartatix.ml.im.AVChatStateAdapter;
import com.gartatix.ml.im.IMMessageSender;
import com.gartatix.ml.im.ImPreferences;
import com.gartatix.ml.im.avchat.AVChatHelper;
import com.briveno.util.ImageCompressor;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.media.StatusStore;
import com.gartatix.ml.ui.adapter.GiftAdapter;
import com.gartatix.ml.ui.fragment.BeautyFragment;
import com.gartatix.ml.ui.fragment.RedPacketFragment;
import com.gartatix.ml.ui.fragment.SendGiftFragment;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.dialog.BuyGoldDialog;
import com.netease.nim.avchatkit.common.util.TimeUtil;
import com.netease.nim.avchatkit.controll.AVChatSoundPlayer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatControlCommand;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.constant.AVChatVideoScalingType;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.VideoEffectFactory;

import java.io.File;

public class VideoChatActivity extends WCBaseAVActivity {

    @BindView(R.id.large_size_preview)
    LinearLayout largeSizePreview;
    @BindView(R.id.iv_va_send_gift)
    ImageView ivVaSendGift;
    @BindView(R.id.iv_va_send_red_packet)
    ImageView ivVaSendRedPacket;
    @BindView(R.id.ll_va_chat_send)
    LinearLayout llVaChatSend;
    @BindView(R.id.iv_convert_camera)
    ImageView ivConvertCamera;
    @BindView(R.id.small_size_preview_layout)
    FrameLayout smallSizePreviewLayout;
    @BindView(R.id.iv_switch_camera)
    ImageView ivSwitchCamera;
    @BindView(R.id.tv_hungup)
    TextView tvHungup;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.ll_vc_wait_calling)
    LinearLayout llVcWaitCalling;
    @BindView(R.id.tv_video_chat_wait_received)
    TextView tvVideoChatWaitReceived;
    @BindView(R.id.iv_beauty)
    ImageView ivBeauty;
    @BindView(R.id.tv_va_diamond)
    TextView tvVaDiamond;
    @BindView(R.id.tv_va_gold)
    TextView tvVaGold;
    @BindView(R.id.tv_va_call_time)
    TextView tvVaCallTime;
    @BindView(R.id.tv_va_call_status)
    TextView tvVaCallStatus;
    @BindView(R.id.iv_va_user_icon)
    CircleImageView ivVaUserIcon;
    @BindView(R.id.tv_va_name)
    TextView tvVaName;

    public static final String EXTRA_IN_CALLING = "KEY_IN_CALLING";
    public static final String EXTRA_ACCOUNT = "KEY_ACCOUNT";
    public static final String EXTRA_CALL_CONFIG = "KEY_CALL_CONFIG";
    public static final String EXTRA_CALL_TYPE = "KEY_CALL_TYPE";
    public static final String EXTRA_SOURCE = "source";
    public static final int SOURCE_NONE = -1;
    public static final int SOURCE_OUTGOING = 1;
    public static final int SOURCE_INCOMING = 0;

    private AVChatSurfaceViewRenderer localRenderer;
    private AVChatSurfaceViewRenderer remoteRenderer;
    private boolean inCalling = false;
    private boolean localPreviewEnabled = true;
    private String remoteAccount;
    private String callUserId;
    private String answerUserId;
    AVChatCameraCapturer cameraCapturer;

    public static void startIncomingCall(Context context, AVChatData data, int source) {
        // The static flag is cleared before each launch, so a previous call's end state does not
        // carry over.
        callEnded = false;
        Intent intent = new Intent();
        intent.setClass(context, VideoChatActivity.class);
        // NEW_TASK allows starting from a non-Activity context. SINGLE_TOP reuses an instance
        // already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_CALL_CONFIG, data);
        intent.putExtra(EXTRA_IN_CALLING, true);
        intent.putExtra(EXTRA_SOURCE, source);
        context.startActivity(intent);
    }

    public static void startOutgoingCall(Context context, String account, int callType, int source) {
        callEnded = false;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, VideoChatActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_IN_CALLING, false);
        intent.putExtra(EXTRA_CALL_TYPE, callType);
        intent.putExtra(EXTRA_SOURCE, source);
        context.startActivity(intent);
    }

    private int callDuration = 0;
    /**
     * Starts at 1 because the first minute is charged on answer.
     */
    private int chargeMinutes = 1;
    private int snapshotInterval = 30;
    private boolean snapshotEnabled = false;

    // 视频通话计时器
    @SuppressLint("HandlerLeak")
    private Handler callTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                callDuration++;
                tvVaCallTime.setText(TimeUtil.secToTime(callDuration));
                // Ticks arrive once a second. At 60, 120, … seconds a low balance ends the call
                // one second before the next minute would be charged at 61, 121, …; returning here
                // also stops the ticks, because the message is not posted again.
                if (callDuration >= 2 && callDuration % 60 == 0 && balanceLow) {
                    endCall();
                    showToast("余额不足，已挂断");
                    return;
                }
                // The first minute is charged in onCallAnswered, so later minutes are charged at
                // 61, 121, … seconds and chargeMinutes counts every charged minute. A tick that
                // charges skips the snapshot check. snapshotInterval is used as a modulus, so it
                // must stay above zero while snapshots are enabled; with 30, snapshots fall at 30,
                // 60, 90, …
                if (callDuration >= 2 && (callDuration - 1) % 60 == 0) {
                    Logger.d("每一分钟扣费一次", new Object[0]);
                    chargePerMinute();
                    chargeMinutes++;
                } else if (snapshotEnabled && callDuration % snapshotInterval == 0) {
                    // 截图
                    AVChatManager.getInstance().takeSnapshot(getCurrentUser().getUserId());
                }
                // The tick posts itself again. Only endCall's removeMessages(1), the early return
                // above, or onDestroy stops the loop.
                callTimer.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        this.endCall();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ImmersionBar.with(this)
                .titleBar(linearLayout)
                .init();
    }

    @Override
    protected void onDestroy() {
        // callTimer is set to null here, so endCall must not run after destroy.
        super.onDestroy();
        if (callTimer != null) {
            callTimer.removeMessages(1);
            callTimer.removeCallbacksAndMessages(null);
            callTimer = null;
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
        if (videoEffect != null) {
            videoEffect.unInit();
            videoEffect = null;
        }
    }

    @Override
    public void initView() {
        // The order matters. parseIntent sets peerAccount and inCalling, and both renderers must
        // exist before startWaitingTimer, which may start an outgoing preview. setupListeners
        // ensures cameraCapturer is non-null before setLiveParameters.
        loadCurrentUser();
        parseIntent();
        localRenderer = new AVChatSurfaceViewRenderer(this);
        remoteRenderer = new AVChatSurfaceViewRenderer(this);
        startWaitingTimer();
        observeNotifications(true);
        loadUserInfo();
        setupListeners();
        // Portrait maps to 0 and any other orientation to 1.
        int orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
        AVChatHelper.getInstance().setLiveParameters(orientation, cameraCapturer);
        loadPicCheckConfig();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_chat;
    }

    public void setupListeners() {
        viewWaiting.setListeners(inCalling, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining an incoming call reports status 2 before ending. Cancelling an
                // outgoing call only ends it.
                if (inCalling) {
                    reportCallStatus(2);
                }
                endCall();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBalance();
            }
        });
        ivVaSendRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentUser == null) return;
                String receiverId = String.valueOf(currentUser.getUserId());
                RedPacketFragment.show(getSupportFragmentManager(), receiverId, currentUser, new RedPacketFragment.RedPacketCallback() {
                    @Override
                    public void onRedPacketSent(String price, String quantity) {
                        // With price "10" and quantity "3" the bill is "30.0". A parse failure or
                        // a zero amount sends nothing. The notice shows the price, not the total.
                        double amount = 0;
                        try {
                            amount = Double.valueOf(price) * Double.valueOf(quantity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (amount == 0) {
                            return;
                        }
                        String bill = String.valueOf(amount);
                        // 发送红包
                        IMMessageSender.getInstance().sendRedPacket(receiverId, currentUser.getNickName(), bill, price);
                        // 更新余额、钻石
                        refreshWallet();
                        // 显示信息
                        String text = "你送给了" + price + "金币";
                        showRedPacketReceived(text);
                    }
                });
            }
        });
        // 送礼
        ivVaSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentUser == null) return;
                SendGiftFragment.show(getSupportFragmentManager(), peerAccount, currentUser.getNickName(), new SendGiftFragment.GiftSendListener() {
                    @Override
                    public void onGiftSent(GiftListInfo gift, int quantity) {
                        // 发送礼物消息
                        sendGiftMessage(gift, quantity);
                    }

                    @Override
                    public void onNotice(String text) {
                        showText(text);
                    }
                });
            }
        });
        // convert camera
        if (cameraCapturer == null) {
            cameraCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(cameraCapturer);
        }
        ivConvertCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraCapturer == null) return;
                // The camera switches only when the device has more than one camera.
                if (AVChatCameraCapturer.hasMultipleCameras()) {
                    cameraCapturer.switchCamera();
                }
            }
        });

        ivSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches put the remote view in the large slot. The control command tells
                // the peer the camera state: true when turning it off.
                localPreviewEnabled = !localPreviewEnabled;
                if (localPreviewEnabled) {
                    remoteVideoOff = false;
                    switchPreview(remoteVideoOff);
                    AVChatHelper.getInstance().sendVideoCommand(callData.getChatId(), false);
                    AVChatManager.getInstance().startVideoPreview();
                } else {
                    remoteVideoOff = false;
                    switchPreview(remoteVideoOff);
                    AVChatHelper.getInstance().removeVideoView(localRenderer);
                    AVChatHelper.getInstance().sendVideoCommand(callData.getChatId(), true);
                    AVChatManager.getInstance().stopVideoPreview();
                }
            }
        });
        smallSizePreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the small view swaps which stream is shown large.
                remoteVideoOff = !remoteVideoOff;
                switchPreview(remoteVideoOff);
            }
        });

        ivBeauty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeautyFragment.show(getSupportFragmentManager(), new BeautyFragment.BeautyListener() {
                    @Override
                    public void onBeautyLevel(int level) {
                        // Levels above 5 are ignored.
                        if (level > 5) return;
                        if (videoEffect == null) return;
                        videoEffect.setBeautyLevel(level);
                    }

                    @Override
                    public void onFilterType(VideoEffect.FilterType filterType) {
                        if (videoEffect == null) return;
                        videoEffect.setFilterType(filterType);
                        // Changing the filter re-applies the stored "buffing" level, which
                        // defaults to 3.
                        int buffing = (int) SpUtils.get("buffing", 3);
                        videoEffect.setBeautyLevel(buffing);
                    }
                });
            }
        });
        llgiftcontent.setGiftAdapter(new GiftAdapter(this));
    }

    @Override
    public void endCall() {
        super.endCall();
        // The next tick is removed so the per-second charging and snapshots stop.
        callTimer.removeMessages(1);
    }

    @Override
    public void onHangUpFinished() {
        showLoadingDialog("加载...");
        // Calls that ran for under two seconds are closed without settlement. The payer settles
        // the call and goes to the impression screen. The other side goes to HangupActivity with
        // the charged minutes multiplied by the price.
        if (callDuration > 1) {
            String userId = (String) SpUtils.get("user_id", "");
            long chatId = callData.getChatId();
            // The label is read before the async request, so the time shown later matches the
            // moment of hang-up.
            String callTime = tvVaCallTime.getText().toString();
            if (userId.equals(callUserId)) {
                ApiClient.endChat(callUserId, answerUserId, 2, callDuration, String.valueOf(chatId), new ActionCallback() {
                    @Override
                    public void onResult(boolean isSuccess, int errorCode) {
                        if (!isSuccess) {
                            dismissLoadingDialog();
                            finish();
                            return;
                        }
                        dismissLoadingDialog();
                        Logger.d("sendChatEnd", new Object[0]);
                        callDuration = 0;
                        CommentImpressionActivity.start(VideoChatActivity.this,
                                currentUser.getUserId(),
                                currentUser.getNickName(),
                                currentUser.getIcon(),
                                currentUser.getSex(),
                                chatId,
                                callTime,
                                getTotalCost());
                        finish();
                    }
                });
            } else {
                hangupWithCharge(chatId, callTime,
                        String.valueOf(parseAndMultiply(chargeMinutes, getCurrentUser().getVideoPrice())));
            }
        } else {
            dismissLoadingDialog();
            finish();
        }
    }

    /**
     * With 3 charged minutes at price "20" this returns 60. An unparsable price counts as 1 per
     * minute.
     */
    private int getTotalCost() {
        int minuteCost = 1;
        try {
            minuteCost = Integer.valueOf(currentUser.getVideoPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chargeMinutes * minuteCost;
    }

    /**
     * Converts the charged price with the rate from getConvertInfo(3). With price "60" and rate
     * "0.5" this gives 30.0, and a parse failure gives 0. onFinish dismisses the dialog whether or
     * not the request succeeds.
     */
    public void hangupWithCharge(final long chatId, final String callTime, final String price) {
        ApiClient.getConvertInfo(3, new JsonCallback<ConvertInfo>(ConvertInfo.class) {
            @Override
            public void onSuccess(ConvertInfo convertInfo) {
                double value = 0;
                try {
                    double rate = Double.valueOf(convertInfo.getValue());
                    value = Double.valueOf(price) * rate;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HangupActivity.start(VideoChatActivity.this, currentUser.getNickName(), currentUser.getIcon(), chatId, callTime, value);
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
     * Decides who pays. When exactly one side is a host, the non-host is callUserId. When both or
     * neither are hosts, the caller pays: the peer on an incoming call, the local user on an
     * outgoing one. currentUser holds the peer's info here, loaded in loadRemoteUser.
     */
    private void updateHostRoles() {
        UserInfoBean userInfoBean = UserManager.getUserInfo();
        Logger.d("userInfoBean.getIsHost() :" + userInfoBean.getIsHost(), new Object[0]);
        Logger.d("userEntity.getIshost() :" + currentUser.getIsHost(), new Object[0]);
        if (userInfoBean.getIsHost() == 1 && currentUser.getIsHost() == 1) {
            if (inCalling) {
                callUserId = String.valueOf(currentUser.getUserId());
                answerUserId = userInfoBean.getUserId();
            } else {
                callUserId = userInfoBean.getUserId();
                answerUserId = String.valueOf(currentUser.getUserId());
            }
        } else if (userInfoBean.getIsHost() == 1 && currentUser.getIsHost() != 1) {
            callUserId = String.valueOf(currentUser.getUserId());
            answerUserId = userInfoBean.getUserId();
        } else if (userInfoBean.getIsHost() != 1 && currentUser.getIsHost() == 1) {
            callUserId = userInfoBean.getUserId();
            answerUserId = String.valueOf(currentUser.getUserId());
        } else if (userInfoBean.getIsHost() != 1 && currentUser.getIsHost() != 1) {
            if (inCalling) {
                callUserId = String.valueOf(currentUser.getUserId());
                answerUserId = userInfoBean.getUserId();
            } else {
                callUserId = userInfoBean.getUserId();
                answerUserId = String.valueOf(currentUser.getUserId());
            }
        }
        // Only the paying side gets the button that turns its camera off.
        if (userInfoBean.getUserId().equals(callUserId)) {
            ivSwitchCamera.setVisibility(View.VISIBLE);
        } else {
            ivSwitchCamera.setVisibility(View.GONE);
        }
    }

    @Override
    public void startWaitingTimer() {
        super.startWaitingTimer();
        // Incoming calls show a reject label and outgoing calls a hang-up label.
        tvHungup.setText(inCalling ? "拒绝" : "挂断");
        // RTC is enabled before any preview or call starts.
        AVChatManager.getInstance().enableRtc();
        if (inCalling) {
            showCallingState();
        } else {
            showCallingState();
            startPreviewAndCall(peerAccount, AVChatType.VIDEO);
        }
    }

    /**
     * The payer must hold at least one minute's price to accept. With price "20" and deposit 15
     * the buy dialog opens and the call is not accepted. An unparsable price makes the threshold
     * 1. If callUserId is not yet known, the call is accepted without a check.
     */
    private void checkBalance() {
        String userId = (String) SpUtils.get("user_id", "");
        ApiClient.getUserWallet(userId, new StringCallback() {
            @Override
            public void onSuccess(String value) {
                UserWalletBean userWalletBean = null;
                try {
                    userWalletBean = new Gson().fromJson(value, UserWalletBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (userWalletBean == null) return;
                int oneMinuteValue = 1;
                try {
                    oneMinuteValue = Integer.valueOf(currentUser.getVideoPrice());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 付费方需余额足够才能接听
                if (callUserId != null && callUserId.equals(userId)) {
                    if (userWalletBean.getDeposit() >= oneMinuteValue) {
                        acceptCall();
                    } else {
                        new BuyGoldDialog(VideoChatActivity.this)
                                .build().setCanceledOnTouchOutside(false).show();
                    }
                } else {
                    acceptCall();
                }
            }
        });
    }

    /**
     * The order is: enable video, create the capturer once, set the local render, show it large,
     * start the preview, then place the call.
     */
    public void startPreviewAndCall(String account, AVChatType callType) {
        if (callType == AVChatType.VIDEO) {
            AVChatManager.getInstance().enableVideo();
            if (cameraCapturer == null) {
                cameraCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
                AVChatManager.getInstance().setupVideoCapturer(cameraCapturer);
            }
            AVChatManager.getInstance().setupLocalVideoRender(localRenderer, false, AVChatVideoScalingType.SCALE_ASPECT_BALANCED);
            showLargePreview(localRenderer);
            AVChatManager.getInstance().startVideoPreview();
        }
        startCall(account, callType);
    }

    private void parseIntent() {
        // An unknown source leaves peerAccount and callData untouched, but StatusStore is still
        // updated.
        inCalling = getIntent().getBooleanExtra(EXTRA_IN_CALLING, false);
        int source = getIntent().getIntExtra(EXTRA_SOURCE, SOURCE_NONE);
        switch (source) {
            case SOURCE_INCOMING:
                callData = (AVChatData) getIntent().getSerializableExtra(EXTRA_CALL_CONFIG);
                showCallingView(callData);
                if (callData != null) {
                    peerAccount = callData.getAccount();
                    loadRemoteUser(peerAccount);
                }
                llVcWaitCalling.setVisibility(View.GONE);
                tvVideoChatWaitReceived.setVisibility(View.VISIBLE);
                break;
            case SOURCE_OUTGOING:
                peerAccount = getIntent().getStringExtra(EXTRA_ACCOUNT);
                llVcWaitCalling.setVisibility(View.VISIBLE);
                tvVideoChatWaitReceived.setVisibility(View.GONE);
                loadRemoteUser(peerAccount);
                break;
            default:
                break;
        }
        StatusStore.getInstance().setOtherUserId(peerAccount);
    }

    // ------------------------ 视频美颜处理 -----------------------
    private boolean bypassFilter = false;
    private boolean bypassDualFilter = false;
    private boolean mirrorEnabled = false;
    private boolean natureFilterApplied = false;
    private int skipFrames = 0;
    private int frameWidth;
    private int frameHeight;
    private int dualInputFlag;
    private VideoEffect videoEffect;

    /**
     * Synchronized with the decrement in onVideoFrameFilter.
     */
    protected synchronized void resetSkipFrames() {
        skipFrames = 2;
    }

    @Override
    public void observeNotifications(boolean observe) {
        super.observeNotifications(observe);
        // 监听视频连接
        AVChatManager.getInstance().observeAVChatState(avChatStateObserver, observe);
        // 监听通话控制通知
        AVChatManager.getInstance().observeControlNotification(controlObserver, observe);
    }

    AVChatStateObserver avChatStateObserver = new AVChatStateAdapter() {
        @Override
        public void onDisconnectServer(int errorCode) {
            // Only error code 11004 ends the call. Other disconnect codes are ignored.
            if (11004 == errorCode) {
                endCall();
            }
        }

        // The snapshot goes through ImageCompressor, is uploaded under "miliao/CHECK/", and its URL
        // is saved with the chat id. The local file is deleted only when the upload fails.
        @Override
        public void onTakeSnapshotResult(String account, boolean success, String file) {
            if (success) {
                Logger.d(" file :" + file, new Object[0]);
                File imagePath = new File(file);
                if (imagePath.exists()) {
                    ImageCompressor.getInstance().compress(file, new ImageCompressor.CompressErrorListener() {
                        @Override
                        public void onSuccess(File file) {
                            uploadSnapshot(file.getPath());
                        }
                    });
                }
            }
        }

        // A null username is ignored. The remote stream always becomes the large view. On an
        // outgoing call the local view moves from the large slot to the small one and the preview
        // restarts.
        @Override
        public void onUserJoined(String username) {
            if (username == null) return;
            remoteAccount = username;
            if (inCalling) {
                AVChatManager.getInstance().setupRemoteVideoRender(username, remoteRenderer, false,
                        AVChatVideoScalingType.SCALE_ASPECT_BALANCED);
                showLargePreview(remoteRenderer);
            } else {
                AVChatManager.getInstance().setupRemoteVideoRender(username, remoteRenderer, false,
                        AVChatVideoScalingType.SCALE_ASPECT_BALANCED);
                showLargePreview(remoteRenderer);
                AVChatManager.getInstance().setupLocalVideoRender(localRenderer, false, AVChatVideoScalingType.SCALE_ASPECT_BALANCED);
                showSmallPreview(localRenderer);
                AVChatManager.getInstance().startVideoPreview();
            }
            Logger.d("onUserJoined", new Object[0]);
        }

        @Override
        public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
            // Returning true passes the frame on unchanged. Below API 18 frames are never
            // filtered.
            if (frame == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return true;
            }
            // The effect is created lazily on the first frame, on the thread that delivers frames.
            // The saved filter type is applied 500 ms later, unless onDestroy has released the
            // effect by then, and none is used when no Beauty is stored.
            if (videoEffect == null) {
                videoEffect = VideoEffectFactory.getVCloudEffect();
                videoEffect.init(VideoChatActivity.this, true, false);
                int buffing = (int) SpUtils.get("buffing", 3);
                videoEffect.setBeautyLevel(buffing);
                videoEffect.setFilterLevel(0.8f);
                ivBeauty.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoEffect == null) return;
                        Beauty beauty = ImPreferences.getBeauty();
                        if (beauty != null) {
                            VideoEffect.FilterType filterType = beauty.getFilterType();
                            Logger.d("FilterType  :" + filterType.toString(), new Object[0]);
                            videoEffect.setFilterType(filterType);
                        } else {
                            videoEffect.setFilterType(VideoEffect.FilterType.none);
                        }
                    }
                }, 500);
            }
            // A change in frame size resets the skip count, so the first two frames at the new
            // size are dropped instead of overwritten.
            if (frameWidth != frame.width || frameHeight != frame.height) {
                frameWidth = frame.width;
                frameHeight = frame.height;
                resetSkipFrames();
            }

            if (videoEffect == null) {
                return true;
            }

            videoEffect.addWaterMark(null, 0, 0);
            videoEffect.closeDynamicWaterMark(true);

            // format 1 为 YUV420
            VideoEffect.DataFormat dataFormat = frame.format == 1 ?
                    VideoEffect.DataFormat.YUV420 : VideoEffect.DataFormat.NV21;
            boolean enableDualInput = dualInputFlag != 0 && maybeDualInput;

            VideoEffect.YUVData[] yuvData;
            // The RGBA filtering path is used when mirroring is off and the filter is not
            // bypassed, or when mirroring is on and the dual filter is not bypassed. Otherwise the
            // raw frame is converted to YUV420 directly.
            if ((!mirrorEnabled && !bypassFilter) || (mirrorEnabled && !bypassDualFilter)) {
                byte[] rgbaDdata = videoEffect.filterBufferToRGBA(dataFormat, frame.data, frame.width, frame.height);
                // The first frame on the RGBA path only switches the filter to nature and passes
                // through unprocessed. Later frames get the converted output.
                if (!natureFilterApplied) {
                    natureFilterApplied = true;
                    videoEffect.setFilterType(VideoEffect.FilterType.nature);
                    return true;
                }
                if (videoEffect == null) {
                    return true;
                }
                yuvData = videoEffect.TOYUV420(rgbaDdata, VideoEffect.DataFormat.RGBA, frame.width, frame.height, frame.rotation, 90,
                        frame.width, frame.height, enableDualInput, true);
            } else {
                if (videoEffect == null) {
                    return true;
                }
                yuvData = videoEffect.TOYUV420(frame.data, dataFormat, frame.width, frame.height, frame.rotation, 90, frame.width,
                        frame.height, enableDualInput, true);
            }
            // skipFrames is decremented under the same lock as resetSkipFrames. Returning false
            // drops the frame, so after a reset to 2 exactly the next two processed frames are
            // dropped. After that the value goes negative and frames pass.
            synchronized (this) {
                if (skipFrames-- > 0) {
                    return false;
                }
            }
            // frame.data must hold at least yuvData[0].data.length bytes. Rotation becomes 0
            // because TOYUV420 was given frame.rotation, so the output is already rotated. Format
            // 1 marks the data as YUV420.
            System.arraycopy(yuvData[0].data, 0, frame.data, 0, yuvData[0].data.length);
            frame.width = yuvData[0].width;
            frame.height = yuvData[0].height;
            frame.dataLen = yuvData[0].data.length;
            frame.rotation = 0;
            if (enableDualInput) {
                System.arraycopy(yuvData[1].data, 0, frame.dataMirror, 0, yuvData[1].data.length);
            }
            frame.dualInput = enableDualInput;
            frame.format = 1;
            return true;
        }
    };

    /**
     * When the peer turns video off, the local view goes large and the remote view is removed.
     * When the peer turns video on, the remote view goes back to large.
     */
    Observer<AVChatControlEvent> controlObserver = new Observer<AVChatControlEvent>() {
        @Override
        public void onEvent(AVChatControlEvent event) {
            switch (event.getControlCommand()) {
                case AVChatControlCommand.NOTIFY_VIDEO_ON:
                    remoteVideoOff = false;
                    switchPreview(remoteVideoOff);
                    break;
                case AVChatControlCommand.NOTIFY_VIDEO_OFF:
                    remoteVideoOff = true;
                    switchPreview(remoteVideoOff);
                    AVChatHelper.getInstance().removeVideoView(remoteRenderer);
                    break;
            }
        }
    };

    private boolean remoteVideoOff = false;

    private void showCallingState() {
        viewCalling.setVisibility(View.GONE);
        llVaChatSend.setVisibility(View.INVISIBLE);
        viewWaiting.setVisibility(View.VISIBLE);
        tvVaCallTime.setVisibility(View.INVISIBLE);
        if (inCalling) { // 被叫
            tvVaCallStatus.setVisibility(View.GONE);
            // play ring
            AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
        } else { // 主叫
            tvVaCallStatus.setVisibility(View.VISIBLE);
            tvVaCallStatus.setText("正在等待对方接受视频邀请...");
        }
    }

    /**
     * The first minute is charged at the moment of answering, before the first tick. Status 1 is
     * reported, and message observation starts here and is removed in onDestroy.
     */
    @Override
    public void onCallAnswered() {
        super.onCallAnswered();
        chargePerMinute();
        callTimer.sendEmptyMessage(1);
        reportCallStatus(1);
        tvVaCallStatus.setVisibility(View.GONE);
        viewWaiting.setVisibility(View.GONE);
        viewCalling.setVisibility(View.VISIBLE);
        llVaChatSend.setVisibility(View.VISIBLE);
        tvVaCallTime.setVisibility(View.VISIBLE);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
    }

    /**
     * Only the local user whose id equals callUserId is charged. The other side just refreshes its
     * wallet 2 s later. No charge is made once hungUp is set.
     */
    private void chargePerMinute() {
        if (hungUp) return;
        String userId = (String) SpUtils.get("user_id", "");
        if (!userId.equals(callUserId)) {
            // 非付费方只刷新余额
            viewCalling.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshWallet();
                }
            }, 2000);
            return;
        }
        Logger.d("handlerBlilling", new Object[0]);
        String string = RetrofitFactory.BASE_URL + "chatSpend";
        HttpParams params = new HttpParams();
        params.put("callUserId", callUserId, new boolean[0]);
        params.put("answerUserId", answerUserId, new boolean[0]);
        params.put("recordType", 2, new boolean[0]);
        String auth = (String) SpUtils.get("x-auth-token", "");
        OkGo.<String>post(string)
                .headers("x-auth-token", auth)
                .tag(this)
                .params(params)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        int code = response.code();
                        // A 400 response carries an error code. "20001" opens the buy dialog and
                        // leaves the call running, and "20012" ends the call. Any other status
                        // only refreshes the wallet.
                        if (code == 400) {
                            ErrorMessage errorMessage = null;
                            Gson gson = new Gson();
                            try {
                                errorMessage = gson.fromJson(response.body(), ErrorMessage.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (errorMessage == null) return;
                            String error = errorMessage.getError();
                            if (error == null) {
                                return;
                            }
                            if (error.equals("20001")) {
                                new BuyGoldDialog(VideoChatActivity.this)
                                        .build().setCanceledOnTouchOutside(false).show();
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

                    // When onError is called, requests tagged with this activity are cancelled and the
                    // charge is sent again 2 s later. Nothing but hungUp stops this repeat.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        OkGo.getInstance().cancelTag(VideoChatActivity.this);
                        viewCalling.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                chargePerMinute();
                            }
                        }, 2000);
                    }
                });
    }

    /**
     * A view can have only one parent, so it is detached first. As a media overlay it draws above
     * the large SurfaceView.
     */
    private void showSmallPreview(SurfaceView surfaceView) {
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        smallSizePreviewLayout.addView(surfaceView);
        surfaceView.setZOrderMediaOverlay(true);
        smallSizePreviewLayout.setVisibility(View.VISIBLE);
    }

    private void showLargePreview(SurfaceView surfaceView) {
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        largeSizePreview.addView(surfaceView);
        // The large view stays below the overlay so the small preview remains visible.
        surfaceView.setZOrderMediaOverlay(false);
        largeSizePreview.setVisibility(View.VISIBLE);
    }

    /**
     * localLarge true puts the local stream in the large view and the remote stream in the small
     * one. Both renderers are rebound each time before the views move.
     */
    private void switchPreview(boolean localLarge) {
        AVChatManager.getInstance().setupRemoteVideoRender(remoteAccount, remoteRenderer, false, AVChatVideoScalingType.SCALE_ASPECT_BALANCED);
        AVChatManager.getInstance().setupLocalVideoRender(localRenderer, false, AVChatVideoScalingType.SCALE_ASPECT_BALANCED);
        if (localLarge) {
            showLargePreview(localRenderer);
            showSmallPreview(remoteRenderer);
        } else {
            showLargePreview(remoteRenderer);
            showSmallPreview(localRenderer);
        }
        AVChatManager.getInstance().startVideoPreview();
    }

    private void uploadSnapshot(final String filePath) {
        OssUploader.getInstance().uploadFile(this, filePath, "miliao/CHECK/", new ImageUploadCallback() {
            @Override
            public void onSuccess(String fileUrl) {
                Logger.d("fileUrl  : " + fileUrl, new Object[0]);
                saveSnapshotUrl(fileUrl);
            }

            @Override
            public void onFailure() {
                deleteLocalFile(filePath);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void deleteLocalFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    private void saveSnapshotUrl(String fileUrl) {
        ApiClient.saveSnapshot(String.valueOf(callData.getChatId()), fileUrl, new ActionCallback() {
            @Override
            public void onResult(boolean isSuccess, int errorCode) {

            }
        });
    }

    /**
     * Refreshes gold and diamond, then sets balanceLow only on the paying side. A price of 0 or an
     * unparsable price clears the flag. With gold 15 and price 20 the flag is set, and the timer
     * ends the call at the next whole minute.
     */
    @Override
    public void refreshWallet() {
        ApiClient.getUserWallet(getCurrentUser().getUserId(), new StringCallback() {
            @Override
            public void onSuccess(String s) {
                UserWalletBean userWalletBean = null;
                try {
                    Gson gson = new Gson();
                    userWalletBean = gson.fromJson(s, UserWalletBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (userWalletBean == null) return;
                int userGold = userWalletBean.getDeposit();
                tvVaGold.setText(String.valueOf(userGold));
                String diamond = String.valueOf(userWalletBean.getDiamond());
                tvVaDiamond.setText(diamond);
                // callUserId stays empty until the peer's info has loaded, so the balance flag is
                // left unchanged until then.
                if (TextUtils.isEmpty(callUserId)) return;
                UserInfoBean userInfoBean = UserManager.getUserInfo();
                if (currentUser != null && callUserId.equals(userInfoBean.getUserId())) {
                    int videoPrice = 0;
                    try {
                        videoPrice = Integer.valueOf(currentUser.getVideoPrice());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (videoPrice == 0) {
                        balanceLow = false;
                        return;
                    }
                    if (userGold < videoPrice) {
                        balanceLow = true;
                        return;
                    } else {
                        balanceLow = false;
                    }
                }
            }
        });
    }

    private void loadUserInfo() {
        UserInfoBean userInfo = getCurrentUser();
        chargeForMinutes(1);
        Glide.with(MyApplication.getAppContext())
                .load(userInfo.getIcon())
                .error(R.mipmap.default_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(ivVaUserIcon);
        tvVaName.setText(userInfo.getNickName());
        refreshWallet();
    }

    private void loadRemoteUser(String account) {
        if (account == null) return;
        ApiClient.getUserInfo(account, new StringCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    Gson gson = new Gson();
                    currentUser = gson.fromJson(s, UserInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (currentUser == null) return;
                updateHostRoles();
            }
        });
    }

    /**
     * Video is enabled before accepting. If accepting fails, the activity closes.
     */
    private void acceptCall() {
        AVChatManager.getInstance().enableVideo();
        AVChatManager.getInstance().accept2(callData.getChatId(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                onAcceptSuccess(aVoid);
            }

            @Override
            public void onFailed(int i) {
                showToast("接听视频通话失败" + i);
                finish();
            }

            @Override
            public void onException(Throwable throwable) {
                throwable.printStackTrace();
                showToast("接听视频通话错误");
                finish();
            }

            // After accepting, the local view moves to the small preview. The remote view is
            // attached later in onUserJoined.
            public void onAcceptSuccess(Void aVoid) {
                onCallAnswered();
                boolean issuccessful = AVChatManager.getInstance().setupLocalVideoRender(localRenderer, false, AVChatVideoScalingType.SCALE_ASPECT_BALANCED);
                Logger.d("issuccessful :" + issuccessful, new Object[0]);
                showSmallPreview(localRenderer);
                AVChatManager.getInstance().startVideoPreview();
                showToast("接听通话成功");
                llVcWaitCalling.setVisibility(View.VISIBLE);
                tvVideoChatWaitReceived.setVisibility(View.GONE);
                refreshWallet();
            }
        });
    }

    private boolean balanceLow = false;

    /**
     * The interval and switch are read from a JSON string inside value. A switch of 1 enables
     * snapshots. An empty value or a parse failure keeps the defaults: 30 s and off.
     */
    private void loadPicCheckConfig() {
        ApiClient.getPicCheckParameter(new JsonCallback<PicCheckParameter>(PicCheckParameter.class) {
            @Override
            public void onSuccess(PicCheckParameter picCheckParameter) {
                String value = picCheckParameter.getValue();
                if (!TextUtils.isEmpty(value)) {
                    PicCheckParameter parameter = null;
                    try {
                        parameter = JsonUtil.fromJson(value, PicCheckParameter.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (parameter != null) {
                        snapshotInterval = parameter.getPicCheanTime();
                        snapshotEnabled = 1 == parameter.getPicCheckSwitch();
                    }
                }
            }
        });
    }

}
