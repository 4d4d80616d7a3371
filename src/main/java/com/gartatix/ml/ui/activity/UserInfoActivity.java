/*
 * Shows a user's profile screen and starts chat, voice and video calls, following, reporting,
 * blocking and paid private photo views from it. The activity is the view half of an MVP pair: a
 * lazily created UserProfilePresenterImpl holds the loaded profile, lists and wallet, and the
 * activity reads them back through getUserPresenter() whenever it renders. initData reads the
 * launch intent and sets up three four-column grids whose adapters the presenter builds. It then
 * calls reload(), which shows the loading state and asks the presenter to load. showUserInfo fills
 * every section and switches the empty layout to content, while onLoadFinished shows the error
 * state with a retry. Call buttons first check whether the target is a robot and then check the
 * coin balance through canCall, and a PicUnlockEvent from EventBus marks one of the first four
 * private photo cells as bought.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.PicsWallBean;
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.bean.UserGiftBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.VideoBean;
import com.gartatix.ml.contract.UserInfoContract;
import com.gartatix.ml.event.PicUnlockEvent;
import com.gartatix.ml.media.CallHintDialog;
import com.gartatix.ml.presenter.UserProfilePresenterImpl;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.ui.fragment.ToVipHintFragment;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter2;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.audio.AudioPlayer2;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.gartatix.ml.util.log.LogUtil;
import com.briveno.util.DisplayUtil;
import com.gartatix.ml.util.ViewUtils;
import com.briveno.util.PermissionHelper;
import com.gartatix.ml.util.decoration.GridSpacingItemDecoration;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.WordWrapView;
import com.gartatix.ml.view.banner.BannerItem;
import com.gartatix.ml.view.banner.DefaultBannerItem;
import com.gartatix.ml.view.banner.UserInfoBanner;
import com.gartatix.ml.view.dialog.ConfirmDialog;
import com.gartatix.ml.view.dialog.ActionSheetDialog;
import com.gartatix.ml.view.dialog.ActionSheetDialog.ItemColor;
import com.gartatix.ml.view.dialog.ActionSheetDialog.OnItemClickListener;
import com.gartatix.ml.im.MessageTextHelper;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The public contract methods further down are where loaded data and results land; every render
 * reads data back from the one presenter instance instead of caching it in fields here.
 */
public class UserInfoActivity extends MVPBaseActivity implements UserInfoContract.UserProfileView {

