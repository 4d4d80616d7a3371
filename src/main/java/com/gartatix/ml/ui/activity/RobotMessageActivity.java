/*
 * Shows an incoming-call style screen for another user: it plays a ringtone and a muted video from
 * the given path, loads that user's profile and the current user's wallet, and offers answer and
 * reject buttons. A Handler drives two timers: message 2 ticks once per second and hangs up after
 * 50 ticks, and message 3, posted 5 s after a hang-up, reports the hang-up through
 * ApiClient.robotHangUp. Push status in StatusStore is switched off while the screen exists and
 * back on in onDestroy. Answering depends on the wallet deposit, which comes from the loaded
 * wallet or else from UserManager.
 */
package com.gartatix.ml.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orhanobut.logger.Logger;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.api.StringCallback;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.media.CallHintDialog;
import com.gartatix.ml.media.StatusStore;
import com.gartatix.ml.ui.fragment.TopUpHintFragment;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.PlayerView.PlayerVideoView;
import com.netease.nim.avchatkit.controll.AVChatSoundPlayer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class RobotMessageActivity extends WCBaseActivity {
    @BindView(R.id.video_player_robot)
    PlayerVideoView videoPlayerRobot;
    @BindView(R.id.iv_va_user_icon)
    CircleImageView ivVaUserIcon;
    @BindView(R.id.tv_va_name)
    TextView tvVaName;
    @BindView(R.id.tv_video_chat_wait_received)
    TextView tvVideoChatWaitReceived;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.ll_va_reject)
    LinearLayout llVaReject;
    @BindView(R.id.ll_va_answer)
    LinearLayout llVaAnswer;
    @BindView(R.id.ll_va_call_out)
    LinearLayout llVaCallOut;
    private String otherUserId;
    private String mapPath;
    private String uuid;
    private UserInfoBean userInfo;
    private UserWalletBean userWallet;
    /**
     * Counts ring ticks and is never reset, so a restart through onStart continues from the
     * earlier count.
     */
    private int ringCount;

    public static String EXTRA_UUID = "Uuid";
    public static String EXTRA_OTHER_USER_ID = "otherUerid";
    public static String EXTRA_MAP4_PATH = "map4Path";
    /**
     * Passed to VideoChatActivity.startOutgoingCall in startVideoCall.
     */
    private String channelId = null;

    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // Starting at onStart, the first tick is immediate and each later one follows
                    // 1000 ms after the last. The 50th tick therefore arrives about 49 s later and
                    // calls hangUp.
                    ringCount++;
                    if (ringCount >= 50) {
                        hangUp();
                    } else {
                        timeoutHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                case 3:
                    // If StatusStore already marks the call as hung up, the server call is skipped
                    // and all pending handler work is dropped.
                    if (StatusStore.getInstance().isHungUp()) {
                        timeoutHandler.removeMessages(3);
                        timeoutHandler.removeCallbacksAndMessages(null);
                        finish();
                        return;
                    }
                    // Runs after hangUp has already called finish(), because onDestroy removes
                    // only message 2 and leaves this delayed message pending. On success the
                    // activity just finishes again; on failure the handler queue is emptied first.
                    ApiClient.robotHangUp(otherUserId, new StringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            finish();
                        }

                        @Override
                        public void onFailure() {
                            super.onFailure();
                            timeoutHandler.removeMessages(3);
                            timeoutHandler.removeCallbacksAndMessages(null);
                            finish();
                        }
                    });
                    break;
            }
        }
    };

    public static void start(String map4Path, String otherUserId, String uuid) {
        Context mContext = MyApplication.getAppContext();
        final Intent intent = new Intent(mContext, RobotMessageActivity.class);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity. SINGLE_TOP reuses an instance that is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(RobotMessageActivity.EXTRA_MAP4_PATH, map4Path);
        intent.putExtra(RobotMessageActivity.EXTRA_OTHER_USER_ID, otherUserId);
        intent.putExtra(RobotMessageActivity.EXTRA_UUID, uuid);
        mContext.startActivity(intent);
    }

    private void parseIntent() {
        final Intent extras = getIntent();

        // If there is no intent, the screen finishes and the three extras stay null.
        if (extras == null) {
            finish();
            return;
        }
        otherUserId = extras.getStringExtra(EXTRA_OTHER_USER_ID);
        mapPath = extras.getStringExtra(EXTRA_MAP4_PATH);
        uuid = extras.getStringExtra(EXTRA_UUID);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_robotmessage;
    }

    @Override
    public void initView() {
        // Turns push handling off while this screen is alive; onDestroy turns it back on.
        StatusStore.getInstance().setPushStatus(false);
        com.gyf.barlibrary.ImmersionBar.with(this).titleBarMarginTop(R.id.ll_robot).statusBarColor(android.R.color.black).init();
        // Must run before loadUserInfo and startRinging, which read otherUserId and mapPath set
        // here.
        parseIntent();
        loadUserInfo(otherUserId, false);
        loadUserWallet();
        llVaReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });
        llVaAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the cached UserManager wallet when loadUserWallet has not returned
                // yet.
                double deposit = userWallet == null ? UserManager.getInstance().getUserWallet().getDeposit() : userWallet.getDeposit();
                // A zero or negative deposit opens the top-up dialog instead of the call hint. On
                // the hint dialog, confirm closes this screen and cancel leaves it open.
                if (deposit <= 0) {
                    TopUpHintFragment.showMessageDialog(RobotMessageActivity.this);
                } else {
                    CallHintDialog callHintDialog = CallHintDialog.getInstance();
                    callHintDialog.setOutsideCancelable(false);
                    callHintDialog.show(RobotMessageActivity.this);
                    callHintDialog.setListener(new CallHintDialog.CallHintListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
        startRinging();
    }

    @Override
    protected void onStart() {
        super.onStart();
        timeoutHandler.removeMessages(2);
        timeoutHandler.sendEmptyMessage(2);
    }

    private void deleteCustomMessage() {
        List<String> uuids = new ArrayList<String>();
        uuids.add(uuid);
        // Looks up messages by the single uuid from the intent and deletes only the first one of
        // custom type, then stops.
        List<IMMessage> msgList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        for (int i = 0; i < msgList.size(); i++) {
            IMMessage msg = msgList.get(i);
            if (msg.getMsgType().equals(MsgTypeEnum.custom)) {
                Logger.d("deleteMessage");
                NIMClient.getService(MsgService.class).deleteChattingHistory(msg);
                return;
            }
        }
    }

    private void loadUserInfo(String otherUserId, final boolean isCall) {
        ApiClient.getUserInfo(otherUserId, new JsonCallback<UserInfoBean>(UserInfoBean.class) {

            @Override
            public void onSuccess(UserInfoBean bean) {
                // Stores the result even when it is null, in which case neither branch runs. The
                // isCall flag chooses between showing the profile and starting a call.
                userInfo = bean;
                if (!isCall && bean != null) {
                    showUserInfo();
                    return;
                } else if (isCall && bean != null) {
                    startVideoCall(bean);
                    return;
                }

            }
        });
    }

    private void startVideoCall(UserInfoBean bean) {
        String price = bean.getVideoPrice();
        int videoPrice = 0;
        try {
            // Parses the price as an integer. For example, "30" gives 30, while a null or
            // non-numeric price prints the exception and leaves 0, which lets any non-null wallet
            // with a deposit of 0 or more pass the check below.
            videoPrice = Integer.valueOf(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing wallet or a deposit below the price opens MyPurseActivity2 in mode 1 and keeps
        // this screen open.
        if (userWallet == null || userWallet.getDeposit() < videoPrice) {
            MyPurseActivity2.start(1, RobotMessageActivity.this);
        } else {
            deleteCustomMessage();
            VideoChatActivity.startOutgoingCall(this, channelId, AVChatType.VIDEO.getValue(), VideoChatActivity.SOURCE_OUTGOING);
            finish();
        }
    }

    private void loadUserWallet() {
        // Reads the stored user id, defaulting to "" when it is absent, and only stores the wallet
        // on success.
        String userId = (String) SpUtils.get("user_id", "");
        ApiClient.getUserWallet(userId, new JsonCallback<UserWalletBean>(UserWalletBean.class) {
            @Override
            public void onSuccess(UserWalletBean bean) {
                userWallet = bean;
            }
        });
    }

    private void showUserInfo() {
        if (userInfo == null)
            return;
        // Glide is bound to the application instance, so the image request follows the
        // application's lifecycle rather than this activity's.
        Glide.with(MyApplication.getInstance())
                .load(userInfo.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(ivVaUserIcon);
        tvVaName.setText(userInfo.getNickName());
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent keyEvent) {
        // Back simply finishes and reports the key as handled. Unlike hangUp, it posts no message
        // 3, so robotHangUp is not called.
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses again in onStop, so playback stays paused even when the pause in onPause has not
        // taken effect.
        pausePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        StatusStore.getInstance().setPushStatus(true);
        // Stops the ring ticks; a message 3 already posted by hangUp is left in place.
        timeoutHandler.removeMessages(2);
        com.gyf.barlibrary.ImmersionBar.with(this).destroy();
    }

    private void hangUp() {
        releasePlayer();
        timeoutHandler.removeMessages(2);
        // Delays the server hang-up report by 5000 ms while the screen closes at once.
        timeoutHandler.sendEmptyMessageDelayed(3, 5000);
        finish();
    }

    private void startRinging() {
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
        // Mutes the video so that only the AVChatSoundPlayer ringtone is heard.
        videoPlayerRobot.setVolume(0.0F);
        videoPlayerRobot.play(mapPath);
        videoPlayerRobot.start();
    }



    public void resumePlayer() {
        if (videoPlayerRobot != null) {
            videoPlayerRobot.resume();
        }
    }

    public void pausePlayer() {
        if (videoPlayerRobot != null) {
            videoPlayerRobot.pause();
        }
    }

    public void releasePlayer() {
        // Stops the ringtone before the null check, so the sound ends even when the player view is
        // already unbound.
        AVChatSoundPlayer.instance().stop();
        if (videoPlayerRobot == null)
            return;
        videoPlayerRobot.release();
    }
}
