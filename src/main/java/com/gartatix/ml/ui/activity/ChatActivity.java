/*
 * Runs a one-to-one chat screen for the peer whose id arrives in the "userId" extra. initView
 * wires the input bar, recorders and menus, then loadUserInfo fetches the peer profile; only its
 * success builds the message adapter, reads the robot flag and pages history from the NIM message
 * service. Outgoing text, voice, image, video and gift messages go through IMMessageSender, mostly
 * after checkChargeBeforeSend turns VIP, host, free-chat and wallet checks into a boolean for
 * checkChatLimit. NIM observers feed in incoming messages and read receipts, and EventBus
 * subscriber methods add or refresh items. Flags such as sendPublic, isPaidMode and
 * useForwardTarget are set before a permission request because the permission and activity-result
 * callbacks read them afterwards.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OnKeyboardListener;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.api.StringCallback;
import com.gartatix.ml.base.DismissListener;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.ChatInfo;
import com.gartatix.ml.bean.CollectMessage;
import com.gartatix.ml.bean.Follow;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.bean.Recorder;
import com.gartatix.ml.bean.UserChat;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.callback.ChargeCheckCallback;
import com.gartatix.ml.event.ChatRefreshEvent;
import com.gartatix.ml.event.ContactDeleteEvent;
import com.gartatix.ml.event.RechargeEvent;
import com.gartatix.ml.event.MessageEvent;
import com.gartatix.ml.event.UserInfoEvent;
import com.gartatix.ml.im.GiftSender;
import com.gartatix.ml.im.IMMessageSender;
import com.gartatix.ml.im.MessageHelper;
import com.gartatix.ml.im.VoiceAnimationHelper;
import com.gartatix.ml.media.CallHintDialog;
import com.gartatix.ml.media.CallManager;
import com.gartatix.ml.media.CertifyHelper;
import com.gartatix.ml.media.ChatSessionManager;
import com.briveno.util.ImageCompressor;
import com.gartatix.ml.media.CustomerServiceHelper;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.media.StatusStore;
import com.gartatix.ml.ui.adapter.ChatMenuAdapter;
import com.gartatix.ml.ui.adapter.ChatMessageAdapter;
import com.gartatix.ml.ui.adapter.CollectMessageAdapter;
import com.gartatix.ml.ui.adapter.RecentContactAdapter;
import com.gartatix.ml.ui.fragment.ChatMoneyHintFragment;
import com.gartatix.ml.ui.fragment.OpenLockImageFragmemt;
import com.gartatix.ml.ui.fragment.PillowTalkHintFragment;
import com.gartatix.ml.ui.fragment.SendGiftFragment;
import com.gartatix.ml.ui.fragment.ToVipHintFragment;
import com.gartatix.ml.ui.fragment.VoiceHintFragment;
import com.briveno.util.PermissionHelper;
import com.gartatix.ml.util.SpUtils;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.audio.ChatAudioRecorderButton;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.gartatix.ml.util.pictureselect.PictureSelector2;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.ItemDecorationFactory;
import com.gartatix.ml.view.dialog.BuyGoldDialog;
import com.gartatix.ml.view.dialog.RedPacketDialog;
import com.lqr.emoji.EmotionLayout;
import com.netease.nim.avchatkit.common.util.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * The fields bound by Butter Knife point at the layout's views. The plain fields below hold chat
 * state that the asynchronous callbacks share, so a callback reads whatever the last user action
 * left there.
 */
