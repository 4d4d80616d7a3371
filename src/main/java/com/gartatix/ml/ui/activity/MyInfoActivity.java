/*
 * Shows a user's profile screen and, depending on whether the profile is the signed-in user's own,
 * either edit controls or contact actions (chat, voice or video call, gift, follow, report,
 * blacklist). A ProfilePresenter, created lazily and shared with the base class, reads the target
 * user id from the launch intent, loads the data and calls back into the view methods here, such
 * as setupFragments, refreshUserInfo, setConcernState and onVipCheck. refreshUserInfo copies the
 * loaded user info onto the header, the collapsed toolbar copy and the banner. setupFragments then
 * builds four tab pages in a ViewPager. Calls first ask whether the callee is a robot: robot
 * callees go through a VIP check, while other callees either get a direct call or a price
 * confirmation. Cover changes come back through onActivityResult, are compressed and are then
 * handed to the presenter.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.bean.MyCoverBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.contract.MyInfoContract;
import com.gartatix.ml.im.IMMessageSender;
import com.gartatix.ml.im.MessageTextHelper;
import com.gartatix.ml.im.VoiceAnimationHelper;
import com.gartatix.ml.media.CallHintDialog;
import com.gartatix.ml.media.CallManager;
import com.briveno.util.ImageCompressor;
import com.gartatix.ml.media.StatusStore;
import com.gartatix.ml.presenter.ProfilePresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.ui.fragment.InfoSecretFragment;
import com.gartatix.ml.ui.fragment.MyCommunityFragment;
import com.gartatix.ml.ui.fragment.PicFragment;
import com.gartatix.ml.ui.fragment.SendGiftFragment;
import com.gartatix.ml.ui.fragment.ToVipHintFragment;
import com.gartatix.ml.ui.fragment.VideoFragment;
import com.briveno.util.PermissionHelper;
import com.briveno.util.StringUtils;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.ViewUtils;
import com.gartatix.ml.util.audio.AudioPlayer2;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.util.log.LogUtil;
import com.gartatix.ml.util.pictureselect.MultiImageSelectorActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.banner.BannerItem;
import com.gartatix.ml.view.banner.DefaultBannerItem;
import com.gartatix.ml.view.banner.UserInfoBanner;
import com.gartatix.ml.view.dialog.ConfirmDialog;
import com.gartatix.ml.view.dialog.ActionSheetDialog;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * The activity is the MVP view for the profile page. Most views are bound by ButterKnife, and
 * every displayed value is read from getPresenter().getUserInfo(), so a view method must not run
 * before the presenter has loaded that info.
 */