    /**
     * ButterKnife binds these views by id, so each id here must exist in the layout returned by
     * getLayoutId, and the fields are null until binding has happened.
     */
    @BindView(R.id.emptyLayout)
    LoadingEmptyLayout emptyLayout;
    @BindView(R.id.banner)
    UserInfoBanner banner;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.ll_call)
    LinearLayout llCall;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.bottombar)
    LinearLayout bottombar;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_mgrade)
    TextView tvMgrade;
    @BindView(R.id.tv_vgrade)
    TextView tvVgrade;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_callprice)
    TextView tvCallprice;
    @BindView(R.id.tv_videoprice)
    TextView tvVideoprice;
    @BindView(R.id.tv_concern)
    TextView tvConcern;
    @BindView(R.id.tv_calltime)
    TextView tvCalltime;
    @BindView(R.id.tv_callrate)
    TextView tvCallrate;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.rv_privatepic)
    RecyclerView rvPrivatepic;
    @BindView(R.id.ll_desc)
    LinearLayout llDesc;
    @BindView(R.id.ll_privatepic)
    LinearLayout llPrivatepic;
    @BindView(R.id.tv_private_more)
    TextView tvPrivateMore;
    @BindView(R.id.tv_privatepic_title)
    TextView tvPrivatepicTitle;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R.id.tv_video_title)
    TextView tvVideoTitle;
    @BindView(R.id.tv_video_more)
    TextView tvVideoMore;

    @BindView(R.id.ll_video_more)
    LinearLayout llVideoMore;
    @BindView(R.id.ll_gift_more)
    LinearLayout llGiftMore;
    @BindView(R.id.ll_usercomment)
    LinearLayout llUsercomment;

    @BindView(R.id.wwv_usercomment)
    WordWrapView wwvUsercomment;

    @BindView(R.id.tv_gift_title)
    TextView tvGiftTitle;
    @BindView(R.id.rv_gift)
    RecyclerView rvGift;
    @BindView(R.id.tv_gift_more)
    TextView tvGiftMore;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_city)
    ImageView ivCity;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.ll_privatepic_more)
    LinearLayout llPrivatepicMore;
    @BindView(R.id.iv_videochat)
    ImageView ivVideochat;

    @BindView(R.id.iv_add1)
    ImageView ivAdd1;

    /**
     * The presenter builds these adapters over its own lists, so after a list changes only a
     * notify call on the matching adapter is needed to redraw it.
     */
    private BaseRecyclerAdapter<PrivatePicBean> privatePicAdapter;
    private BaseRecyclerAdapter<VideoBean> videoAdapter;
    private BaseRecyclerAdapter<UserGiftBean> giftAdapter;

    /**
     * Created lazily by getUserPresenter and never replaced, so createPresenter and every later
     * caller share this one instance.
     */
    private UserProfilePresenterImpl presenter;


    /**
     * Opens the profile for userId; the id travels as the "userId" extra, which initData hands to
     * the presenter through readIntent.
     */
    public static void start(String userId, Activity context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }


    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Passes the top bar to immersionBar as its status-bar view and then calls init, after the
        // base class has done its own status bar setup.
        immersionBar.statusBarView(findViewById(R.id.topbar)).init();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the lazy getter so the base class holds the same presenter this activity
        // uses; building a separate instance here would split the loaded state across two
        // presenters.
        return getUserPresenter();
    }

    protected UserProfilePresenterImpl getUserPresenter() {
        // The null check makes the getter return one instance no matter whether createPresenter or
        // initData calls it first.
        if (presenter == null) {
            presenter = new UserProfilePresenterImpl(this);
        }
        return presenter;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info_m;
    }

    @Override
    public void reload() {
        // The loading view goes up before the request so that showUserInfo or onLoadFinished can
        // replace it; the retry in onLoadFinished repeats exactly these two steps.
        emptyLayout.showLoading();
        getUserPresenter().loadProfile();
    }

    @Override
    public void initData() {

        getUserPresenter().readIntent(getIntent());

        // readIntent must run first, because getUserId() is compared with equals and a null id
        // would throw. Viewing one's own profile hides the bottom bar, the voice-call icon and the
        // report/block menu.
        if (getUserPresenter().getUserId().equals(UserManager.getUserInfo().getUserId())) {
            bottombar.setVisibility(View.GONE);
            ivVideochat.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
        } else {
            bottombar.setVisibility(View.VISIBLE);
            ivVideochat.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.VISIBLE);
        }

        // private pic
        rvPrivatepic.setNestedScrollingEnabled(false);
        // Four columns with 9dp converted to pixels between cells; nested scrolling is turned off
        // just above so the grid scrolls with the outer NestedScrollView instead of on its own.
        rvPrivatepic.setLayoutManager(new GridLayoutManager(this, 4));
        rvPrivatepic.addItemDecoration(new GridSpacingItemDecoration(4, DisplayUtil.dpToPx(9.0F, this), false));
        // The adapter is built over the presenter's private pic list, which is why the click
        // handler below indexes getPrivatePics() with the adapter position.
        privatePicAdapter = getUserPresenter().createPrivatePicAdapter();
        rvPrivatepic.setAdapter(privatePicAdapter);

        privatePicAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {

                // isBuy == 1 means the photo is already unlocked, so its single URL opens in the
                // image viewer at index 0. Any other value shows a confirmation with the
                // presenter's extra value as the coin cost, and only the positive button calls
                // buyPrivatePic for this position.
                if (getUserPresenter().getPrivatePics().get(position).getIsBuy() == 1) {
                    ArrayList<String> urls = new ArrayList<String>();
                    urls.add(getUserPresenter().getPrivatePics().get(position).getPicUrl());
                    ImageViewerActivity.start(UserInfoActivity.this, urls, 0);
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(UserInfoActivity.this);
                    dialog.build()
                            .setTitle("你确定要看私照吗？")
                            .setMessage("(你将消耗" + "" + getUserPresenter().getExtraValue() + "" + "金币)")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getUserPresenter().buyPrivatePic(position);
                                }
                            })
                            .show();
                }

            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed; the other two grids do the same.
                return false;
            }


        });

        //video

        rvVideo.setNestedScrollingEnabled(false);
        // Same grid setup as the private pics: four columns, 9dp spacing, nested scrolling off so
        // the outer scroll view handles scrolling.
        rvVideo.setLayoutManager(new GridLayoutManager(this, 4));
        rvVideo.addItemDecoration(new GridSpacingItemDecoration(4, DisplayUtil.dpToPx(9.0F, this), false));
        videoAdapter = getUserPresenter().createVideoAdapter();
        rvVideo.setAdapter(videoAdapter);


        videoAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {

                // Any video cell opens the full video list for this user rather than the tapped
                // video; the position is not used.
                UserVideoActivity.start(UserInfoActivity.this, getUserPresenter().getUserInfo().getUserId(), getUserPresenter().getUserInfo().getNickName());

            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // gift
        rvGift.setNestedScrollingEnabled(false);
        rvGift.setLayoutManager(new GridLayoutManager(this, 4));
        // Unlike the two grids above, the spacing value here is passed without dpToPx conversion.
        rvGift.addItemDecoration(new GridSpacingItemDecoration(4, 5, false));
        giftAdapter = getUserPresenter().createGiftAdapter();
        rvGift.setAdapter(giftAdapter);
        giftAdapter.setOnItemClickListener(new BaseRecyclerAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // As with the video grid, any gift cell opens the whole gift list for this user
                // and ignores the position.
                GiftListActivity.start(UserInfoActivity.this, getUserPresenter().getUserInfo().getUserId(), getUserPresenter().getUserInfo().getNickName());
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Loading starts only after all three adapters are attached, since showUserInfo notifies
        // them once data arrives.
        reload();
    }


    /**
     * EventBus delivers this on the main thread, so the adapter can be notified directly. Only
     * positions 0 to 3 are applied: for position 2, item 2 is marked bought and only that cell
     * rebinds, while position 4 or above is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicUnlocked(PicUnlockEvent event) {
        if (event.getPosition() < 4) {
            getUserPresenter().getPrivatePics().get(event.getPosition()).setIsBuy(1);
            privatePicAdapter.notifyItemChanged(event.getPosition());
        }
    }


    /**
     * Every view listed here is routed to onViewClicked, which dispatches on the view's id.
     */
    @OnClick({2131755565, 2131755588, 2131755568, 2131755573, 2131755577, 2131755581, 2131755584, 2131755470,
            2131755273, 2131755451, 2131755318, 2131755309})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_call:

                // This id starts a video call; a target whose isVideo flag is 2 gets a refusal
                // toast and nothing else happens.
                if (getUserPresenter().getUserInfo().getIsVideo() == 2) {
                    showText("对方拒绝接受视频");
                    return;
                }

                // The robot check answers through a callback. For a robot target the presenter
                // reloads user info with false instead of dialing; otherwise the balance check
                // chooses between dialing and a recharge prompt. A failed check does nothing.
                MessageTextHelper.getInstance().checkRobotUser(getUserPresenter().getUserInfo().getUserId(), new MessageTextHelper.RobotCheckCallback() {
                    @Override
                    public void onResult(boolean is) {
                        LogUtil.log(is);
                        if (is) {
                            getUserPresenter().loadUserInfo(false);

                        } else {
                            // canCall(false) compares the balance against the video price before
                            // the outgoing video call starts.
                            if (canCall(false)) {
                                VideoChatActivity.startOutgoingCall(UserInfoActivity.this, getUserPresenter().getUserInfo().getUserId(), AVChatType.VIDEO.getValue(), VideoChatActivity.SOURCE_OUTGOING);
                            } else {
                                ConfirmDialog dialog = new ConfirmDialog(UserInfoActivity.this);
                                dialog.build()
                                        .setTitle("金币不足")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("充值", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                MyPurseActivity.start(UserInfoActivity.this);

                                            }
                                        })
                                        .show();
                            }
                        }

                    }

                    @Override
                    public void onCheckFailed() {

                    }
                });


                break;

            case R.id.iv_more:
                reportOrBlock();
                break;

            case R.id.iv_share:
                shareUser();
                break;

            case R.id.iv_close:
                finish();
                break;

            case R.id.ll_chat:
                // TextUtils.isEmpty covers both null and empty, so a profile without an id makes
                // this tap do nothing instead of opening a chat with no partner.
                String otherId = getUserPresenter().getUserInfo().getUserId();
                if (TextUtils.isEmpty(otherId)) {
                    return;
                }
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", otherId);
                startActivity(intent);
                break;
            case R.id.tv_voice:
                toggleVoicePlay();
                break;
            case R.id.tv_concern:
                toggleFollow();
                break;

            case R.id.ll_privatepic_more:
                UserPrivatePicActivity.start(this, getUserPresenter().getUserInfo().getUserId(), getUserPresenter().getUserInfo().getNickName());
                break;
            case R.id.ll_video_more:
                UserVideoActivity.start(this, getUserPresenter().getUserInfo().getUserId(), getUserPresenter().getUserInfo().getNickName());
                break;
            case R.id.ll_gift_more:
                GiftListActivity.start(this, getUserPresenter().getUserInfo().getUserId(), getUserPresenter().getUserInfo().getNickName());
                break;
            case R.id.iv_videochat:

                // This id starts an audio call: an isCall flag of 2 means the target refuses voice
                // calls, and canCall(true) checks the chat price before VAChatActivity is started
                // with AUDIO.
                if (getUserPresenter().getUserInfo().getIsCall() == 2) {
                    showText("对方拒绝接受语音");
                    return;
                }

                MessageTextHelper.getInstance().checkRobotUser(getUserPresenter().getUserInfo().getUserId(), new MessageTextHelper.RobotCheckCallback() {
                    @Override
                    public void onResult(boolean is) {
                        LogUtil.log(is);
                        if (is) {
                            // Same robot branch as the video path above, except loadUserInfo
                            // receives true.
                            getUserPresenter().loadUserInfo(true);
                        } else {
                            if (canCall(true)) {
                                VAChatActivity.startOutgoing(UserInfoActivity.this, getUserPresenter().getUserInfo().getUserId(), AVChatType.AUDIO.getValue(), VAChatActivity.SOURCE_ACCOUNT);
                            } else {
                                ConfirmDialog dialog = new ConfirmDialog(UserInfoActivity.this);
                                dialog.build()
                                        .setTitle("您的金币余额不足")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("充值", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                MyPurseActivity.start(UserInfoActivity.this);

                                            }
                                        })
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void onCheckFailed() {

                    }
                });
                break;
        }
    }


    private void shareUser() {
        ShareActivity.start(getUserPresenter().getUserInfo().getUserId(), getUserPresenter().getUserInfo().getNickName(), this);
    }

    private void reportOrBlock() {
        // Two-level sheet: the first level holds report and block, and choosing report builds a
        // second sheet from the presenter's getJuBaoList entries, one item per entry in list
        // order.
        ActionSheetDialog sheet =
                new ActionSheetDialog(this)
                        .build()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addItem("举报", null, 0,
                                ItemColor.Black,
                                new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {

                                        ActionSheetDialog sheet = new ActionSheetDialog(UserInfoActivity.this);
                                        sheet.build()
                                                .setCancelable(true)
                                                .setCanceledOnTouchOutside(true);
                                        for (int i = 0; i < getUserPresenter().getJuBaoList().size(); i++) {
                                            // Copied to a final local so each listener reports its
                                            // own entry; the position argument of the inner click
                                            // is not used.
                                            final int index = i;
                                            sheet.addItem(getUserPresenter().getJuBaoList().get(i).getMsg(), null, 0, ItemColor.Black, new OnItemClickListener() {
                                                @Override
                                                public void onItemClick(int position) {
                                                    // The entry's reportId is turned into a string and
                                                    // sent with the current user's id as reporter and
                                                    // the profile's id as target.
                                                    getUserPresenter().reportUser(getUserPresenter().getJuBaoList().get(index).getReportId() + "",
                                                            UserManager.getUserInfo().getUserId(), getUserPresenter().getUserInfo().getUserId());
                                                }
                                            });
                                        }
                                        sheet.show();
                                    }
                                }
                        ).addItem(getUserPresenter().isInBlacklist() ? "取消拉黑" : "拉黑", null, 0, ItemColor.Black, new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The label was chosen when the sheet was built, but isInBlacklist is read
                        // again on tap: 2 is sent when the user is already blacklisted and 1
                        // otherwise.
                        getUserPresenter().setBlacklist(getUserPresenter().getUserInfo().getUserId(), getUserPresenter().isInBlacklist() ? 2 : 1);
                    }
                });
        sheet.show();
    }

    private void toggleFollow() {
        // The follow state is read from the button's label, so the labels written by showUserInfo
        // and setFollowState are the source of truth; this string and theirs must stay identical
        // or every tap would call followUser.
        if ("已关注".equals(tvConcern.getText().toString())) {
            getUserPresenter().unfollowUser();
        } else {
            getUserPresenter().followUser();
        }
    }


    /**
     * Only this screen's view of playback: play sets it, and both the completion listener and a
     * pausing tap clear it.
     */
    private boolean voicePlaying = false;

    private void toggleVoicePlay() {
        // First tap plays the voice signature; a tap during playback pauses and clears the flag,
        // so the tap after that calls play again.
        if (!voicePlaying) {
            voicePlaying = true;
            AudioPlayer2.play(getUserPresenter().getUserInfo().getVoiceSignature(),
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            voicePlaying = false;
                        }
                    });
        } else {
            voicePlaying = false;
            AudioPlayer2.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player reached through AudioPlayer2's static calls when this screen is
        // destroyed, so playback does not outlive the screen.
        AudioPlayer2.release();
    }


    @Override
    public void showUserInfo() {

        // Every section reads straight from the presenter, so this must run only after the
        // presenter holds a loaded profile.
        setupBanner();


        if (StringUtils.isEmpty(getUserPresenter().getUserInfo().getVoiceSignature())) {
            tvVoice.setVisibility(View.GONE);
        } else {
            tvVoice.setVisibility(View.VISIBLE);
            // The duration is shown with a trailing apostrophe, for example 15 becomes 15'.
            tvVoice.setText(getUserPresenter().getUserInfo().getVoiceSignatureTime() + "'");
        }

        tvNickname.setText(getUserPresenter().getUserInfo().getNickName());

        // Nicknames of VIPs (isVip == 1) are red and all others gray.
        tvNickname.setTextColor(getUserPresenter().getUserInfo().getIsVip() == 1 ? ContextCompat.getColor(this, R.color.red_vip)
                : ContextCompat.getColor(this, R.color.gray_32));

        tvAge.setText("" + getUserPresenter().getUserInfo().getAge());

        // sex == 1 selects the boy badge; every other value gets the girl badge.
        if (getUserPresenter().getUserInfo().getSex() == 1) {
            tvAge.setBackgroundResource(R.mipmap.sex_boy);
        } else {
            tvAge.setBackgroundResource(R.mipmap.sex_girl);
        }

        tvMgrade.setText(getUserPresenter().getUserInfo().getmGrade());
        tvVgrade.setText(getUserPresenter().getUserInfo().getvGrade());

        tvId.setText("ID:" + getUserPresenter().getUserInfo().getUserId());

        if (StringUtils.isEmpty(getUserPresenter().getUserInfo().getCity())) {
            tvCity.setVisibility(View.GONE);
            ivCity.setVisibility(View.GONE);
        } else {

            String city = getUserPresenter().getUserInfo().getCity();


            // Only the last dash-separated part is shown, so "Province-City" displays "City". A
            // value made only of dashes splits to an empty array, and then the raw city string is
            // shown instead.
            String[] citys = city.split("-");

            tvCity.setVisibility(View.VISIBLE);
            ivCity.setVisibility(View.VISIBLE);
            if (citys.length > 0) {
                tvCity.setText(citys[citys.length - 1]);
            } else {
                tvCity.setText(city);
            }

        }

        // Both prices are strings taken from the profile; canCall later parses the same strings as
        // integers.
        tvCallprice.setText(getUserPresenter().getUserInfo().getChatPrice() + "金币/分钟");
        tvVideoprice.setText(getUserPresenter().getUserInfo().getVideoPrice() + "金币/分钟");

        // The follow button is hidden on one's own profile; otherwise isFollow == 1 shows the
        // followed label that toggleFollow checks for.
        if (getUserPresenter().getUserId().equals(UserManager.getUserInfo().getUserId())) {
            tvConcern.setVisibility(View.GONE);
        } else {
            tvConcern.setVisibility(View.VISIBLE);
            if (getUserPresenter().getUserInfo().getIsFollow() == 1) {
                tvConcern.setText("已关注");
            } else {
                tvConcern.setText("+ 关注");
            }
        }


        tvCalltime.setText(getUserPresenter().getUserInfo().getCallTimeSum());
        tvCallrate.setText(getUserPresenter().getUserInfo().getCallRate());

        if (StringUtils.isEmpty(getUserPresenter().getUserInfo().getSignature())) {
            llDesc.setVisibility(View.GONE);
        } else {
            llDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(getUserPresenter().getUserInfo().getSignature());
        }

        // With no private pics the title carries (0) and the grid and its more link are hidden;
        // otherwise the adapter is refreshed from the presenter's list.
        if (getUserPresenter().getPrivatePics().size() <= 0) {
            tvPrivatepicTitle.setText("私密照片" + "(0)");
            tvPrivateMore.setVisibility(View.GONE);
            rvPrivatepic.setVisibility(View.GONE);
        } else {
            tvPrivatepicTitle.setText("私密照片");
            tvPrivateMore.setVisibility(View.VISIBLE);
            rvPrivatepic.setVisibility(View.VISIBLE);
            privatePicAdapter.notifyDataSetChanged();
        }

        //videos
        if (getUserPresenter().getUserInfo().getIsHost() == 1) {

            // The video section appears only for hosts (isHost == 1), and inside it the same empty
            // or non-empty switch as the private pics applies.
            llVideo.setVisibility(View.VISIBLE);
            if (getUserPresenter().getVideos().size() <= 0) {
                tvVideoTitle.setText("视频" + "(0)");
                tvVideoMore.setVisibility(View.GONE);
                rvVideo.setVisibility(View.GONE);
            } else {
                tvVideoTitle.setText("视频");
                tvVideoMore.setVisibility(View.VISIBLE);
                rvVideo.setVisibility(View.VISIBLE);
                videoAdapter.notifyDataSetChanged();
            }


        } else {
            llVideo.setVisibility(View.GONE);
        }

        // Labels are rebuilt on every render from the presenter's label list.
        showUserLabels();

        //gift
        if (getUserPresenter().getUserGifts().size() <= 0) {
            // Same empty or non-empty switch as the other sections, with (0) in the title when
            // there are no gifts.
            rvGift.setVisibility(View.GONE);
            tvGiftTitle.setText("收到的礼物" + "(0)");
            tvGiftMore.setVisibility(View.GONE);
        } else {
            rvGift.setVisibility(View.VISIBLE);
            tvGiftTitle.setText("收到的礼物");
            tvGiftMore.setVisibility(View.VISIBLE);
        }

        // Content replaces the loading view only after every section is filled.
        emptyLayout.showContent();
    }

    @Override
    public void setFollowState(boolean isFollowed) {
        // Writes the same two labels showUserInfo uses, keeping toggleFollow's text comparison in
        // step.
        if (isFollowed) {
            tvConcern.setText("已关注");
        } else {
            tvConcern.setText("+ 关注");
        }
    }

    @Override
    public void showUserLabels() {
        // An empty label list hides the whole wrap view.
        if (getUserPresenter().getUserLabels().size() <= 0) {
            wwvUsercomment.setVisibility(View.GONE);
        } else {
            wwvUsercomment.setVisibility(View.VISIBLE);
            // Old chips are removed first so repeated calls do not stack duplicates.
            wwvUsercomment.removeAllViews();

            for (int i = 0; i < getUserPresenter().getUserLabels().size(); i++) {
                TextView textView = new TextView(getApplicationContext());
                textView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_corner5_solid_red2));
                textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);

                // Chip text is the label name and count separated by a space, so a label counted 3
                // times ends in " 3".
                textView.setText(getUserPresenter().getUserLabels().get(i).getLabelName() + " " + getUserPresenter().getUserLabels().get(i).getLabelCount());

                wwvUsercomment.addView(textView);
            }


        }
    }

    @Override
    public void notifyPrivatePicChanged(int position) {
        // Rebinds only the cell at position, so its bought state is drawn again from the
        // presenter's list.
        privatePicAdapter.notifyItemChanged(position);
    }

    @Override
    public void showInsufficientCoins() {
        // Recharge prompt: cancel just closes the dialog, and the recharge button opens
        // MyPurseActivity.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.build()
                .setTitle("金币不足请充值")
                .setNegativeButton("取消", null)
                .setPositiveButton("充值", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyPurseActivity.start(UserInfoActivity.this);

                    }
                })
                .show();
    }

    // true checks the balance against the chat (voice) price, false against the video price
    private boolean canCall(boolean isAudio) {


        UserInfoBean currentUser = UserManager.getUserInfo();
        // The balance is the deposit from the presenter's wallet, compared below with the target's
        // price.
        int deposit = getUserPresenter().getUserWallet().getDeposit();

        LogUtil.log(currentUser.getIsHost());
        LogUtil.log(getUserPresenter().getUserInfo().getIsHost());
        LogUtil.log(currentUser.getIsHost());

        // A host calling a non-host is allowed whatever the balance.
        if (currentUser.getIsHost() == 1 && getUserPresenter().getUserInfo().getIsHost() != 1) {
            return true;
        }


        if (isAudio) {

            // Allowed when the deposit is at least the price: deposit 50 with price "60" gives
            // false, and deposit 60 gives true. The price string must hold a plain integer, or
            // parseInt throws NumberFormatException.
            return deposit < Integer.parseInt(getUserPresenter().getUserInfo().getChatPrice()) ? false : true;

        } else {

            return deposit < Integer.parseInt(getUserPresenter().getUserInfo().getVideoPrice()) ? false : true;
        }
    }


    private void setupBanner() {


        List<PicsWallBean> picsWallBeanList = getUserPresenter().getPicsWall();
        // A missing list is treated like an empty one.
        if (picsWallBeanList == null) {
            picsWallBeanList = new ArrayList<>();
        }
        // use the user's icon when the picture wall is empty
        if (picsWallBeanList.size() <= 0) {
            // This guarantees the banner has at least one item, built from the user's icon.
            PicsWallBean bean = new PicsWallBean();
            bean.setPicUrl(getUserPresenter().getUserInfo().getIcon());
            picsWallBeanList.add(bean);
        }


        List<BannerItem> bannerItemList = new ArrayList<>();
        for (int i = 0; i < picsWallBeanList.size(); i++) {
            // Each item shows the default banner image while loading and on error, is cropped to
            // fill, has no click listener and carries its index i.
            final DefaultBannerItem bannerItem = new DefaultBannerItem(this);
            bannerItem
                    .setImageUrl(picsWallBeanList.get(i).getPicUrl())
                    .setPlaceholder(R.mipmap.defualt_banner)
                    .setErrorImage(R.mipmap.defualt_banner)
                    .setScaleType(BannerItem.BannerScaleType.CenterCrop)
                    .setOnBannerClickListener((BannerItem.BannerClickListener) null)
                    .setIndex(i);

            bannerItemList.add(bannerItem);
        }
        banner.setItems(bannerItemList);


    }

    @Override
    public void onLoadFinished() {
        // Shows the error state; its retry repeats the two steps of reload.
        emptyLayout.showError("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.showLoading();
                getUserPresenter().loadProfile();
            }
        });
    }


    @Override
    public void hideEmpty() {
        emptyLayout.showContent();
    }

    @Override
    public void onFailed2() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The marquee is set again on each resume, and the banner auto-scrolls only while the
        // screen is in the foreground, since onPause stops it; both banner calls check for null.
        ViewUtils.setMarquee(tvNickname);
        if (banner != null)
            banner.startAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (banner != null)
            banner.stopAutoScroll();
    }

    @Override
    public void onCallRequest(boolean isVip, boolean isVideo) {
        // Non-VIP callers get the VIP hint instead of a call. VIP callers pass the balance check
        // and then start a call with no order id, or they see the recharge prompt.
        if (!isVip) {
            ToVipHintFragment.show(getSupportFragmentManager());
        } else {

            if (canCall(isVideo)) {
                if (isVideo) {
                    startVideoCall(null);
                } else {
                    startAudioCall(null);
                }
            } else {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.build()
                        .setTitle("金币不足")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("充值", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyPurseActivity.start(UserInfoActivity.this);

                            }
                        })
                        .show();
            }
        }
    }


    @Override
    public void startVideoCall(String orderId) {
        // Without an order id the shared CallHintDialog is shown plainly, and otherwise with the
        // order id. setVideo is called before show because one instance serves both call types.
        if (StringUtils.isEmpty(orderId)) {
            CallHintDialog dialog = CallHintDialog.getInstance();
            dialog.setVideo(true);

            dialog.show(this);
        } else {
            CallHintDialog dialog = CallHintDialog.getInstance();
            dialog.setVideo(true);

            dialog.show(orderId, this);
        }
    }

    @Override
    public void startAudioCall(String orderId) {
        // Same flow as startVideoCall, with setVideo(false) for an audio call.
        if (StringUtils.isEmpty(orderId)) {
            CallHintDialog dialog = CallHintDialog.getInstance();
            dialog.setVideo(false);

            dialog.show(this);
        } else {
            CallHintDialog dialog = CallHintDialog.getInstance();
            dialog.setVideo(false);

            dialog.show(orderId, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method below annotated with the
        // matching request code and outcome.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_RECORD_AUDIO)
    public void onAudioPermissionGranted() {
        // Microphone permission granted: start the outgoing audio call to the profile's user.
        VAChatActivity.startOutgoing(this, getUserPresenter().getUserInfo().getUserId(), AVChatType.AUDIO.getValue(), VAChatActivity.SOURCE_ACCOUNT);
    }

    @PermissionFail(requestCode = PermissionHelper.REQUEST_RECORD_AUDIO)
    public void onAudioPermissionDenied() {
        // Permission refused: show the helper's denial dialog for this request code; no call is
        // started.
        PermissionHelper.showPermissionDeniedDialog(this, PermissionHelper.REQUEST_RECORD_AUDIO);
    }

    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_CAMERA_RECORD)
    public void onVideoPermissionGranted() {
        // Camera and recording permission granted: start the outgoing video call to the profile's
        // user.
        VideoChatActivity.startOutgoingCall(this, getUserPresenter().getUserInfo().getUserId(), AVChatType.VIDEO.getValue(), VideoChatActivity.SOURCE_OUTGOING);
    }

    @PermissionFail(requestCode = PermissionHelper.REQUEST_CAMERA_RECORD)
    public void onVideoPermissionDenied() {
        // Permission refused: show the helper's denial dialog for the camera request; no video
        // call is started.
        PermissionHelper.showPermissionDeniedDialog(this, PermissionHelper.REQUEST_CAMERA_RECORD);
    }

    private void noOp() {
    }

}