public class ChatActivity extends WCBaseActivity {
    /**
     * cmGift times the gift repeat banner llGift. initGiftView hides the banner once more than 10
     * seconds pass since the timer's base, and showGiftView resets that base for each gift.
     */
    @BindView(R.id.cm_gift)
    Chronometer cmGift;
    @BindView(R.id.ll_gift)
    FrameLayout llGift;
    @BindView(R.id.iv_gift)
    SVGAImageView ivGift;
    @BindView(R.id.tv_gift_number)
    TextView tvGiftNumber;
    @BindView(R.id.iv_user_icon)
    CircleImageView ivUserIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_line)
    TextView tvLine;
    @BindView(R.id.rcy_message)
    RecyclerView rcyMessage;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    /**
     * btChatVoice replaces the text row while voice input is toggled on. Its recordings go through
     * the charge check and are sent with isTextAble false.
     */
    @BindView(R.id.bt_chat_voice)
    ChatAudioRecorderButton btChatVoice;
    @BindView(R.id.iv_chat_voice)
    ImageView ivChatVoice;
    @BindView(R.id.et_chat_input)
    EditText etChatInput;
    @BindView(R.id.iv_chat_emo)
    ImageView ivChatEmo;
    @BindView(R.id.iv_chat_add)
    ImageView ivChatAdd;
    @BindView(R.id.bt_send_message)
    Button btSendMessage;
    @BindView(R.id.rcy_revert)
    RecyclerView rcyRevert;
    @BindView(R.id.fl_revert)
    FrameLayout flRevert;
    @BindView(R.id.rcy_chat_selecte)
    RecyclerView rcyChatSelecte;
    @BindView(R.id.rcy_chat)
    RecyclerView rcyChat;
    @BindView(R.id.elEmotion)
    EmotionLayout elEmotion;
    @BindView(R.id.ll_input_content)
    LinearLayout llInputContent;
    @BindView(R.id.ll_input_pool)
    LinearLayout llInputPool;
    /**
     * chronometer times recordings on btChatRecord. onReady sets its base, the tick listener in
     * initView stops the recording at 60 seconds, and onRecorded rejects anything shorter than
     * 5000 ms.
     */
    @BindView(R.id.chronometer)
    Chronometer chronometer;
    @BindView(R.id.bt_chat_record)
    ChatAudioRecorderButton btChatRecord;
    /**
     * flPillowTalk is one of three bottom panels, with rcyChatSelecte and elEmotion. Opening one
     * hides the other two, and handleBackKey closes them one at a time.
     */
    @BindView(R.id.fl_pillow_talk)
    FrameLayout flPillowTalk;
    @BindView(R.id.srl_chat)
    SwipeRefreshLayout srlChat;
    @BindView(R.id.tv_chat_title)
    TextView tvChatTitle;


    private LinearLayoutManager layoutManager;
    private ChatMessageAdapter chatAdapter;
    /**
     * peerInfo stays null until loadUserInfo succeeds. initChatAdapter, the red packet item,
     * checkSendPermission, updateHeader and the typing hint read it directly and expect it to be
     * set; the do-not-disturb checks and showGiftPanel test it first.
     */
    private UserInfoBean peerInfo;
    /**
     * Only one AudioPlayer is kept. onVoiceClick stops the current one before creating the next,
     * and onPause and onDestroy stop it so playback does not outlive the screen.
     */
    private AudioPlayer audioPlayer;
    private ChatMenuAdapter chatMenuAdapter;
    private CollectMessageAdapter collectAdapter;
    private ImmersionBar immersionBar;
    /**
     * Recreated by initRecentContacts on every successful loadUserInfo, so it carries the latest
     * peerInfo.
     */
    RecentContactAdapter recentContactAdapter;
    /**
     * The banner tap resends this gift with its own getNumber() count.
     */
    private GiftListInfo selectedGift;//赠送的礼物
    /**
     * Own profile from loadMyInfo, refreshed by the user info and recharge events. maybeShowTyping
     * falls back to UserManager when the request has not returned yet.
     */
    private UserInfoBean myInfo;
    /**
     * Set only to true, and only by fetchRobotFlag. While it is false, needVip lets every action
     * through and the call paths skip CallHintDialog.
     */
    private boolean isRobotPeer;//是否是机器人
    /*
    聊天对象的id
    */
    private String peerId = "";
    /**
     * Message uuid from onUrlClick. Images go to this id instead of peerId only while
     * useForwardTarget is true and sendPublic is false.
     */
    private String forwardTargetId;


    /**
     * pageIndex grows by one after each history load that returns new messages.
     * loadHistoryMessages asks for pageSize * pageIndex messages, so the requests are 20, 40, 60
     * and so on, and each one reloads the whole list.
     */
    private int pageIndex = 1;//页码
    private int pageSize = 20;//每页的返回的数据
    private boolean hasMoreHistory = true;
    /**
     * lastMessageCount is the size of the last history result, and newMessageCount is how many
     * older messages that result added. A result of the same size ends paging without changing
     * pageIndex.
     */
    private int lastMessageCount = 0;
    private int newMessageCount = 0;


    /**
     * Holds the limitChecked flag from the photo item's charge check until onActivityResult has
     * compressed the images and calls checkChatLimit with it.
     */
    private boolean photoCharge;
    /**
     * sendPublic is true for ordinary photos and false for paid private photos and link replies.
     * It is handed to sendImage and decides whether checkChatLimit runs after compression.
     */
    boolean sendPublic = true;
    /**
     * isPaidMode is set to true only by startVideoCall, and it makes the camera permission
     * callback start a video call. It stays true until the photo, private photo or link action
     * clears it.
     */
    private boolean isPaidMode = false;
    /**
     * Reset on every menu click. Only the paid short video item sets it, which sends the camera
     * permission callback to the video picker.
     */
    private boolean isShortVideoMode = false;
    private boolean useForwardTarget;
    /**
     * Chooses what the record permission callback does. true, set from the voice icon, toggles
     * voice input; false, set from the voice call item, starts an audio call.
     */
    private boolean voiceToggleEnabled = true;
    /**
     * true means the text row llInputPool is shown with voiceIcons[0]; false shows the
     * hold-to-talk button btChatVoice with voiceIcons[1].
     */
    private boolean isVoiceMode = true;
    private final int[] voiceIcons = {R.mipmap.voice, R.mipmap.input};
    /**
     * Returns without opening anything when id equals the signed-in user's id.
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity Context. The id travels in the
     * "userId" extra that initView reads.
     */
    public static void start(Context context, String id) {
        if (UserManager.getUserInfo().getUserId().equals(id)) {
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userId", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public void initView() {
        // Without an Intent nothing is wired at all, including the observers and the profile load.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Starts the own-profile request early. It completes asynchronously and only fills myInfo.
        loadMyInfo();
        peerId = intent.getStringExtra("userId");
        // A missing extra becomes "", so peerId.equals in the observers and the TextUtils.isEmpty
        // checks never meet a null.
        peerId = peerId == null ? "" : peerId;
        StatusStore.getInstance().setOtherUserId(peerId);
        // Opening the chat clears this peer's unread count and asks IMMessageSender to query and
        // send read receipts for the conversation.
        NIMClient.getService(MsgService.class).clearUnreadCount(peerId, SessionTypeEnum.P2P);
        IMMessageSender.getInstance().queryAndSendReceipt(peerId);
        // Until the relation reply arrives, canChat keeps its default true, so early sends are
        // allowed.
        checkRelationStatus();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcyChat.setLayoutManager(layoutManager);
        elEmotion.attachEditText(etChatInput);
        // Touching the input closes the menu, pillow talk and emoji panels and opens the keyboard.
        // Returning false leaves the EditText to handle the touch itself, so focus and the cursor
        // still work.
        etChatInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    rcyChatSelecte.setVisibility(View.GONE);
                    flPillowTalk.setVisibility(View.GONE);
                    showKeyboard(etChatInput);
                    elEmotion.setVisibility(View.GONE);
                    scrollToBottom();
                }
                return false;
            }
        });
        etChatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty input swaps the add button for the send button; clearing the text
                // after a send swaps them back.
                boolean isNotNull = editable.length() >= 1;
                btSendMessage.setVisibility(isNotNull ? View.VISIBLE : View.GONE);
                ivChatAdd.setVisibility(isNotNull ? View.GONE : View.VISIBLE);
            }
        });
        // Each editor action, such as the keyboard's send key, runs the charge check and then
        // sendTextMessage. Returning false leaves the default action handling in place.
        etChatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                checkChargeBeforeSend(new ChargeCheckCallback() {
                    @Override
                    public void onChecked(boolean limitChecked) {
                        sendTextMessage(limitChecked);
                    }
                });
                return false;
            }
        });
        setupSelectMenu();
        btChatVoice.setAudioFinishRecorderListener(new ChatAudioRecorderButton.RecordFinishListener() {
            @Override
            public void onRecorded(long time, String fillPath) {
                // Voice from btChatVoice is charged like text: checkChatLimit runs with the
                // check's flag before the audio is sent with isTextAble false.
                checkChargeBeforeSend(new ChargeCheckCallback() {
                    @Override
                    public void onChecked(boolean limitChecked) {
                        checkChatLimit(limitChecked);
                        sendVoiceMessage(time, fillPath, false);
                    }
                });
            }
        });
        // btChatRecord sends without the charge check and with isTextAble true; chronometer times
        // each recording from start to end.
        btChatRecord.setAudioFinishRecorderListener(new ChatAudioRecorderButton.RecordFinishListener() {
            @Override
            public void onReady() {
                //开始录音
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
            }

            @Override
            public void onRecorded(long timeInMillis, String filePath) {
                //录音结束
                chronometer.stop();
                // Recordings under five seconds are dropped. A 4200 ms clip only shows the length
                // toast, while a 12000 ms clip is sent.
                if (timeInMillis < 5000) {
                    showToast("录音应在5-60s时长");
                } else {
                    sendVoiceMessage(timeInMillis, filePath, true);
                }

            }

            @Override
            public void onFailed() {
                //录音视为无效
                chronometer.stop();
            }
        });
        // isRefresh true shows the loading dialog and, on success, builds chatAdapter and loads
        // history. Until then chatAdapter is null, which is why several handlers return early on
        // null.
        loadUserInfo(peerId, true);
        //加载历史消息
        srlChat.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // hasAnchor false keeps the user near the messages they were reading instead of
                // jumping to the newest one.
                srlChat.setRefreshing(true);
                loadHistoryMessages(peerId, false);
            }
        });
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The tick arrives about once a second, so the recording is cut at the first tick
                // at or past 60000 ms.
                if (SystemClock.elapsedRealtime() - chronometer.getBase() >= 60 * 1000) {
                    chronometer.stop();
                    btChatRecord.stopRecording();
                }
            }
        });
        // Paired with registerObservers(false) in onDestroy.
        registerObservers(true);
        initCollectMessages();
        initGiftView();
    }

    /**
     * Network and needVip guards come first. The ChatInfo returned by sendAudio is shown at once,
     * and the send callback later sets its status. A successful result also raises the chat count
     * through onMessageSent.
     */
    private void sendVoiceMessage(long time, String fillPath, boolean isTextAble) {
        if (!NetworkUtil.isNetAvailable(getActivity())) {
            showToast("网络异常");
            return;
        }
        if (needVip()) {
            return;
        }

        Recorder recorder = new Recorder(time, fillPath);
        //发送语音
        ChatInfo imMessage = IMMessageSender.getInstance().sendAudio(recorder, isTextAble, peerId, new IMMessageSender.SendCallback() {
            @Override
            public void onSendResult(IMMessage message, Boolean success) {
                onMessageSent(success);
                chatAdapter.updateMessageStatus(message, success);
            }
        });
        chatAdapter.addData(imMessage);
        hideKeyboard();
        rcyChatSelecte.setVisibility(View.GONE);
        scrollToBottom();
    }

    /**
     * canChat defaults to true. checkRelationStatus turns it false for "bePulledBlack" or
     * "blacklistUser", and text, menu and call actions stop with a toast while it is false.
     */
    private boolean canChat = true;

    /**
     * The guards run in order: network, block, empty text, adapter. The first three show a toast,
     * and a null adapter returns silently. The ChatInfo is added before the server answers; the
     * callback later sets its status, reports the count and records the chat unless limitChecked
     * is true.
     */
    private void sendTextMessage(boolean limitChecked) {
        if (!NetworkUtil.isNetAvailable(getActivity())) {
            showToast("网络异常");
            return;
        }
        if (!canChat) {
            ToastUtil.show(getApplicationContext(), "  已拉黑……");
            return;
        }
        // Trimmed, so input made only of spaces counts as empty.
        String msg = etChatInput.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            showToast("请填写内容");
            return;
        }
        if (chatAdapter == null) {
            return;
        }
        ChatInfo message = IMMessageSender.getInstance().sendText(msg, peerId, new IMMessageSender.SendCallback() {
            @Override
            public void onSendResult(IMMessage message, Boolean success) {
                onMessageSent(success);
                checkChatLimit(limitChecked);
                chatAdapter.updateMessageStatusAndRefresh(message, success, success);
                message.setStatus(success ? MsgStatusEnum.success : MsgStatusEnum.fail);

                // After a successful send, the message also goes through appendMessages as a live
                // message. That appends a ChatInfo built from it and checks it for gift or red
                // packet handling.
                if (success) {
                    List<IMMessage> imMessages = new ArrayList<>();
                    imMessages.add(message);
                    appendMessages(imMessages, false, true);
                }

                // For a robot peer, the server is asked for a reply 5000 ms after the send result.
                // Posting on etChatInput runs the request on the main thread.
                if (isRobotPeer) {
                    etChatInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ApiClient.requestRobotReply(peerId);//回复话术
                        }
                    }, 5000);
                }
            }
        });
        chatAdapter.addData(message);
        chatAdapter.notifyDataSetChanged();
        // Clearing the input also fires afterTextChanged, which hides the send button again.
        etChatInput.setText("");
        scrollToBottom();
    }

    /**
     * 查看关系
     */
    private void checkRelationStatus() {
        ApiClient.getRelation(peerId, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                // Any other result string leaves canChat unchanged.
                if (result.equals("noRelation")) {
                    canChat = true;
                } else if (result.equals("bePulledBlack")) {
                    canChat = false;
                } else if (result.equals("blacklistUser")) {
                    canChat = false;
                }
            }
        });
    }

    /**
     * Builds the four-column attachment menu. The switch compares each item's label text, so a
     * label from ChatMenuAdapter that matches no case falls through to default and only closes the
     * panels.
     */
    private void setupSelectMenu() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        rcyChatSelecte.setLayoutManager(manager);
        chatMenuAdapter = new ChatMenuAdapter(new ArrayList<>());
        chatMenuAdapter.setNewData(chatMenuAdapter.getMenuItems());
        chatMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Cleared before the guards so that an earlier short video choice does not carry
                // into the photo path.
                isShortVideoMode = false;
                // These guards apply to every item. A failed guard leaves the menu open, because
                // the closing code at the end is skipped.
                if (!NetworkUtil.isNetAvailable(getActivity())) {
                    showToast("网络异常");
                    return;
                }
                if (needVip()) {
                    return;
                }
                if (!canChat) {
                    ToastUtil.show(getApplicationContext(), "  已拉黑……");
                    return;
                }
                String type = chatMenuAdapter.getData().get(position);
                switch (type) {
                    case "照片":
                        // Photos pass two asynchronous checks, send permission and then charge.
                        // The flags are set and the camera and storage permission requested only
                        // when both checks call back.
                        checkSendPermission(new ChargeCheckCallback() {
                            @Override
                            public void onAllowed(boolean allowed) {
                                checkChargeBeforeSend(new ChargeCheckCallback() {
                                    @Override
                                    public void onChecked(boolean limitChecked) {
                                        sendPublic = true;
                                        isPaidMode = false;
                                        useForwardTarget = false;
                                        // Kept until onActivityResult, where
                                        // checkChatLimit(photoCharge) runs for public photos after
                                        // compression.
                                        photoCharge = limitChecked;
                                        PermissionHelper.requestCameraStorage(ChatActivity.this);
                                    }
                                });
                            }
                        });
                        break;
                    // Paid private photos skip both checks. Because sendPublic is false, no
                    // checkChatLimit runs after compression.
                    case "收费私照":
                        sendPublic = false;
                        isPaidMode = false;
                        useForwardTarget = false;
                        PermissionHelper.requestCameraStorage(ChatActivity.this);
                        break;
                    case "礼物":
                        showGiftPanel();
                        break;
                    case "视频通话":
                        startVideoCall();
                        break;
                    case "语音通话":
                        // A getIsCall value other than 1 means the peer turned audio calls off.
                        // The profile is then refreshed with isRefresh false, which updates
                        // peerInfo and the header but not the history. With peerInfo null the
                        // check is skipped.
                        if (peerInfo != null && peerInfo.getIsCall() != 1) {
                            showToast("对方音频通话开启了勿扰");
                            loadUserInfo(peerId, false);
                            return;
                        }
                        // false makes onAudioPermissionGranted start a call instead of toggling
                        // voice input.
                        voiceToggleEnabled = false;
                        PermissionHelper.requestRecordStorage(ChatActivity.this);
                        break;
                    case "收费短视频":
                        isShortVideoMode = true;
                        PermissionHelper.requestCameraStorage(ChatActivity.this);
                        break;
                    case "收费悄悄话":
                        // The first time, the pillow talk hint is marked as shown and the panel
                        // opens when the hint is dismissed. Later taps open the panel directly.
                        if (ChatSessionManager.getInstance().isPillowTalkHintShown()) {
                            rcyChatSelecte.setVisibility(View.GONE);
                            elEmotion.setVisibility(View.GONE);
                            flPillowTalk.setVisibility(View.VISIBLE);
                        } else {
                            ChatSessionManager.getInstance().markPillowTalkHintShown();
                            PillowTalkHintFragment.show(getSupportFragmentManager(), new DismissListener() {
                                @Override
                                public void onDismiss() {
                                    rcyChatSelecte.setVisibility(View.GONE);
                                    elEmotion.setVisibility(View.GONE);
                                    flPillowTalk.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        break;
                    case "红包":
                        // The dialog cannot be cancelled, and the amount it reports is passed to
                        // showResMessage.
                        RedPacketDialog redPacketDialog = new RedPacketDialog(ChatActivity.this, peerId, peerInfo.getNickName()) {
                            @Override
                            public void onAmountSent(int amount) {
                                ChatActivity.this.showResMessage(amount);
                            }
                        };
                        redPacketDialog.showAtBottom().setCancelable(false);
                        redPacketDialog.show();
                        break;
                    default:
                        break;
                }
                // Reached by every case that does not return early, so the menu, emoji panel and
                // keyboard close after the choice.
                hideKeyboard();
                rcyChatSelecte.setVisibility(View.GONE);
                elEmotion.setVisibility(View.GONE);
            }
        });
        rcyChatSelecte.setAdapter(chatMenuAdapter);
    }

    /**
     * 获得录音权限后切换语音输入或发起语音通话
     */
    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_RECORD_AUDIO)
    public void onAudioPermissionGranted() {
        // Runs after the record permission is granted. With voiceToggleEnabled it flips between
        // text and hold-to-talk input. Otherwise it opens a call: a hint dialog for robot peers,
        // and a balance-checked audio call for others.
        if (voiceToggleEnabled) {
            isVoiceMode = !isVoiceMode;
            ivChatVoice.setImageResource(isVoiceMode ? voiceIcons[0] : voiceIcons[1]);
            llInputPool.setVisibility(isVoiceMode ? View.VISIBLE : View.GONE);
            btChatVoice.setVisibility(!isVoiceMode ? View.VISIBLE : View.GONE);
        } else if (isRobotPeer) {
            CallHintDialog.getInstance().setVideo(false).show(ChatActivity.this);
        } else {
            startAudioCall();
        }
    }

    //加载用户信息
    private void loadUserInfo(String id, boolean isRefresh) {
        // A null id returns before any request is made.
        if (id == null) {
            return;
        }
        if (isRefresh) {
            showLoadingDialog("加载中");
        }
        ApiClient.getUserInfo(id, new JsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(UserInfoBean bean) {
                // The loading dialog is closed on every success, whether or not this call opened
                // it.
                dismissLoadingDialog();
                peerInfo = bean;
                // A null bean shows a toast and stops, so with isRefresh true no adapter or
                // history is created.
                if (peerInfo == null) {
                    showToast("获取信息失败");
                    return;
                }
                // Only the refreshing load rebuilds the adapter with an empty list, fetches the
                // robot flag and loads history. Do-not-disturb refreshes only replace peerInfo.
                if (isRefresh) {
                    dismissLoadingDialog();
                    String nickName = peerInfo.getNickName();
                    tvChatTitle.setText(nickName);
                    ArrayList<ChatInfo> chatInfos = new ArrayList<>();
                    initChatAdapter(chatInfos);
                    fetchRobotFlag(peerId);
                    loadHistoryMessages(id, true);
                }
                // Runs on every success, so the recent contacts strip is rebuilt with the new
                // peerInfo.
                initRecentContacts();
            }
        });
    }

    /**
     * 获取对方资料，判断是否为机器人
     */
    private void fetchRobotFlag(String id) {
        // Reads the peer's NIM extension map, and only an "isRobot" value of 1 marks the peer as a
        // robot. The (int) cast expects an Integer there. A missing user, map or key, or a failed
        // request, leaves isRobotPeer false.
        List<String> accountList = new ArrayList<>();
        accountList.add(id);
        NIMClient.getService(UserService.class)
                .fetchUserInfo(accountList)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> list) {
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        NimUserInfo nimUserInfo = list.get(0);
                        Map<String, Object> map = nimUserInfo.getExtensionMap();
                        if (map == null) {
                            return;
                        }
                        Object isRobot = map.get("isRobot");
                        if (isRobot == null) {
                            return;
                        }
                        int isRob = (int) isRobot;
                        if (isRob == 1) {
                            isRobotPeer = true;
                            // chatAdapter exists here because loadUserInfo builds it before
                            // calling this method. The adapter is made editable and redrawn, and
                            // the typing hint may start.
                            chatAdapter.setEditable(isRobotPeer);
                            chatAdapter.notifyDataSetChanged();
                            maybeShowTyping();
                        }
                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }

    /**
     * Subclasses ChatMessageAdapter inline so that row taps reach this activity's state. peerInfo
     * must already be set, because its icon is applied at the end.
     */
    private void initChatAdapter(List<ChatInfo> chatInfos) {
        chatAdapter = new ChatMessageAdapter(this, peerId, chatInfos) {
            @Override
            public void onResendClick(int type, ChatInfo chatInfo) {
                // Opens the profile of the row's sender: item type 1 uses the stored own id, and
                // any other type uses the peer's id.
                MyInfoActivity.start(chatInfo.getItemType() == 1 ? (String) SpUtils.get("user_id", "") : peerId, ChatActivity.this);
            }

            @Override
            public void onImageClick(int type, String filePath) {
                ArrayList<String> list = new ArrayList<>();
                list.add(filePath);
                ImageViewerActivity.start(ChatActivity.this, list, 0);
            }

            @Override
            public void onLockedImageClick(boolean isVip, int position, String uuid) {
                // After the unlock dialog closes, the row at the tapped position gets imagetype 1
                // and is redrawn, then the list scrolls down.
                OpenLockImageFragmemt.show(isVip, getSupportFragmentManager(), peerId, uuid, new DismissListener() {
                    @Override
                    public void onDismiss() {
                        ChatInfo chatInfo = chatAdapter.getData().get(position);
                        chatInfo.imagetype = 1;
                        chatAdapter.notifyItemChanged(position);
                        scrollToBottom();
                    }
                });
            }

            @Override
            public void onVoiceClick(int itemType, ChatInfo chatInfo, ImageView view, int position) {
                String path = chatInfo.recorder.getFilePathString();
                // A voice row of item type 1 with voicetype set opens VoiceHintFragment instead of
                // playing. The fragment's button clears voicetype and redraws the row.
                if (chatInfo.isVoicetype() && itemType == 1) {
                    VoiceHintFragment.show(getSupportFragmentManager(), chatInfo.getUuid(), peerId, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatInfo chatInfo = chatAdapter.getData().get(position);
                            chatInfo.setVoicetype(false);
                            chatAdapter.notifyItemChanged(position);
                        }
                    });
                } else {
                    // Stops any running clip first, so two recordings do not play over each other.
                    // The end of playback, an interruption or an error each stop the row
                    // animation.
                    if (audioPlayer != null) {
                        audioPlayer.stop();
                    }
                    VoiceAnimationHelper.getInstance().playAnimation(view, itemType);
                    audioPlayer = new AudioPlayer(ChatActivity.this, path, new OnPlayListener() {
                        @Override
                        public void onPrepared() {
                        }

                        @Override
                        public void onCompletion() {
                            VoiceAnimationHelper.getInstance().stopAnimation(view, itemType);
                        }

                        @Override
                        public void onInterrupt() {
                            VoiceAnimationHelper.getInstance().stopAnimation(view, itemType);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            VoiceAnimationHelper.getInstance().stopAnimation(view, itemType);
                        }

                        @Override
                        public void onPlaying(long curPosition) {
                        }
                    });
                    audioPlayer.start(AudioManager.STREAM_MUSIC);
                }
            }

            @Override
            public void onRedialClick(String uuid) {
                if (needVip()) {
                    return;
                }
                // isPhoto true selects a video call here. Robot peers get the video hint dialog;
                // others go through the wallet check.
                boolean isPhoto = true;
                if (isRobotPeer) {
                    CallHintDialog.getInstance().setVideo(isPhoto).show(ChatActivity.this);
                } else {
                    startCallWithBalanceCheck(isPhoto);
                }
            }

            @Override
            public void onUrlClick(String uuid) {
                // Replies with a picture to the given uuid. The forward target and flags are set
                // before the permission request, and the images are later sent to forwardTargetId
                // without being added to this list.
                forwardTargetId = uuid;
                useForwardTarget = true;
                sendPublic = false;
                isPaidMode = false;
                PermissionHelper.requestCameraStorage(ChatActivity.this);
            }

            @Override
            public void onAtClick(String targetId) {
                CallManager.getInstance().startCall(ChatActivity.this, targetId, false, null);
            }

            @Override
            public void onTopicClick(String targetId) {
                CallManager.getInstance().startCall(ChatActivity.this, targetId, true, null);
            }

            @Override
            public void onTapMessage() {
                showGiftPanel();
            }

            @Override
            public void onMessageLongClick(View mView, IMMessage message, int postion) {
                showMessageMenu(mView, message, postion);
            }
        };
        // Applied before the adapter is attached, so the first bind already shows the peer's
        // avatar.
        chatAdapter.setOtherIcon(peerInfo.getIcon());
        rcyChat.setAdapter(chatAdapter);
    }

    /**
     * 加载旧的消息记录
     */
    private void loadHistoryMessages(String id, boolean hasAnchor) {
        // Anchors the query on an empty message stamped with the current time and asks for
        // pageSize * pageIndex older messages. Example: with pageIndex 2 it asks for 40. If 35
        // come back after an earlier 20, newMessageCount becomes 15, lastMessageCount 35 and
        // pageIndex 3, and the list is replaced by the 35.
        IMMessage emptyMessage = MessageBuilder.createEmptyMessage(id, SessionTypeEnum.P2P, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).queryMessageListEx(
                emptyMessage,
                QueryDirectionEnum.QUERY_OLD,
                pageSize * pageIndex,
                true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> imMessages) {
                        srlChat.setRefreshing(false);
                        // An empty result ends with a toast and leaves the counters alone. A
                        // result the same size as before returns silently, which is how paging
                        // stops.
                        if (imMessages == null || imMessages.size() == 0) {
                            showToast("没有更多对话信息");
                            return;
                        }
                        int messageCount = imMessages.size();
                        if (lastMessageCount == messageCount) {
                            return;
                        }
                        newMessageCount = messageCount - lastMessageCount;
                        lastMessageCount = messageCount;
                        ++pageIndex;
                        appendMessages(imMessages, true, hasAnchor);
                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }

    //添加消息到对话列表
    private void appendMessages(List<IMMessage> imMessages, boolean isHistory, boolean mhasAnchor) {
        // isHistory replaces the list, while live messages are appended. Each IMMessage becomes a
        // ChatInfo. Messages whose uuid ChatSessionManager holds go to handleGiftMessage, whose
        // callback plays the gift animation; other live messages are checked for red packets.
        if (chatAdapter != null && isHistory) {
            chatAdapter.getData().clear();
        }
        List<ChatInfo> chatInfos = new ArrayList<>();
        String userId = (String) SpUtils.get("user_id", "");
        for (int i = 0; i < imMessages.size(); i++) {
            IMMessage message = imMessages.get(i);
            chatInfos.add(MessageHelper.getInstance().buildChatInfo(message, userId, chatAdapter));
            if (ChatSessionManager.getInstance().containsMessage(message.getUuid())) {
                MessageHelper.getInstance().handleGiftMessage(message, new ChargeCheckCallback() {
                    @Override
                    public void onGiftMessage(int giftId) {
                        showGiftAnimation(giftId, message.getUuid());
                    }
                });
            } else if (!isHistory) {
                MessageHelper.getInstance().handleRedPacketMessage(message, new ChargeCheckCallback() {
                    @Override
                    public void onRedPacketMessage(int code) {
                        showResMessage(code);
                    }
                });
            }
        }
        // An empty conversion shows the same toast as an empty history page.
        if (chatInfos.size() == 0) {
            showToast("没有更多对话信息");
            return;
        }
        addChatInfos(isHistory, chatInfos);
        // With an anchor, the view goes to the newest item. Otherwise it goes to index
        // newMessageCount, which is where the first previously shown message lands after older
        // ones are added above it.
        if (mhasAnchor) {
            scrollToBottom();
        } else {
            rcyChat.post(new Runnable() {
                @Override
                public void run() {
                    rcyChat.scrollToPosition(newMessageCount);
                }
            });
        }
    }

    /**
     * History replaces the whole list and jumps to its last row at once, without the delay that
     * scrollToBottom uses.
     */
    public void addChatInfos(boolean isHistory, List<ChatInfo> chatInfos) {
        if (chatAdapter == null) {
            return;
        }
        if (isHistory) {
            chatAdapter.setNewData(chatInfos);
            layoutManager.scrollToPosition(chatInfos.size() - 1);
        } else {
            // Appends (addData), unlike the history load above, which replaces the list
            // (setNewData).
            chatAdapter.addData((Collection<ChatInfo>) chatInfos);
        }
    }

    /**
     * The 300 ms delay, and reading getItemCount inside the Runnable, mean that items added in the
     * meantime are counted in the target position.
     */
    private void scrollToBottom() {
        if (rcyChat == null || chatAdapter == null) {
            return;
        }
        rcyChat.postDelayed(new Runnable() {
            @Override
            public void run() {
                rcyChat.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }, 300);
    }

    /**
     * Forces the keyboard up and then down on etChatInput, then hides it again from whichever view
     * has focus.
     */
    public void hideKeyboard() {
        InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //强制显示
        //这里就是让输入法显示
        m.showSoftInput(etChatInput, InputMethodManager.SHOW_FORCED);
        //立即隐藏输入法
        m.hideSoftInputFromWindow(etChatInput.getWindowToken(), 0);
        // The second pass uses HIDE_NOT_ALWAYS on the focused view. It is skipped when the
        // window's soft input state is hidden or when nothing has focus.
        Activity context = getActivity();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (((context.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) && context.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Flag 0 asks for the keyboard without forcing it.
     */
    public void showKeyboard(EditText editText) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }

    private void startAudioCall() {
        boolean isPhoto = false;
        startCallWithBalanceCheck(isPhoto);
    }

    /**
     * short_video true starts a video call, and false starts an audio call. The own wallet is
     * fetched as a string and parsed with Gson; a parse failure or null bean closes the loader and
     * stops silently.
     */
    private void startCallWithBalanceCheck(final boolean short_video) {
        if (!canChat) {
            ToastUtil.show(getApplicationContext(), "  已拉黑……");
            return;
        }
        showLoading();
        String id = (String) SpUtils.get("user_id", "");
        ApiClient.getUserWallet(id, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                UserWalletBean bean = null;
                try {
                    Gson gson = new Gson();
                    bean = gson.fromJson(result, UserWalletBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean == null) {
                    return;
                }
                //发起音频
                int price = 1;
                // price starts at 1 and keeps that value when the peer's price string is missing
                // or is not a number.
                try {
                    price = Integer.valueOf(short_video ? peerInfo.getVideoPrice() : peerInfo.getChatPrice());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any ongoing audio or video session is hung up before a new outgoing call starts.
                hangUpCall();
                int isHost = UserManager.getUserInfo().getIsHost();
                int mIshost = 0;
                if (peerInfo != null) {
                    mIshost = peerInfo.getIsHost();
                }
                // A host calling a non-host starts the call without looking at the balance.
                // Everyone else needs a deposit at least equal to price: a deposit of 30 against a
                // video price of 50 opens BuyGoldDialog, while 50 against 50 starts the call.
                if (isHost == 1 && mIshost != 1) {
                    if (short_video) {
                        VideoChatActivity.startOutgoingCall(ChatActivity.this, peerId, AVChatType.VIDEO.getValue(), VideoChatActivity.SOURCE_OUTGOING);
                    } else {
                        VAChatActivity.startOutgoing(ChatActivity.this, peerId, AVChatType.AUDIO.getValue(), VAChatActivity.SOURCE_ACCOUNT);
                    }
                } else if (!short_video && bean.getDeposit() >= price) {
                    VAChatActivity.startOutgoing(ChatActivity.this, peerId, AVChatType.AUDIO.getValue(), VAChatActivity.SOURCE_ACCOUNT);
                } else if (short_video && bean.getDeposit() >= price) {
                    VideoChatActivity.startOutgoingCall(ChatActivity.this, peerId, AVChatType.VIDEO.getValue(), VideoChatActivity.SOURCE_OUTGOING);
                } else {
                    new BuyGoldDialog(getActivity()).build().setCancelable(false).show();
                }
            }
        });
    }

    private void hangUpCall() {
        AVChatManager.getInstance().hangUp2(0, null);
    }

    /**
     * Each back press closes one open panel, checked in this order: the emoji panel, the menu,
     * then pillow talk. The activity finishes only when none is open, and returning true consumes
     * the key.
     */
    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        //返回
        if (elEmotion.getVisibility() == View.VISIBLE) {
            elEmotion.setVisibility(View.GONE);
        } else if (rcyChatSelecte.getVisibility() == View.VISIBLE) {
            rcyChatSelecte.setVisibility(View.GONE);
        } else if (flPillowTalk.getVisibility() == View.VISIBLE) {
            flPillowTalk.setVisibility(View.GONE);
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen routes the result to the @PermissionSuccess and @PermissionFail methods
        // with the matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void onCameraPermissionGranted() {
        // One camera and storage permission serves three actions, checked in this order: the short
        // video picker, the paid video call, then the photo selector.
        if (isShortVideoMode) {
            CertifyHelper.getInstance().pickVideo(this);
        } else if (isPaidMode) {
            if (isRobotPeer) {
                CallHintDialog.getInstance().setVideo(true).show(this);
            } else {
                startCallWithBalanceCheck(true);
            }
        } else {
            PictureSelector2.open(this, 9, 1);
        }
    }

    @PermissionFail(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void onCameraPermissionDenied() {
        PermissionHelper.showPermissionDeniedDialog(this, PermissionHelper.REQUEST_CAMERA_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return before onMessageSent runs.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 0 carries the selector's paths in "select_result". Images are
            // compressed first, and only public photos report the chat limit.
            case 0:
                //发送已选中的图片
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                if (chatAdapter == null || paths == null) {
                    return;
                }
                ImageCompressor.getInstance().compressList(paths, new ImageCompressor.CompressCallback() {
                    @Override
                    public void onSuccess(List<String> filePaths) {
                        if (sendPublic) {
                            checkChatLimit(photoCharge);
                        }
                        sendImagePaths(filePaths);
                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });
                break;
            case 1:
                //相机
                if (chatAdapter == null) {
                    return;
                }
                // The camera path is read from the default SharedPreferences under the picker
                // library's key. An empty value sends nothing.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                String pathCam = prefs.getString("pl.aprilapps.easyphotopicker.last_photo", null);
                if (!TextUtils.isEmpty(pathCam)) {
                    ImageCompressor.getInstance().compress(pathCam, new ImageCompressor.CompressErrorListener() {
                        @Override
                        public void onSuccess(File file) {
                            if (sendPublic) {
                                checkChatLimit(photoCharge);
                            }
                            sendImageFile(file);
                        }
                    });
                }
                break;
            // For short video, the content Uri is turned into a path. Unlike the other sends, the
            // row is added only in the send callback, built from the returned message with its
            // final status.
            case CertifyHelper.REQUEST_VIDEO:
                Uri uri = data.getData();
                String path = ImageLoader.getPath(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    showLoading();
                    IMMessageSender.getInstance().sendVideo(true, peerId, path, new IMMessageSender.SendCallback() {
                        @Override
                        public void onSendResult(IMMessage message, Boolean success) {
                            dismissLoadingDialog();
                            ChatInfo chatInfo = MessageHelper.getInstance().buildChatInfo(message, UserManager.getUserInfo().getUserId(), chatAdapter);
                            chatInfo.setMsgStatusEnum(success ? MsgStatusEnum.success : MsgStatusEnum.fail);
                            chatAdapter.addData(chatInfo);
                            scrollToBottom();
                        }
                    });
                }
                break;
            default:
                break;
        }
        // Reached for every OK result whose case did not return early. It runs right away, without
        // waiting for the compression or send callbacks, so one OK result raises the chat count
        // once.
        onMessageSent(true);
    }

    /**
     * In the forward branch, useForwardTarget is true and onUrlClick cleared sendPublic, so the
     * target is forwardTargetId and nothing is added to this list. In the other branch
     * useForwardTarget is false, so the image goes to peerId and appears at once.
     */
    private void sendImageFile(File file) {
        if (useForwardTarget) {
            IMMessageSender.getInstance().sendImage(useForwardTarget && !sendPublic ? forwardTargetId : peerId, file, sendPublic, new IMMessageSender.SendCallback() {
                @Override
                public void onSendResult(IMMessage message, Boolean success) {

                }
            });
        } else {
            ChatInfo imMessage = IMMessageSender.getInstance().sendImage(useForwardTarget && !sendPublic ? forwardTargetId : peerId, file, sendPublic, new IMMessageSender.SendCallback() {
                @Override
                public void onSendResult(IMMessage message, Boolean success) {
                    chatAdapter.updateMessageStatus(message, success);
                }
            });
            chatAdapter.addData(imMessage);
            chatAdapter.notifyDataSetChanged();
            scrollToBottom();
        }

    }

    /**
     * The target is chosen once for the whole batch. Forwarded images only get status updates. The
     * others are added one by one, and the list is refreshed and scrolled once after the loop.
     */
    private void sendImagePaths(List<String> filePaths) {
        if (filePaths == null) {
            return;
        }
        String targetId = useForwardTarget && !sendPublic ? forwardTargetId : peerId;
        for (int i = 0; i < filePaths.size(); i++) {
            if (useForwardTarget) {
                IMMessageSender.getInstance().sendImage(targetId, filePaths.get(i), sendPublic, new IMMessageSender.SendCallback() {
                    @Override
                    public void onSendResult(IMMessage message, Boolean success) {
                        chatAdapter.updateMessageStatus(message, success);
                    }
                });
                continue;
            }
            ChatInfo imMessage = IMMessageSender.getInstance().sendImage(targetId, filePaths.get(i), sendPublic, new IMMessageSender.SendCallback() {
                @Override
                public void onSendResult(IMMessage message, Boolean success) {
                    chatAdapter.updateMessageStatus(message, success);
                }
            });
            chatAdapter.addData(imMessage);
        }
        chatAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * Raw screen coordinates of the latest touch, written by dispatchTouchEvent, so the message
     * menu opens where the finger was.
     */
    int touchRawY;
    int touchRawX;

    /**
     * Only a robot peer can require VIP. A non-VIP user gets the keyboard hidden and
     * ToVipHintFragment shown, and the caller must stop when this returns true. Until
     * fetchRobotFlag marks a robot, every action passes.
     */
    private boolean needVip() {
        if (isRobotPeer) {
            if (UserManager.getUserInfo().getIsVip() == 1) {
                return false;
            }
            hideKeyboard();
            ToVipHintFragment.show(getSupportFragmentManager());
            return true;
        }
        return false;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilt on each onStart. The keyboard listener hides llMessage while the keyboard is up
        // and shows it again when the keyboard closes.
        immersionBar = ImmersionBar.with(this)
                .titleBar(R.id.fl_chat)
                .statusBarDarkFont(true)
                .keyboardEnable(true);
        immersionBar.setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean b, int keyboardHeight) {
                llMessage.setVisibility(b ? View.GONE : View.VISIBLE);
            }
        });
        immersionBar.init();
    }

    @Override
    protected void onDestroy() {
        // The observers are removed here, matching their registration in initView.
        super.onDestroy();
        registerObservers(false);
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (TextUtils.isEmpty(peerId)) {
            return;
        }
        // Clearing again on stop keeps messages that arrived while the chat was open from counting
        // as unread.
        NIMClient.getService(MsgService.class).clearUnreadCount(peerId, SessionTypeEnum.P2P);
    }

    @Override
    public String getCurrentSessionId() {
        // Gives the base class the open chat's peer id, or "" when none came in the Intent.
        return peerId;
    }

    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessageList) {
            handleMessages(imMessageList);
        }

        // A batch is matched by its first message's sender. When that equals peerId, the whole
        // batch gets read receipts, is appended as live messages and has its unread count cleared.
        // Batches from other senders are ignored here.
        public void handleMessages(List<IMMessage> messages) {
            String messageSessionId = messages.get(0).getFromAccount();
            if (peerId.equals(messageSessionId)) {
                IMMessageSender.getInstance().sendReadReceipt(messages, messageSessionId);
                appendMessages(messages, false, true);
                NIMClient.getService(MsgService.class).clearUnreadCount(peerId, SessionTypeEnum.P2P);
            }
        }
    };

    Observer<List<MessageReceipt>> receiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            handleReceipts(messageReceipts);
        }

        // Only the first receipt is examined. When its session is this peer, the adapter refreshes
        // the read state of its rows.
        public void handleReceipts(List<MessageReceipt> messageReceipts) {
            if (messageReceipts == null || messageReceipts.size() == 0) {
                return;
            }
            MessageReceipt messageReceipt = messageReceipts.get(0);
            if (TextUtils.isEmpty(peerId) || chatAdapter == null) {
                return;
            }
            if (!messageReceipt.getSessionId().equals(peerId)) {
                return;
            }
            chatAdapter.refreshReadState();
        }

    };

    /**
     * register true adds both observers and false removes them, so the same field objects are
     * passed each time.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(receiptObserver, register);
    }

    /**
     * 重新加载聊天记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDataEvent(ChatRefreshEvent refreshDataEvent) {
        // Reloads using the current page size, which already covers the pages pulled so far, and
        // scrolls to the bottom.
        loadHistoryMessages(peerId, true);
    }

    /**
     * A getIsVideo value other than 1 means the peer turned video calls off. Otherwise isPaidMode
     * routes the camera permission callback into the wallet-checked video call.
     */
    private void startVideoCall() {
        if (peerInfo != null && peerInfo.getIsVideo() != 1) {
            showToast("对方视频通话开启了勿扰");
            loadUserInfo(peerId, false);
            return;
        }
        isPaidMode = true;
        PermissionHelper.requestCameraStorage(this);
    }

    /**
     * Needs the peer profile for the nickname. A sent gift becomes a chat message through
     * sendGiftMessage, and notices from the panel are shown as text.
     */
    public void showGiftPanel() {
        if (peerInfo == null) {
            return;
        }
        SendGiftFragment.show(getSupportFragmentManager(), peerId, peerInfo.getNickName(), new SendGiftFragment.GiftSendListener() {
            @Override
            public void onGiftSent(GiftListInfo info, int count) {
                sendGiftMessage(info, count);
            }

            @Override
            public void onNotice(String message) {
                showText(message);
            }
        });
    }

    @OnClick({R.id.iv_chat_back, R.id.iv_other_user_main, R.id.tv_report, R.id.iv_chat_voice, R.id.tv_revert,
            R.id.iv_chat_emo, R.id.iv_chat_add, R.id.bt_send_message})
    public void onViewClicked(View view) {
        // Every button here, including back, is ignored while the network is down.
        if (!NetworkUtil.isNetAvailable(MyApplication.getInstance())) {
            Toast.makeText(MyApplication.getInstance(), "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.iv_chat_back:
                hideKeyboard();
                finish();
                break;
            case R.id.iv_other_user_main:
                MyInfoActivity.start(peerId,this);
                break;
            case R.id.tv_report:
                CustomerServiceHelper.getInstance().openChat(this);
                break;
            case R.id.iv_chat_voice:
                if (needVip()) {
                    return;
                }
                // true makes the record permission callback toggle voice input.
                voiceToggleEnabled = true;
                PermissionHelper.requestRecordStorage(this);
                break;
            case R.id.tv_revert:
                // Toggles the collected phrases panel that initCollectMessages fills.
                boolean isVisible = flRevert.getVisibility() != View.GONE;
                flRevert.setVisibility(isVisible ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_chat_emo:
                //hide keyboard
                hideKeyboard();
                rcyChatSelecte.setVisibility(View.GONE);
                flPillowTalk.setVisibility(View.GONE);
                // The emoji panel and the menu exclude each other and pillow talk. Opening one
                // hides the others, and tapping its button again closes it.
                if (elEmotion.getVisibility() == View.VISIBLE) {
                    elEmotion.setVisibility(View.GONE);
                } else {
                    elEmotion.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_chat_add:
                hideKeyboard();
                elEmotion.setVisibility(View.GONE);
                flPillowTalk.setVisibility(View.GONE);
                if (rcyChatSelecte.getVisibility() == View.VISIBLE) {
                    rcyChatSelecte.setVisibility(View.GONE);
                } else {
                    rcyChatSelecte.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bt_send_message:
                checkChargeBeforeSend(new ChargeCheckCallback() {
                    @Override
                    public void onChecked(boolean isLimitChat) {
                        sendTextMessage(isLimitChat);
                    }
                });
                break;
        }

    }

    /**
     * The own id comes from SpUtils "user_id". A successful response only stores myInfo, and
     * onFinish closes the loading dialog, which may be the one that loadUserInfo opened.
     */
    private void loadMyInfo() {
        String mId = (String) SpUtils.get("user_id", "");
        ApiClient.getUserInfo(mId, new JsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                myInfo = userInfoBean;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * typingHintCount limits the typing title toggling to six changes per screen instance;
     * typingHint is the text shown during the typing phases.
     */
    int typingHintCount;
    final String typingHint = "对方正在输入...";

    /**
     * Non-VIP users chatting with a robot get the typing title with even odds: nextInt(2) gives 0
     * or 1, and only 1 starts toggleTypingHint(false).
     */
    private void maybeShowTyping() {
        if (myInfo == null) {
            myInfo = UserManager.getUserInfo();
        }
        if (myInfo.getIsVip() == 1) {//只有非会员有
            return;
        }
        Random random = new Random();
        int number = random.nextInt(2);
        com.orhanobut.logger.Logger.d("number :" + number, new Object[0]);
        if (number == 1) {
            toggleTypingHint(false);
        }
    }

    /**
     * Alternates the title through delayed recursion: false shows typingHint after 1000 ms, and
     * true restores the nickname after 3000 ms. The count runs from 1 to 6, so the title goes
     * hint, name, hint, name, hint, name, and the seventh call stops at count 6.
     */
    private void toggleTypingHint(final boolean isOther) {
        if (typingHintCount > 5) {
            return;
        }
        typingHintCount++;
        tvChatTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                // peerInfo is read when each Runnable runs, and a null nickname becomes an empty
                // title.
                String nickName = peerInfo.getNickName();
                tvChatTitle.setText(isOther ? (nickName == null ? "" : nickName) : typingHint);
                toggleTypingHint(!isOther);
            }
        }, isOther ? 3000 : 1000);
    }

    /**
     * 用户信息变化时重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent refreshDataEvent) {
        // Only events flagged as a refresh reload myInfo.
        if (refreshDataEvent.isRefresh()) {
            loadMyInfo();
        }
    }

    /**
     * 监听发送的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatInfoEvent(ChatInfo chatInfo) {
        // ChatInfo objects posted on the bus are appended like locally sent messages. They are
        // dropped if the adapter does not exist yet.
        if (chatAdapter == null) {
            return;
        }
        chatAdapter.addData(chatInfo);
        hideKeyboard();
        chatAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * 更新聊天条目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatItemEvent(MessageEvent event) {
        // The adapter applies the posted send status to the matching message; the event is dropped
        // while the adapter is null.
        if (chatAdapter == null) {
            return;
        }
        chatAdapter.updateMessageStatus(event.getMessage(), event.getSuccess());
    }

    /**
     * header消息
     */
    private void initRecentContacts() {
        // Builds the horizontal recent contacts strip. onCurrentContact feeds updateHeader. A tap
        // on another contact opens its chat and finishes this one, and a long press starts a drag
        // that can delete the contact.
        recentContactAdapter = new RecentContactAdapter(peerInfo, new ArrayList<RecentContact>()) {
            @Override
            public void onCurrentContact(RecentContact item) {
                updateHeader(item);//更新信息
            }
        };
        recentContactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecentContact recentContact = recentContactAdapter.getData().get(position);
                String id = recentContact.getContactId();
                // A null id, or the id of the open chat, does nothing, so tapping the current
                // contact does not restart it.
                if (id == null || id.equals(peerId)) {
                    return;
                }
                ChatActivity.start(ChatActivity.this, id);
                finish();
            }
        });
        recentContactAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, final View view, final int position) {
                // The drag listener is attached to the pressed view on each long press. It hides
                // the view while dragging and decides whether to delete when the drag ends.
                view.setOnDragListener(new View.OnDragListener() {
                    @Override
                    public boolean onDrag(View v, DragEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case DragEvent.ACTION_DRAG_STARTED:
                                //开始拖动事件
                                v.setVisibility(View.GONE);
                                break;
                            case DragEvent.ACTION_DRAG_ENDED:
                                //拖动结束事件
                                //获取tvLine的坐标
                                int[] location = new int[2];
                                tvLine.getLocationInWindow(location);
                                // Deletion needs a drop y above zero and below tvLine's window y
                                // plus 100. With tvLine at 300 the bound is 400, so a drop at 250
                                // deletes and one at 500 restores the view.
                                float dropY = event.getY();
                                float tvLinrY = location[1] + 100;
                                com.orhanobut.logger.Logger.d("DragEvent dropY:" + dropY + "         DragEvent y:" + tvLinrY, new Object[0]);
                                if (dropY > 0 && dropY < tvLinrY) {
                                    deleteRecentContact(position);
                                    // ContactDeleteEvent tells other subscribers that a contact
                                    // was removed.
                                    EventBus.getDefault().post(new ContactDeleteEvent(true));
                                } else {
                                    v.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);
                ClipData dragData = ClipData.newIntent("DragEvent", null);
                // startDragAndDrop exists only from API 24. Below that, the long press is consumed
                // but no drag starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view.startDragAndDrop(dragData, myShadow, null, position);
                }
                return true;
            }
        });
        rcyMessage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcyMessage.setAdapter(recentContactAdapter);
        recentContactAdapter.loadRecentContacts();
    }

    /**
     * 删除消息
     */
    private void deleteRecentContact(int position) {
        // position was captured at the long press, so it is checked against the current list size
        // before use. The contact entry and its whole chat history are deleted before the row is
        // removed.
        if (!NetworkUtil.isNetAvailable(getActivity())) {
            showToast("网络异常");
            return;
        }
        if (position >= recentContactAdapter.getData().size()) {
            return;
        }
        RecentContact recent = recentContactAdapter.getData().get(position);
        NIMClient.getService(MsgService.class).deleteRecentContact(recent);
        NIMClient.getService(MsgService.class).clearChattingHistory(recent.getContactId(), recent.getSessionType());
        recentContactAdapter.remove(position);
    }

    /**
     * Uses the peer profile when r is null, and the NIM cached user info otherwise; a contact
     * without cached info keeps the old avatar. The name is then replaced by the fixed chatting
     * label, and both views get the red1 highlight with a border width of 4.
     */
    private void updateHeader(RecentContact r) {
        CircleImageView icon = (CircleImageView) findViewById(R.id.iv_user_icon);
        TextView name = (TextView) findViewById(R.id.tv_user_name);
        if (r == null) {
            ImageLoader.loadImage(icon.getContext(), peerInfo.getIcon(), icon);
            name.setText(peerInfo.getNickName());
        } else {
            String contactId = r.getContactId();
            UserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(contactId);
            if (userInfo != null) {
                ImageLoader.loadImage(icon.getContext(), userInfo.getAvatar(), icon);
                name.setText(userInfo.getName());
            }
        }
        name.setText("正在聊...");
        int color = ContextCompat.getColor(name.getContext(), R.color.red1);
        icon.setBorderColorResource(R.color.red1);
        icon.setBorderWidth(4);
        name.setTextColor(color);

    }

    /**
     * 显示该header
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecentContactsEvent(List<RecentContact> recentContacts) {
        // Contact lists posted on the bus update the strip once it exists.
        if (recentContactAdapter == null) {
            return;
        }
        recentContactAdapter.updateContacts(recentContacts);
    }

    /**
     * 发送前检查是否需要收费
     */
    public void checkChargeBeforeSend(final ChargeCheckCallback callback) {
        // A robot peer needs VIP: needVip shows the VIP prompt to non-VIPs.
        if (needVip()) {
            return;
        }
        // Without a callback or the peer profile nothing happens, so sends wait for loadUserInfo.
        if (callback == null || peerInfo == null) {
            return;
        }
        // VIP and host users are exempt and get true. Others ask the server: isIsChat true gives
        // true, and otherwise checkBalance gives false if the wallet holds money. Later, true
        // skips checkChatLimit, while false makes it record the chat.
        if (UserManager.getUserInfo().getIsVip() == 1 || UserManager.getUserInfo().getIsHost() == 1) {
            callback.onChecked(true);
        } else {
            ApiClient.checkChat(peerId, new JsonCallback<UserChat>(UserChat.class) {
                @Override
                public void onSuccess(UserChat userChat) {
                    if (userChat.isIsChat()) {

                        callback.onChecked(true);
                    } else {

                        checkBalance(callback);
                    }
                }
            });

        }

    }

    /**
     * A deposit of 0 or less shows the recharge hint and hides the keyboard, and the callback is
     * not called, so nothing is sent. Any positive deposit continues with false, which means
     * checkChatLimit will record the chat.
     */
    private void checkBalance(final ChargeCheckCallback callback) {
        ApiClient.getUserWallet(UserManager.getUserInfo().getUserId(), new JsonCallback<UserWalletBean>(UserWalletBean.class) {
            @Override
            public void onSuccess(UserWalletBean userWalletBean) {
                int deposit = userWalletBean.getDeposit();
                if (deposit <= 0) {
                    ChatMoneyHintFragment.show2(getSupportFragmentManager());
                    hideKeyboard();
                } else if (deposit > 0) {
                    callback.onChecked(false);
                }
            }
        });
    }

    /**
     * 非会员且未免费聊天时通知服务端
     */
    public void checkChatLimit(boolean limit) {
        // VIP users and a limit of true return at once. Otherwise recordChat is sent, and its
        // result is ignored.
        if (UserManager.getUserInfo().getIsVip() == 1 || limit) {
            return;
        }
        ApiClient.recordChat(peerId, new ActionCallback() {
            @Override
            public void onResult(boolean valid, int code) {
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records every touch before normal dispatch, so the popup position is current when a long
        // click fires.
        touchRawX = (int) ev.getRawX();
        touchRawY = (int) ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }

    public void copyToClipboard(String content) {
        //复制消息
        ClipboardManager systemService = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("复制链接", content);
        systemService.setPrimaryClip(clipData);
        showToast("复制成功");
    }

    /**
     * Options are copy (0), collect (1) and delete (2). The anchor view is read as an EditText for
     * the message text.
     */
    public void showMessageMenu(View anchor, final IMMessage message, final int msgId) {
        //消息菜单
        cn.andy.qpopuwindow.QPopuWindow.getInstance(this).builder
                .bindView(anchor, 0)
                .setPopupItemList(new String[]{"复制", "收藏", "删除"})
                .setPointers(touchRawX, touchRawY)
                .setOnPopuListItemClickListener(new cn.andy.qpopuwindow.QPopuWindow.OnPopuListItemClickListener() {
                    @Override
                    public void onPopuListItemClick(View anchorView, int anchorViewPosition, int position) {
                        // Collecting saves a CollectMessage to the LitePal table and adds it to
                        // collectAdapter, so the phrases panel shows it at once. Delete goes
                        // through deleteMessageWithDelay with a count of 2.
                        EditText et = (EditText) anchorView;
                        switch (position) {
                            case 0://复制
                                copyToClipboard(et.getText().toString());
                                break;
                            case 1://收藏
                                String content = et.getText().toString();
                                CollectMessage collectMessage = new CollectMessage(content);
                                collectMessage.save();//存入数据库
                                collectAdapter.addData(collectMessage);
                                break;
                            case 2:
                                deleteMessageWithDelay(message, 2);//删除两次
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Deletes the message from local history, then repeats after 500 ms until count reaches 0.
     * With count 2: delete and reload, then after 500 ms delete and reload again, then after 1000
     * ms only reload, which makes three reloads in all.
     */
    private void deleteMessageWithDelay(final IMMessage message, final int count) {
        if (count == 0) {
            loadHistoryMessages(peerId, true);
            return;
        }
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
        rcyChat.postDelayed(new Runnable() {
            @Override
            public void run() {
                deleteMessageWithDelay(message, count - 1);
            }
        }, 500);
        loadHistoryMessages(peerId, true);
    }

    /**
     * Loads every CollectMessage stored with LitePal into the phrases panel. A tap appends the
     * phrase to the input rather than replacing its text, then closes the panel.
     */
    public void initCollectMessages() {
        rcyRevert.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        List<CollectMessage> messages = LitePal.findAll(CollectMessage.class);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        collectAdapter = new CollectMessageAdapter(messages);
        collectAdapter.setEmptyView(ItemDecorationFactory.getInstance().create(this));
        collectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CollectMessage message = collectAdapter.getData().get(position);
                etChatInput.append(message.getContent());
                flRevert.setVisibility(View.GONE);
            }
        });
        rcyRevert.setAdapter(collectAdapter);
    }

    /**
     * 充值后重新加载用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeEvent(RechargeEvent rechargeEvent) {
        if (rechargeEvent.isRefresh()) {
            loadMyInfo();
        }
    }

    /**
     * 消息发送成功后更新聊天次数
     */
    public void onMessageSent(boolean success) {
        // A failed send does nothing. Otherwise the server gets the stored count plus one, for
        // example 4 when ChatSessionManager holds 3, and the local count is increased only when
        // the server answers valid.
        if (!success) {
            return;
        }
        ApiClient.updateChatCount(peerId, ChatSessionManager.getInstance().getChatCount(peerId) + 1, new ActionCallback() {
            @Override
            public void onResult(boolean valid, int code) {
                if (valid) {
                    ChatSessionManager.getInstance().increaseChatCount(peerId);
                }
            }
        });
    }


    /**
     * Only one pairing needs a server check: a non-host user with sex 1 sending to a host whose
     * sex is not 1. There, an isPassiveFollow of "false" shows a toast and the callback is not
     * called. Any other value, or any other pairing, allows the send at once.
     */
    public void checkSendPermission(final ChargeCheckCallback callback) {
        if (callback == null) {
            return;
        }
        UserInfoBean myInfo = UserManager.getUserInfo();
        if (myInfo.getIsHost() != 1 && myInfo.getSex() == 1 && peerInfo.getIsHost() == 1 && peerInfo.getSex() != 1) {
            ApiClient.getFollow(peerId, new JsonCallback<Follow>(Follow.class) {
                @Override
                public void onSuccess(Follow follow) {
                    String isPassiveFollow = follow.getIsPassiveFollow();
                    if ("false".equals(isPassiveFollow)) {
                        showToast("快告诉她你喜欢她，她关注你后就可以发照片啦");
                    } else {
                        callback.onAllowed(true);
                    }
                }
            });
        } else {
            callback.onAllowed(true);
        }
    }

    /**
     * 发送礼物
     */
    public void sendGift(final GiftListInfo giftInfo, final int giftCount) {
        // GiftSender handles the purchase. Its onGiftSent turns the gift into a chat message, and
        // onComplete does nothing.
        GiftSender.getInstance().sendGift(this, peerId, giftInfo, giftCount, new ChargeCheckCallback() {
            @Override
            public void onGiftSent(GiftListInfo info, int count) {
                sendGiftMessage(info, count);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the count and id as strings, along with the gift's icon and name. The row is added at
     * once, and the result callback updates its status and plays the animation whether or not the
     * send succeeded. The gift is then kept for the repeat banner.
     */
    private void sendGiftMessage(GiftListInfo info, int giftCount) {
        final int giftId = info.getGiftId();
        ChatInfo imMessage = IMMessageSender.getInstance().sendGift(peerId, info.getIcon(), info.getGiftName(), String.valueOf(giftCount), String.valueOf(giftId), new IMMessageSender.SendCallback() {
            @Override
            public void onSendResult(IMMessage message, Boolean success) {
                onMessageSent(success);
                chatAdapter.updateMessageStatus(message, success);
                showGiftAnimation(giftId, message.getUuid());
            }
        });
        chatAdapter.addData(imMessage);
        hideKeyboard();
        chatAdapter.notifyDataSetChanged();
        scrollToBottom();
        selectedGift = info;
        showGiftView();
    }

    /**
     * INVISIBLE keeps the banner's space in the layout. The tick listener hides the banner once
     * more than 10 seconds pass, and a tap resends selectedGift with its getNumber() count through
     * the full purchase path.
     */
    public void initGiftView() {
        llGift.setVisibility(View.INVISIBLE);//隐藏中
        cmGift.setBase(SystemClock.elapsedRealtime());
        cmGift.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (SystemClock.elapsedRealtime() - chronometer.getBase() > 10 * 1000) {
                    cmGift.setBase(SystemClock.elapsedRealtime());
                    cmGift.stop();
                    llGift.setVisibility(View.INVISIBLE);
                }
            }
        });
        llGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedGift == null) {
                    return;
                }
                sendGift(selectedGift, selectedGift.getNumber());
            }
        });
    }

    /**
     * Each gift restarts the timer, so the banner stays for 10 seconds after the latest gift and
     * shows that gift's count and icon.
     */
    public void showGiftView() {
        if (selectedGift == null) {
            return;
        }
        cmGift.setBase(SystemClock.elapsedRealtime());
        cmGift.start();
        llGift.setVisibility(View.VISIBLE);
        tvGiftNumber.setText(String.valueOf(selectedGift.getNumber()));
        ImageLoader.loadImage(ivGift.getContext(), selectedGift.getIcon(), ivGift);
    }

    /**
     * Returns this activity, so calls inside anonymous classes reach it without writing
     * ChatActivity.this.
     */
    private Activity getActivity() {
        return this;
    }
}