public class MyInfoActivity extends MVPBaseActivity implements MyInfoContract.MyInfoView {
    @BindView(R.id.civ_header)
    CircleImageView civHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_calltime)
    TextView tvCalltime;
    @BindView(R.id.tv_callrate)
    TextView tvCallrate;
    @BindView(R.id.tv_label1)
    TextView tvLabel1;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.tv_label3)
    TextView tvLabel3;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_quest)
    TextView tvQuest;
    @BindView(R.id.stl)
    SlidingTabLayout stl;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.banner)
    UserInfoBanner banner;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.ll_host)
    LinearLayout llHost;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private List<Fragment> fragments = new ArrayList<>();
    private ProfilePresenter presenter;


    @BindView(R.id.collapsingtoolbarlayout)
    CollapsingToolbarLayout collapsingtoolbarlayout;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.tv_vocie)
    TextView tvVocie;
    @BindView(R.id.ll_voice)
    LinearLayout llVoice;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.ll_call)
    LinearLayout llCall;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.ll_gift)
    LinearLayout llGift;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.civ_bar_header)
    CircleImageView civBarHeader;
    @BindView(R.id.iv_bar_vip)
    ImageView ivBarVip;
    @BindView(R.id.tv_bar_name)
    TextView tvBarName;
    @BindView(R.id.tv_bar_age)
    TextView tvBarAge;
    @BindView(R.id.tv_bar_level)
    TextView tvBarLevel;
    @BindView(R.id.rl_bar_header)
    RelativeLayout rlBarHeader;
    @BindView(R.id.ll_bar_info)
    LinearLayout llBarInfo;
    @BindView(R.id.emptylayout)
    LoadingEmptyLayout emptylayout;
    @BindView(R.id.iv_concern)
    ImageView ivConcern;
    @BindView(R.id.tv_jubao)
    TextView tvJubao;
    @BindView(R.id.ll_lebal)
    LinearLayout llLebal;
    @BindView(R.id.iv_editpic)
    ImageView ivEditpic;
    /**
     * The four page fragments are kept as fields, then put into the fragments list in tab order by
     * setupFragments.
     */
    private Fragment picFragment;
    private Fragment secretFragment;
    private Fragment videoFragment;
    private Fragment communityFragment;
    private FragmentAdapter pagerAdapter;
    /**
     * The order of these titles must match the order in which setupFragments adds the pages:
     * community, video, pictures, then secret.
     */
    private final String[] tabTitles = {"动态", "视频", "相册", "小秘密"};

    @Override
    protected BasePresenter createPresenter() {
        // This returns the same lazily created instance that getPresenter returns, so the base
        // class and this activity always talk to one presenter.
        return getPresenter();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // The bar named topbar is laid out below the status bar, and the status bar icons are
        // drawn dark over the light header.
        immersionBar.titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    /**
     * The target id travels as the "userId" extra, which the presenter reads in handleIntent
     * during initView.
     */
    public static void start(String userId, Activity activity) {
        Intent intent = new Intent(activity, MyInfoActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The presenter is created lazily, so any method may call this, even before createPresenter
     * runs.
     */
    protected ProfilePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ProfilePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void initData() {
        // The loading state is shown first. The presenter later answers with setupFragments, which
        // shows the content, or with showError.
        emptylayout.showLoading();
        getPresenter().loadUserData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    public void initView() {
        // The intent must be read before any presenter call that needs the target user id.
        getPresenter().handleIntent(getIntent());
        //初始化标题栏
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The header counts as collapsed once the app bar has scrolled up by at least five
                // sixths of the banner height. For example, with a 600 px banner the threshold is
                // -500: at offset -500 or lower the grey icons and the toolbar name bar appear,
                // and at -499 the white icons come back and the bar is hidden.
                if (verticalOffset <= -banner.getHeight() / 1.2) {
                    ivClose.setImageResource(R.mipmap.arrow_left_grey);
                    ivEdit.setImageResource(R.mipmap.info_edit2);
                    ivMore.setImageResource(R.mipmap.more_gray);
                    tvJubao.setTextColor(ContextCompat.getColor(MyInfoActivity.this, R.color.gray_66));
                    rlBarHeader.setVisibility(View.VISIBLE);
                    llBarInfo.setVisibility(View.VISIBLE);
                } else {
                    ivClose.setImageResource(R.mipmap.arrow_left_white);
                    ivEdit.setImageResource(R.mipmap.info_edit);
                    ivMore.setImageResource(R.mipmap.more);
                    tvJubao.setTextColor(ContextCompat.getColor(MyInfoActivity.this, R.color.white));
                    rlBarHeader.setVisibility(View.GONE);
                    llBarInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onEmptyHint(String msg) {

    }

    @Override
    public void showError() {
        // The method returns early when the empty layout is not bound, so a late error callback
        // does not touch a missing view.
        if (emptylayout == null) {
            return;
        }
        // The retry click repeats what initData does: it shows loading and asks the presenter to
        // load the user data again.
        emptylayout.showError("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptylayout.showLoading();
                getPresenter().loadUserData();
            }
        });
    }

    @Override
    public void hideLoading() {
        emptylayout.showContent();
    }

    @Override
    public void setupFragments() {
        // The header is filled before the pages are built, because the secret page needs the
        // loaded isHost value.
        refreshUserInfo();

        videoFragment = VideoFragment.newInstance(getPresenter().getUserId(), true);
        picFragment = PicFragment.newInstance(getPresenter().getUserId(), true);
        // The profile's user id is stored in the shared StatusStore singleton so that other code
        // can read which user is being viewed.
        StatusStore.getInstance().setUserId(getPresenter().getUserId());
        secretFragment = InfoSecretFragment.newInstance(getPresenter().getUserId(), getPresenter().getUserInfo().getIsHost());
        communityFragment = MyCommunityFragment.newInstance(getPresenter().getUserId());
        // The list is cleared before the pages are added, so a repeated call does not add a second
        // set of pages to the adapter.
        fragments.clear();
        fragments.add(communityFragment);
        fragments.add(videoFragment);
        fragments.add(picFragment);
        fragments.add(secretFragment);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        vpContainer.setAdapter(pagerAdapter);
        stl.setViewPager(vpContainer, tabTitles);

        emptylayout.showContent();
    }

    /**
     * This flag starts true so that the first onResume, which comes when the screen opens, does
     * not fire an extra load. It is switched off on that first resume, and every later resume
     * reloads the user info, for example after returning from the edit screen.
     */
    boolean skipFirstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (!skipFirstResume) {
            getPresenter().loadUserInfo();
        } else {
            skipFirstResume = !skipFirstResume;
        }
    }

    @Override
    public void refreshUserInfo() {
        // The same avatar is loaded into both the collapsed toolbar header and the large header.
        ImageLoader.loadImage(this, getPresenter().getUserInfo().getIcon(), civBarHeader);
        ImageLoader.loadImage(this, getPresenter().getUserInfo().getIcon(), civHeader);
        initBanner();
        if (StringUtils.isEmpty(getPresenter().getUserInfo().getVoiceSignature())) {
            llVoice.setVisibility(View.GONE);
        } else {
            llVoice.setVisibility(View.VISIBLE);
            // The duration gets a trailing apostrophe, so a time of 8 is shown as 8'.
            tvVocie.setText(getPresenter().getUserInfo().getVoiceSignatureTime() + "'");
        }

        tvName.setText(getPresenter().getUserInfo().getNickName());
        tvBarName.setText(getPresenter().getUserInfo().getNickName());
        // VIP users, meaning isVip == 1, get the VIP red name colour in both places. Otherwise the
        // name is white over the banner and dark grey in the toolbar.
        tvName.setTextColor(getPresenter().getUserInfo().getIsVip() == 1 ? ContextCompat.getColor(MyInfoActivity.this, R.color.red_vip) : ContextCompat.getColor(MyInfoActivity.this, R.color.white));
        tvBarName.setTextColor(getPresenter().getUserInfo().getIsVip() == 1 ? ContextCompat.getColor(MyInfoActivity.this, R.color.red_vip) : ContextCompat.getColor(MyInfoActivity.this, R.color.gray_32));
        ivBarVip.setVisibility(getPresenter().getUserInfo().getIsVip() == 1 ? View.VISIBLE : View.GONE);
        // The avatar ring in the toolbar gets a fixed hex colour for VIP users and light grey for
        // everyone else.
        civBarHeader.setBorderColor(getPresenter().getUserInfo().getIsVip() == 1 ? Color.parseColor("#FFCD26") : ContextCompat.getColor(MyInfoActivity.this, R.color.gray_E5));
        // An age of 0 is shown as "20". Any other age is shown as its number.
        tvAge.setText(getPresenter().getUserInfo().getAge() == 0 ? "20" : "" + getPresenter().getUserInfo().getAge());
        tvBarAge.setText(getPresenter().getUserInfo().getAge() == 0 ? "20" : "" + getPresenter().getUserInfo().getAge());
        // sex == 1 shows the vGrade level on the first badge style. Any other value shows the
        // mGrade level on the second style.
        if (getPresenter().getUserInfo().getSex() == 1) {
            tvAge.setBackgroundResource(R.drawable.find_boy);
            tvBarAge.setBackgroundResource(R.drawable.find_boy);
            tvLevel.setText(getPresenter().getUserInfo().getvGrade());
            tvBarLevel.setText(getPresenter().getUserInfo().getvGrade());
            tvLevel.setBackgroundResource(R.mipmap.bg_hao);
            tvBarLevel.setBackgroundResource(R.mipmap.bg_hao);
        } else {
            tvAge.setBackgroundResource(R.drawable.find_girl);
            tvBarAge.setBackgroundResource(R.drawable.find_girl);
            tvLevel.setText(getPresenter().getUserInfo().getmGrade());
            tvBarLevel.setText(getPresenter().getUserInfo().getmGrade());
            tvLevel.setBackgroundResource(R.mipmap.bg_mei);
            tvBarLevel.setBackgroundResource(R.mipmap.bg_mei);
        }
        tvId.setText("ID:" + getPresenter().getUserInfo().getUserId());
        tvCalltime.setText(getPresenter().getUserInfo().getCallTimeSum());
        tvCallrate.setText(getPresenter().getUserInfo().getCallRate());
        if (StringUtils.isEmpty(getPresenter().getUserInfo().getSignature())) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(getPresenter().getUserInfo().getSignature());
        }
        if (getPresenter().getUserInfo().getIsFollow() == 1) {
            ivConcern.setImageResource(R.mipmap.info_concern2);
        } else {
            ivConcern.setImageResource(R.mipmap.info_concern);
        }

        // The checks below are cumulative rather than exclusive, so each larger size overrides the
        // visibility set by a smaller one. For example, with two labels the size > 0 block shows
        // label 1, the size > 1 block shows label 2 and keeps label 3 hidden, and the size > 2
        // block is skipped. Labels after the third are never shown.
        if (getPresenter().getUserInfo().getLabelList() != null) {
            if (getPresenter().getUserInfo().getLabelList().size() == 0) {
                tvLabel1.setVisibility(View.GONE);
                tvLabel2.setVisibility(View.GONE);
                tvLabel3.setVisibility(View.GONE);
                llLebal.setVisibility(View.GONE);
            }
            if (getPresenter().getUserInfo().getLabelList().size() > 0) {
                tvLabel1.setVisibility(View.VISIBLE);
                tvLabel2.setVisibility(View.GONE);
                tvLabel3.setVisibility(View.GONE);
                llLebal.setVisibility(View.VISIBLE);
                tvLabel1.setText(getPresenter().getUserInfo().getLabelList().get(0).getLabelName());
            }
            if (getPresenter().getUserInfo().getLabelList().size() > 1) {
                tvLabel1.setVisibility(View.VISIBLE);
                tvLabel2.setVisibility(View.VISIBLE);
                tvLabel3.setVisibility(View.GONE);
                llLebal.setVisibility(View.VISIBLE);
                tvLabel2.setText(getPresenter().getUserInfo().getLabelList().get(1).getLabelName());
            }
            if (getPresenter().getUserInfo().getLabelList().size() > 2) {
                tvLabel1.setVisibility(View.VISIBLE);
                tvLabel2.setVisibility(View.VISIBLE);
                tvLabel3.setVisibility(View.VISIBLE);
                llLebal.setVisibility(View.VISIBLE);
                tvLabel3.setText(getPresenter().getUserInfo().getLabelList().get(2).getLabelName());
            }
        } else {
            tvLabel1.setVisibility(View.GONE);
            tvLabel2.setVisibility(View.GONE);
            tvLabel3.setVisibility(View.GONE);
            llLebal.setVisibility(View.GONE);
        }

        // These calls must come after the label and voice handling. updateHostViews hides the
        // label row and the voice row again for users who are not hosts, whatever was set above.
        updateActionButtons();
        updateHostViews();
    }

    private void updateActionButtons() {
        // The user id from the presenter is the receiver of equals, so it must not be null here.
        // When it matches the signed-in user, the page shows edit controls. For anyone else it
        // shows the bottom action bar, follow, more and report.
        if (getPresenter().getUserId().equals(UserManager.getUserInfo().getUserId())) {
            llBottom.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
            tvJubao.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
            ivConcern.setVisibility(View.GONE);
            ivEditpic.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.VISIBLE);
            tvJubao.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.GONE);
            ivConcern.setVisibility(View.VISIBLE);
            ivEditpic.setVisibility(View.GONE);
        }
    }

    private void updateHostViews() {
        // A host profile hides the round header avatar and offers the question entry only to other
        // viewers. A profile that is not a host always shows the avatar and hides the question
        // entry, the labels and the voice intro.
        if (getPresenter().getUserInfo().getIsHost() == 1) {
            if (getPresenter().getUserId().equals(UserManager.getUserInfo().getUserId())) {
                tvQuest.setVisibility(View.GONE);
            } else {
                tvQuest.setVisibility(View.VISIBLE);
            }
            civHeader.setVisibility(View.GONE);
        } else {
            tvQuest.setVisibility(View.GONE);
            civHeader.setVisibility(View.VISIBLE);
            llLebal.setVisibility(View.GONE);
            llVoice.setVisibility(View.GONE);
        }
    }

    private void onConcernClick() {
        // The current follow flag from the loaded info picks the request. The icon is changed
        // later, when the presenter calls setConcernState.
        if (getPresenter().getUserInfo().getIsFollow() == 1) {
            getPresenter().unfollowUser();
        } else {
            getPresenter().followUser();
        }
    }

    @OnClick({R.id.iv_more, R.id.tv_quest, R.id.ll_chat, R.id.ll_call, R.id.iv_video, R.id.ll_gift,
            R.id.ll_voice, R.id.iv_editpic, R.id.iv_concern, R.id.iv_close, R.id.tv_jubao,
            R.id.iv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_editpic:
                UserInfoBean user = UserManager.getUserInfo();
                // The signed-in user, not the viewed profile, must be a host or a VIP to change
                // covers. Anyone else gets a dialog that can open the VIP center.
                if (user.getIsHost() == 1 || user.getIsVip() == 1) {
                    MyCoverActivity.start(this);
                } else {
                    new ConfirmDialog(this).build()
                            .setMessage("您当前为非VIP用户，暂时无法修改封面")
                            .setNegativeButton("稍后开通", null)
                            .setPositiveButton("开通VIP", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    VipCenterActivity.start(MyInfoActivity.this);
                                }
                            })
                            .show();
                }
                break;
            case R.id.ll_voice:
                toggleVoicePlay();
                break;
            case R.id.iv_concern:
                onConcernClick();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_jubao:
                JuBaoActivity.start(getPresenter().getUserId(), this);
                break;
            case R.id.iv_edit:
                EditUserInfoActivity.start(this);
                break;
            case R.id.iv_more:
                showBlackListDialog();
                break;
            case R.id.tv_quest:
                AskSecrekActivity.start(this, getPresenter().getUserId());
                break;
            case R.id.ll_chat:
                String userId = getPresenter().getUserInfo().getUserId();
                // An empty user id means the info has no usable target, so nothing opens.
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.ll_call:
                // isCall == 2 means the callee has turned off voice calls, so only a toast is
                // shown.
                if (getPresenter().getUserInfo().getIsCall() == 2) {
                    showToast("对方拒绝接受语音");
                    return;
                }
                // The robot check is asynchronous. For a robot callee, checkVip(true) leads to
                // onVipCheck with audio set to true. For a real callee, a host calling a non-host
                // is connected directly, and everyone else first confirms the per-minute price. A
                // failed check does nothing.
                MessageTextHelper.getInstance().checkRobotUser(getPresenter().getUserInfo().getUserId(),new MessageTextHelper.RobotCheckCallback() {
                    @Override
                    public void onResult(boolean robot) {
                        LogUtil.log(robot);
                        if (robot) {
                            getPresenter().checkVip(true);
                        } else {
                            if (isHostCallingUser()) {
                                CallManager.getInstance().startCall(MyInfoActivity.this, getPresenter().getUserInfo().getUserId(), true, null);
                                return;
                            }
                            new ConfirmDialog(MyInfoActivity.this).build()
                                    .setTitle("语音通话")
                                    .setMessage("本次通话" + getPresenter().getUserInfo().getChatPrice() + "金币/分钟\n是否继续通话？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("继续", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CallManager.getInstance().startCall(MyInfoActivity.this, getPresenter().getUserInfo().getUserId(), true,null);
                                        }
                                    })
                                    .show();
                        }
                    }
                    @Override
                    public void onCheckFailed() {

                    }
                });
                break;
            case R.id.iv_video:
                // isVideo == 2 means the callee has turned off video calls. The flow then matches
                // voice calls, with false passed as the audio flag and the video price shown.
                if (getPresenter().getUserInfo().getIsVideo() == 2) {
                    showToast("对方拒绝接受视频");
                    return;
                }
                MessageTextHelper.getInstance().checkRobotUser(getPresenter().getUserInfo().getUserId(),new MessageTextHelper.RobotCheckCallback() {
                    @Override
                    public void onResult(boolean robot) {
                        LogUtil.log(robot);
                        if (robot) {
                            getPresenter().checkVip(false);
                        } else {
                            if (isHostCallingUser()) {
                                CallManager.getInstance().startCall(MyInfoActivity.this, getPresenter().getUserInfo().getUserId(), false, null);
                                return;
                            }
                            new ConfirmDialog(MyInfoActivity.this).build()
                                    .setTitle("视频通话")
                                    .setMessage("本次通话" + getPresenter().getUserInfo().getVideoPrice() + "金币/分钟\n是否继续通话？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("继续", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CallManager.getInstance().startCall(MyInfoActivity.this, getPresenter().getUserInfo().getUserId(), false, null);
                                        }
                                    })
                                    .show();
                        }
                    }
                    @Override
                    public void onCheckFailed() {

                    }
                });
                break;
            case R.id.ll_gift:
                SendGiftFragment.show(getSupportFragmentManager(), getPresenter().getUserId(), getPresenter().getUserInfo().getNickName(), new SendGiftFragment.GiftSendListener() {
                    @Override
                    public void onGiftSent(GiftListInfo gift, int num) {
                        // The gift id is copied into a final local so that the send callback can
                        // use it after this method returns.
                        final int giftId = gift.getGiftId();
                        IMMessageSender.getInstance().sendGift(getPresenter().getUserId(), gift.getIcon(), gift.getGiftName(), String.valueOf(num),String.valueOf(gift.getGiftId()), new IMMessageSender.SendCallback() {
                            @Override
                            public void onSendResult(IMMessage message, Boolean result) {
                                // The animation is keyed by the sent message's uuid and starts
                                // when the IM send reports back. The button animation and the
                                // success toast below run straight away and do not wait for that
                                // result.
                                MyInfoActivity.this.showGiftAnimation(giftId, message.getUuid());
                            }
                        });
                        ViewUtils.animate(llGift);
                        showToast("赠送成功");
                    }
                });
                break;

        }
    }

    private void showBlackListDialog() {
        new ActionSheetDialog(MyInfoActivity.this)
                .build()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addItem(getPresenter().isInBlackList() ? "取消拉黑" : "拉黑", null, 0, ActionSheetDialog.ItemColor.Red, new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        getPresenter().setBlacklist(getPresenter().getUserInfo().getUserId(), getPresenter().isInBlackList() ? 2 : 1);
                    }
                })
                .show();
    }

    @Override
    public void setConcernState(boolean followed) {
        if (followed) {
            ivConcern.setImageResource(R.mipmap.info_concern2);
        } else {
            ivConcern.setImageResource(R.mipmap.info_concern);
        }
    }

    /**
     * The adapter serves pages from the fragments list. Instead of letting pages be detached when
     * they leave the offscreen range, it only hides them, so they stay in the fragment manager
     * with their state and are shown again when revisited.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Showing the page here undoes the hide done in destroyItem, so a revisited page
            // becomes visible again.
            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The fragment passed in is the one actually shown, which may be a restored instance.
            Fragment fragment = (Fragment) object;
            // Not calling super skips the default detach, so the page keeps its views while it is
            // off screen.
            fragmentManager.beginTransaction().hide(fragment).commit();
        }

        @Override
        public int getCount() {
            // Before setupFragments runs, the list is empty, so the pager has no pages.
            return fragments == null ? 0 : fragments.size();
        }
    }

    @Override
    public void showAudioCallTip(String userId) {
        // CallHintDialog is a shared instance, so the media type must be set before each show. An
        // empty or null id uses the show overload that takes no user, which is what onVipCheck
        // uses.
        if (StringUtils.isEmpty(userId)) {
            CallHintDialog dialog = CallHintDialog.getInstance();
            dialog.setVideo(false);
            dialog.show(this);
        } else {
            CallHintDialog dialog = CallHintDialog.getInstance();
            dialog.setVideo(false);
            dialog.show(userId, this);
        }
    }

    @Override
    public void showVideoCallTip(String userId) {
        if (StringUtils.isEmpty(userId)) {
            CallHintDialog dialog = CallHintDialog.getInstance();
            dialog.setVideo(true);
            dialog.show(this);
        } else {
            CallHintDialog dialog = CallHintDialog.getInstance();
            dialog.setVideo(true);
            dialog.show(userId, this);
        }
    }

    @Override
    public void onVipCheck(boolean vip, boolean audio) {
        // The audio flag is the one this activity passed to checkVip. VIP users get the matching
        // call hint dialog with no user id, and others get the VIP upsell sheet.
        if (vip) {
            if (audio) {
                showAudioCallTip(null);
            } else {
                showVideoCallTip(null);
            }
        } else {
            ToVipHintFragment.show(getSupportFragmentManager());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed pickers are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request 0 comes from openImagePicker, which allows one selection, so only the first
            // path is used.
            case 0:
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                if (paths != null && paths.size() > 0) {
                    saveCover(paths.get(0));
                }
                break;
            case 1:
                // Request 1 reads the path of the last photo, which is stored in the default
                // shared preferences under the library key shown here.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                saveCover(sp.getString("pl.aprilapps.easyphotopicker.last_photo", null));
                break;
        }
    }

    private void saveCover(String imageUrl) {
        // The loading dialog is closed here only when compression fails. On success the compressed
        // file's absolute path goes to the presenter as the new image.
        showLoadingDialog("正在保存");
        ImageCompressor.getInstance().compress(imageUrl, new ImageCompressor.CompressErrorListener() {
            @Override
            public void onSuccess(File file) {
                getPresenter().updateAvatar(file.getAbsolutePath());
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtil.show(MyInfoActivity.this, "封面设置失败，请重试");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen sends the result to the method annotated with the matching request code:
        // openImagePicker on success or onPermissionDenied on failure.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void openImagePicker() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
// 是否显示调用相机拍照
        intent.putExtra("show_camera", false);
// 最大图片选择数量
        intent.putExtra("max_select_count", 1);
// 设置模式 (单选)
        intent.putExtra("select_count_mode", 0);
        // Request code 0 sends the result to the first case in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @PermissionFail(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void onPermissionDenied() {
        PermissionHelper.showPermissionDeniedDialog(this, PermissionHelper.REQUEST_CAMERA_STORAGE);
    }

    private boolean hasEnoughDeposit(boolean audio) {
        // Host-to-non-host calls always pass. Otherwise the price string is parsed as an int and
        // must be numeric. The deposit must be at least the price: for example, a deposit of 30
        // against a price of "50" fails, and a deposit of 50 passes.
        int deposit = getPresenter().getWallet().getDeposit();
        if (isHostCallingUser()) {
            return true;
        }
        if (audio) {
            return deposit < Integer.parseInt(getPresenter().getUserInfo().getChatPrice()) ? false : true;
        }
        return deposit < Integer.parseInt(getPresenter().getUserInfo().getVideoPrice()) ? false : true;
    }

    private boolean isHostCallingUser() {
        // This is true only when the signed-in user is a host and the viewed profile is not. Such
        // calls skip the price confirmation.
        return UserManager.getUserInfo().getIsHost() == 1 && getPresenter().getUserInfo().getIsHost() != 1;
    }

    /**
     * This field tracks whether the voice intro is playing. The completion listener clears it, so
     * the next tap starts playback again instead of pausing.
     */
    private boolean voicePlaying = false;

    private void toggleVoicePlay() {
        if (!voicePlaying) {
            voicePlaying = true;
            // The wave animation on the voice icon runs for as long as playback runs. The
            // completion callback and the pause branch both stop it.
            VoiceAnimationHelper.getInstance().playAnimation(ivVoice, 3);
            AudioPlayer2.play(getPresenter().getUserInfo().getVoiceSignature(),new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    voicePlaying = false;
                    VoiceAnimationHelper.getInstance().stopAnimation(ivVoice, 3);
                }
            });
        } else {
            voicePlaying = false;
            VoiceAnimationHelper.getInstance().stopAnimation(ivVoice, 3);
            AudioPlayer2.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared audio player is released when the screen is destroyed, so voice playback does
        // not outlive the activity.
        AudioPlayer2.release();
    }

    private void initBanner() {
        List<MyCoverBean> coverList = getPresenter().getUserInfo().getUserCoverUrlList();
        List<BannerItem> items = new ArrayList<>();
        BannerItem item;
        // Hosts and VIPs get their cover list. When that list is null or empty, a single item is
        // built from the cover URL, or from the avatar when the cover URL is null. Anyone else
        // gets one fixed local background image.
        if (getPresenter().getUserInfo().getIsHost() == 1 || getPresenter().getUserInfo().getIsVip() == 1) {
            if (coverList == null || coverList.size() <= 0) {
                coverList = new ArrayList<>();
                if (getPresenter().getUserInfo().getUserCoverUrl() != null) {
                    MyCoverBean bean = new MyCoverBean();
                    bean.setCoverUrl(getPresenter().getUserInfo().getUserCoverUrl());
                    coverList.add(bean);
                } else {
                    MyCoverBean bean = new MyCoverBean();
                    bean.setCoverUrl(getPresenter().getUserInfo().getIcon());
                    coverList.add(bean);
                }
            }

            // Each banner item gets its position as its index and has no click handler.
            for (int i = 0; i < coverList.size(); ++i) {
                item = new DefaultBannerItem(this);
                ((DefaultBannerItem) item).setImageUrl(coverList.get(i).getCoverUrl()).setPlaceholder(R.mipmap.default_header).setErrorImage(R.mipmap.default_header).setScaleType(
                        BannerItem.BannerScaleType.CenterCrop).setOnBannerClickListener(null).setIndex(i);
                items.add(item);
            }
        } else {
            item = new DefaultBannerItem(this);
            ((DefaultBannerItem) item).setImageRes(R.mipmap.info_bg).setPlaceholder(R.mipmap.default_header).setErrorImage(R.mipmap.default_header).setScaleType(
                    BannerItem.BannerScaleType.CenterCrop).setOnBannerClickListener(null).setIndex(0);
            items.add(item);
        }
        banner.setItems(items);
    }
}
