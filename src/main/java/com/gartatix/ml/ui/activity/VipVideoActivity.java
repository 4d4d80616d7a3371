/*
 * Plays one looping video passed in through the intent and shows its owner's name, city, price,
 * online status, like count and comment count. From this screen the user can go back, call the
 * owner, open the owner's profile, follow, like or open comments. start packs a VideoListBean and
 * a list position into the intent, and initData reads them back and uses the bean right away.
 * Follow, like and comment-count changes are posted on EventBus as a VideoChangeEvent, built with
 * 1, 2 or 3 respectively, that carries the stored position. The player pauses and resumes with the
 * activity, and all players are released on destroy.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.media.CallManager;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.bean.VideoListBean;
import com.gartatix.ml.event.CommentCountEvent;
import com.gartatix.ml.event.VideoChangeEvent;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.briveno.util.JsonUtil;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.UserManager;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.util.log.LogUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.dialog.BuyGoldDialog;
import com.gartatix.ml.view.dialog.CommentDialogFragment;
import com.gartatix.ml.view.dialog.ConfirmDialog;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VipVideoActivity extends BaseActivity {

    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;
    @BindView(R.id.civ_header)
    CircleImageView civHeader;
    @BindView(R.id.iv_concern)
    ImageView ivConcern;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.iv_zan)
    ImageView ivZan;
    @BindView(R.id.tv_zan_num)
    TextView tvZanNum;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.ll_zan)
    LinearLayout llZan;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.ll_state)
    LinearLayout llState;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.iv_icon_start)
    ImageView ivIconStart;

    /**
     * Bean read from the intent in initData; every click handler reads it, and only the comment
     * count is written back to it.
     */
    private VideoListBean video;
    /**
     * Caller's list index, 0 when the extra is absent; it is never used locally and is only echoed
     * in each VideoChangeEvent.
     */
    private int position;

    /**
     * The position passed here comes back unchanged in every VideoChangeEvent this screen posts.
     */
    public static void start(Activity activity, VideoListBean videoListBean, int position) {
        Intent intent = new Intent(activity, VipVideoActivity.class);
        intent.putExtra("videoListBean", videoListBean);
        intent.putExtra("pos", position);
        activity.startActivity(intent);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // reset drops earlier bar settings, and keyboardEnable(true) lets the layout adjust for
        // the soft keyboard; the comment click turns this off again before opening its dialog.
        immersionBar.reset().keyboardEnable(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_video;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        video = getIntent().getParcelableExtra("videoListBean");
        position = getIntent().getIntExtra("pos", 0);
        // Cover image shown by the player before playback; Glide first loads a thumbnail at 5% of
        // full size, and dontAnimate skips the fade-in.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(this).load(video.getCoverUrl()).thumbnail(0.05f).dontAnimate().into(imageView);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.setHideKey(true);
        // The video loops, and no Wi-Fi prompt is shown before it starts.
        videoPlayer.setLooping(true);
        videoPlayer.setNeedShowWifiTip(false);
        videoPlayer.setIsTouchWiget(false);
        // Caching while playing is turned on, and the title is empty.
        videoPlayer.setUp(video.getVidUrl(), true, "");
        // Only onPrepared acts: it hides the start icon. All other callbacks are empty.
        videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String s, Object... objects) {

            }

            @Override
            public void onPrepared(String s, Object... objects) {
                ivIconStart.setVisibility(View.GONE);
            }

            @Override
            public void onClickStartIcon(String s, Object... objects) {

            }

            @Override
            public void onClickStartError(String s, Object... objects) {

            }

            @Override
            public void onClickStop(String s, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String s, Object... objects) {

            }

            @Override
            public void onClickResume(String s, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String s, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String s, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String s, Object... objects) {

            }

            @Override
            public void onAutoComplete(String s, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String s, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String s, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String s, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String s, Object... objects) {

            }

            @Override
            public void onPlayError(String s, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String s, Object... objects) {

            }

            @Override
            public void onClickBlank(String s, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String s, Object... objects) {

            }
        });
        tvCity.setText(video.getCity());
        tvNickname.setText(video.getNickName());
        String tempState;
        // Status 0 gives the red icon, 1 the green icon, and any other value, such as 2, the grey
        // icon, each with its own label.
        if (video.getLineStatus() == 0) {
            ivState.setImageResource(R.mipmap.statered);
            tempState = "离线";
        } else if (video.getLineStatus() == 1) {
            ivState.setImageResource(R.mipmap.stategreen);
            tempState = "在线";
        } else {
            ivState.setImageResource(R.mipmap.stategrey);
            tempState = "勿扰";
        }
        tvState.setText(tempState);
        // The price string from the bean is joined as-is with the per-minute unit text.
        tvPrice.setText(video.getVideoPrice() + "金币/分钟");
        tvDesc.setText(video.getDescribe());
        ImageLoader.loadImage(this, video.getIcon(), civHeader);
        tvZanNum.setText("" + video.getLove());
        tvComment.setText("" + video.getCommentNum());
        ivZan.setImageResource(video.isUserLike() ? R.mipmap.zan_click : R.mipmap.zan_noclick);

        // If the session user id is null, the call and follow icons keep the visibility from the
        // layout.
        String userId = UserManager.getUserInfo().getUserId();
        if (userId != null) {
            // The owner id goes through String.valueOf so it can be compared with the session's
            // string id; the call icon stays hidden on the user's own video.
            if (userId.equals(String.valueOf(video.getUserId())))
                ivVideo.setVisibility(View.GONE);
            else {
                // Another user's call icon shows only when that user's status is 1; for example,
                // status 0 or 2 hides it.
                if (video.getLineStatus() == 1) {
                    ivVideo.setVisibility(View.VISIBLE);
                } else {
                    ivVideo.setVisibility(View.GONE);
                }
            }
        }

        if (userId != null) {
            // The follow icon shows only on another user's video that the current user does not
            // already follow.
            if (!userId.equals(String.valueOf(video.getUserId())))
                ivConcern.setVisibility(video.isUserFollow() ? View.GONE : View.VISIBLE);
            else
                ivConcern.setVisibility(View.GONE);
        }

        // The price and the whole status row show only for status 1, so the grey or red icon
        // chosen above is set but not seen.
        tvPrice.setVisibility(video.getLineStatus() == 1 ? View.VISIBLE : View.GONE);
        llState.setVisibility(video.getLineStatus() == 1 ? View.VISIBLE : View.GONE);

        // Playback starts only after the callback is attached, so onPrepared can hide the start
        // icon.
        videoPlayer.startPlayLogic();
    }

    /**
     * A single handler serves every bound view and switches on its id; each branch reads from
     * video.
     */
    @OnClick({R.id.iv_video, R.id.layout_topbar_iv_left, R.id.civ_header, R.id.iv_concern, R.id.ll_zan, R.id.ll_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_video:
                // The call starts at once through CallManager with no callback; this path does not
                // run the status and wallet checks in requestVideoChat.
                CallManager.getInstance().startCall((FragmentActivity) this, String.valueOf(video.getUserId()), false, (CallManager.ChatCallback) null);
                break;
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.civ_header:
                MyInfoActivity.start(String.valueOf(video.getUserId()), this);
                break;
            case R.id.iv_concern:
                followUser(String.valueOf(video.getUserId()));
                break;
            case R.id.ll_zan:
                likeVideo(video.getVideoId());
                break;
            case R.id.ll_comment:
                try {
                    // Soft-keyboard handling is turned off before the comment dialog opens; any
                    // exception is only logged, so a failed dialog shows nothing to the user.
                    immersionBar.keyboardEnable(false).init();
                    CommentDialogFragment.newInstance(video.getVideoId(), 0).show(getSupportFragmentManager(), "");
                } catch (Exception e) {
                    LogUtil.log(e.getMessage());
                }
                break;
        }
    }

    /**
     * The follower id comes from UserManager. On success the follow icon is hidden and event 1
     * carries the owner id and position; on failure only the server message is toasted and the
     * icon stays visible.
     */
    public void followUser(String toUserId) {
        ApiRequests.requestFollow(UserManager.getUserInfo().getUserId(), toUserId, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                showToast("关注成功");
                ivConcern.setVisibility(View.GONE);
                VideoChangeEvent event = new VideoChangeEvent(1);
                event.setUserFollow(true);
                event.setUserId(video.getUserId());
                event.setPosition(position);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFail(int code, String info) {
                showToast(info);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void likeVideo(int videoId) {
        ApiRequests.loveVideo(videoId, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                // A null response, a missing "missage" key or bad JSON all reach the generic error
                // toast below; the return after a handled result skips that toast.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("missage")) {
                            // "add" means the like was added, anything else means it was removed
                            if ("add".equals(jsonObject.getString("missage"))) {
                                // The count is read back from tvZanNum, not from video, so earlier
                                // taps on this screen are included. For example, a shown 7 becomes
                                // 8, and the event carries love 8.
                                int zanNum = Integer.parseInt(tvZanNum.getText().toString().trim());
                                ivZan.setImageResource(R.mipmap.zan_click);
                                tvZanNum.setText("" + (zanNum + 1));
                                showToast("点赞成功");

                                VideoChangeEvent event = new VideoChangeEvent(2);
                                event.setUserLike(true);
                                event.setLove(zanNum + 1);
                                event.setPosition(position);
                                EventBus.getDefault().post(event);

                            } else {
                                int zanNum = Integer.parseInt(tvZanNum.getText().toString().trim());
                                ivZan.setImageResource(R.mipmap.zan_noclick);
                                // The count is clamped at zero, so a shown 3 becomes 2, and a
                                // shown 0 stays 0 in both the text and the event.
                                tvZanNum.setText("" + (zanNum > 0 ? zanNum - 1 : zanNum));
                                showToast("取消点赞");

                                VideoChangeEvent event = new VideoChangeEvent(2);
                                event.setUserLike(false);
                                event.setLove((zanNum > 0 ? zanNum - 1 : zanNum));
                                event.setPosition(position);
                                EventBus.getDefault().post(event);

                            }
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                showToast("服务器异常");
            }

            // A failed like request shows the error, and the icon and count stay unchanged.
            @Override
            public void onFail(int code, String info) {
                showToast(info);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Runs on the main thread. It copies the new count into the text and the bean, then forwards
     * it as event 3 with the position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentCountEvent event) {
        tvComment.setText("" + event.getCommentNum());
        video.setCommentNum(event.getCommentNum());

        VideoChangeEvent changeEvent = new VideoChangeEvent(3);
        changeEvent.setCommentNum(event.getCommentNum());
        changeEvent.setPosition(position);
        EventBus.getDefault().post(changeEvent);
    }

    /**
     * A two-step check before a video call: first the target's status, then, only if it may be
     * called, the current user's wallet.
     */
    public void requestVideoChat(String toUserId) {
        ApiRequests.getUserStatus(toUserId, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                // An empty response, or one missing either key, ends here with no message.
                if (StringUtils.isEmpty(response))
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("receiveVideo") && jsonObject.has("lineStatus")) {
                        boolean receiveVideo = jsonObject.getBoolean("receiveVideo");
                        int status = jsonObject.getInt("lineStatus");
                        // Only receiveVideo true with status 1 goes on. Otherwise receiveVideo
                        // false gives the refusal toast, status 2 the busy toast, status 0 the
                        // offline toast, and any other status the refusal toast; for example, true
                        // with 3 is refused.
                        if (receiveVideo && status == 1) {
                            ApiRequests.requestUserWallet(UserManager.getUserInfo().getUserId(), new ApiCallback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(String response) {
                                    UserWalletBean userWalletBean = JsonUtil.fromJson(response, UserWalletBean.class);
                                    // The balance must be at least the price parsed as an int; for
                                    // example, with a price of "30", a deposit of 50 or 30 starts
                                    // the call and 20 shows the top-up prompt.
                                    startVideoChat(userWalletBean.getDeposit() >= Integer.parseInt(video.getVideoPrice()));
                                }

                                @Override
                                public void onFail(int code, String info) {
                                    showToast(info);
                                }

                                @Override
                                public void onFinish() {

                                }
                            });
                        } else {
                            if (!receiveVideo) {
                                showToast("对方拒绝接受视频");
                            } else {
                                if (status == 2) {
                                    showToast("对方状态繁忙");
                                } else if (status == 0) {
                                    showToast("对方已经离线");
                                } else {
                                    showToast("对方拒绝接受视频");
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String info) {
                showToast(info);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * With enough coins this opens an outgoing video call. Otherwise a confirm dialog appears
     * whose negative button has no listener and whose positive button opens a BuyGoldDialog that
     * cannot be cancelled.
     */
    public void startVideoChat(boolean isEnough) {
        if (isEnough)
            VideoChatActivity.startOutgoingCall(this, String.valueOf(video.getUserId()), AVChatType.VIDEO.getValue(), VideoChatActivity.SOURCE_OUTGOING);
        else
            new ConfirmDialog(this).build().setMessage("您的金币余额不足")
                    .setNegativeButton("稍后充值", null)
                    .setPositiveButton("充值金币", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BuyGoldDialog dialog = new BuyGoldDialog(VipVideoActivity.this).build();
                            dialog.setCancelable(false).show();
                        }
                    }).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses with the activity and resumes in onResume, so the video does not keep
        // playing in the background.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    /**
     * Gives callers the activity's ImmersionBar instance, the one this screen's comment click also
     * changes.
     */
    public ImmersionBar getImmersionBar() {
        return immersionBar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This static call releases every GSY player, not just this screen's player.
        GSYVideoManager.releaseAllVideos();
    }
}
