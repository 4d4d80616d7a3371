/*
 * Shows the signed-in user's profile page and sends its taps to other screens. One
 * CallSwitchPresenter, created lazily by getPresenter, is asked to refresh user info each time the
 * fragment resumes or is shown again after being hidden. showUserInfo copies the UserInfoBean held
 * by UserManager into the bound views. Taps on the two switch rows call toggleSwitch with type 1
 * (call) or 2 (video), and setReceiveIcon applies a result to an icon using the same type codes.
 * View fields are bound in onCreateView and released in onDestroyView, so view updates only work
 * between those two calls.
 */
package com.gartatix.ml.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gartatix.ml.R;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.contract.MineContract;
import com.gartatix.ml.presenter.CallSwitchPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.CharmValueActivity2;
import com.gartatix.ml.ui.activity.EditUserInfoActivity;
import com.gartatix.ml.ui.activity.FansActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.MyPrivatePicActivity;
import com.gartatix.ml.ui.activity.MyPurseActivity;
import com.gartatix.ml.ui.activity.MyVideoActivity;
import com.gartatix.ml.ui.activity.SettingActivity;
import com.gartatix.ml.ui.activity.SuggestActivity;
import com.gartatix.ml.ui.activity.VipCenterActivity;
import com.gartatix.ml.ui.activity.VisitorActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.util.UserManager;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.util.log.LogUtil;
import com.gartatix.ml.view.CircleImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * 我的
 */

public class MineFragment extends BaseMVPFragment implements MineContract.View2 {

    /**
     * The view fields below are filled by ButterKnife.bind in onCreateView from fragment_mine and
     * set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.topbar)
    RelativeLayout topbar;
    @BindView(R.id.tv_myId)
    TextView tvMyId;
    @BindView(R.id.tv_editInfo)
    TextView tvEditInfo;
    @BindView(R.id.civ_header)
    CircleImageView civHeader;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_mGrade)
    TextView tvMGrade;
    @BindView(R.id.tv_vGrade)
    TextView tvVGrade;
    @BindView(R.id.tv_concern)
    TextView tvConcern;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_sizhao)
    TextView tvSizhao;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.tv_fangke)
    TextView tvFangke;
    @BindView(R.id.tv_isVip)
    TextView tvIsVip;
    @BindView(R.id.ll_vipCenter)
    LinearLayout llVipCenter;
    @BindView(R.id.ll_myMoney)
    LinearLayout llMyMoney;
    @BindView(R.id.iv_isReceiveCall)
    ImageView ivIsReceiveCall;
    @BindView(R.id.ll_receiveCall)
    LinearLayout llReceiveCall;
    @BindView(R.id.iv_isReceiveVideo)
    ImageView ivIsReceiveVideo;
    @BindView(R.id.ll_receiveVideo)
    LinearLayout llReceiveVideo;
    @BindView(R.id.ll_suggest)
    LinearLayout llSuggest;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.view_1)
    View view1;

    /**
     * The single presenter instance stays null until getPresenter first runs, so read it through
     * getPresenter rather than directly.
     */
    private CallSwitchPresenter presenter;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    /**
     * The handle returned by ButterKnife.bind; onDestroyView uses it to clear the view fields and
     * click listeners.
     */
    Unbinder unbinder;

    /**
     * Delegates to getPresenter, so the presenter returned here is the same object that onResume,
     * onHiddenChanged and the click handlers later use.
     */
    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        // Registers topbar as the immersion bar's title bar after the base setup, so the header is
        // laid out clear of the status bar.
        immersionBar.titleBar(topbar).init();
    }

    /**
     * Creates the presenter on first use with the fragment's context, and later calls return that
     * same object.
     */
    protected CallSwitchPresenter getPresenter() {
        if (presenter == null) {
            presenter = new CallSwitchPresenter(context);
        }
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is not used; this fragment inflates and returns its own fragment_mine
        // view.
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding has to happen before any view field is touched, and the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void showUserInfo() {
        // Reads the cached user; when it is null, every view keeps whatever it showed before.
        UserInfoBean infoBean = UserManager.getUserInfo();
        if (infoBean != null) {
            tvMyId.setText("我的ID:" + infoBean.getUserId());
            ImageLoader.loadImage(context, infoBean.getIcon(), civHeader);
            tvNickname.setText(infoBean.getNickName());
            tvMGrade.setText(infoBean.getmGrade());
            tvVGrade.setText(infoBean.getvGrade());
            tvConcern.setText("关注：" + infoBean.getFollowSum());
            tvFans.setText("粉丝：" + infoBean.getFansSum());
            tvSizhao.setText("私照(" + infoBean.getPrivatePhotoSum() + ")");
            // Only hosts (isHost == 1) see tvVideo and view1. For anyone else, both are removed
            // from the layout and the video count is not written.
            if (infoBean.getIsHost() == 1) {
                view1.setVisibility(View.VISIBLE);
                tvVideo.setVisibility(View.VISIBLE);
                tvVideo.setText("视频(" + infoBean.getVideoSum() + ")");
            } else {
                view1.setVisibility(View.GONE);
                tvVideo.setVisibility(View.GONE);
            }
            tvFangke.setText("访客(" + infoBean.getVisitorSum() + ")");
            // A VIP flag of 1 sets the text to 已开通 and shows ivVip; any other value, such as 0,
            // sets 未开通 and hides ivVip.
            tvIsVip.setText(infoBean.getIsVip() == 1 ? "已开通" : "未开通");
            ivVip.setVisibility(infoBean.getIsVip() == 1 ? View.VISIBLE : View.GONE);

            // The switch icons show the open image only for a flag of exactly 1; 0 or any other
            // value shows the closed image.
            ivIsReceiveCall.setImageResource(infoBean.getIsCall() == 1 ? R.mipmap.slidebtn_open : R.mipmap.slidebtn_close);
            ivIsReceiveVideo.setImageResource(infoBean.getIsVideo() == 1 ? R.mipmap.slidebtn_open : R.mipmap.slidebtn_close);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(context, msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setReceiveIcon(int switchType, int result) {
        // switchType 1 updates the call icon. Any other type, including the 2 used for video,
        // updates the video icon. result follows the same rule as showUserInfo: only 1 shows the
        // open image.
        if (switchType == 1) {
            ivIsReceiveCall.setImageResource(result == 1 ? R.mipmap.slidebtn_open : R.mipmap.slidebtn_close);
        } else {
            ivIsReceiveVideo.setImageResource(result == 1 ? R.mipmap.slidebtn_open : R.mipmap.slidebtn_close);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes user info on each resume, so counts changed on other screens show up when the
        // user comes back.
        getPresenter().refreshUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.log("minefragment---" + hidden);
        // Hiding does nothing here. Becoming visible again refreshes user info and releases all
        // GSYVideoPlayer videos, which stops playback started on other screens.
        if (!hidden) {
            getPresenter().refreshUserInfo();
            GSYVideoManager.releaseAllVideos();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners; after this, a view update such as
        // showUserInfo would meet null fields.
        unbinder.unbind();
    }

    /**
     * The fifteen ids listed here are the ones that get click listeners; an id handled in the
     * switch but not listed here is never clicked through to it.
     */
    @OnClick({
            R.id.tv_fangke, R.id.ll_setting, R.id.tv_concern, R.id.tv_fans, R.id.civ_header, R.id.tv_sizhao, R.id.tv_editInfo, R.id.tv_mGrade,
            R.id.tv_vGrade, R.id.tv_video, R.id.ll_suggest, R.id.ll_vipCenter, R.id.ll_myMoney, R.id.ll_receiveCall, R.id.ll_receiveVideo
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.civ_header://个人信息
                // Opens the info screen with the cached user's own id.
                MyInfoActivity.start(UserManager.getUserInfo().getUserId(), activity);
                break;
            case R.id.tv_editInfo://编辑资料
                EditUserInfoActivity.start(activity);
                break;
            case R.id.tv_mGrade://魅力值排行榜
                // CharmValueActivity2 is opened with the key charmvalue for the tv_mGrade row and
                // with hao for the tv_vGrade row.
                CharmValueActivity2.start(activity, "charmvalue");
                break;
            case R.id.tv_vGrade://靓号
                CharmValueActivity2.start(activity, "hao");
                break;
            case R.id.tv_concern://关注
                // FansActivity gets mode 1 from the tv_concern row and mode 2 from the tv_fans
                // row.
                FansActivity.start(activity, 1);
                break;
            case R.id.tv_fans://粉丝
                FansActivity.start(activity, 2);
                break;
            case R.id.tv_sizhao://私照
                MyPrivatePicActivity.start(activity);
                break;
            case R.id.tv_video://视频
                MyVideoActivity.start(activity);
                break;
            case R.id.tv_fangke://访客
                UserInfoBean infoBean = UserManager.getUserInfo();
                // Unlike the other rows, this one builds the Intent directly and passes the cached
                // visitor count as the num extra; for example, a visitorSum of 5 is sent as num =
                // 5.
                Intent intent = new Intent(getActivity(), VisitorActivity.class);
                intent.putExtra("num", infoBean.getVisitorSum());
                startActivity(intent);
                break;
            case R.id.ll_vipCenter://VIP中心
                VipCenterActivity.start(activity);
                break;
            case R.id.ll_myMoney://我的钱包
                MyPurseActivity.start(activity);
                break;
            case R.id.ll_receiveCall://接收通话开关
                // Type 1 asks the presenter to flip the call switch; this is the same type code
                // that setReceiveIcon maps to the call icon.
                getPresenter().toggleSwitch(1);
                break;
            case R.id.ll_receiveVideo://接收视频开关
                getPresenter().toggleSwitch(2);
                break;
            case R.id.ll_suggest://意见反馈
                SuggestActivity.start(activity);
                break;
            case R.id.ll_setting://设置
                SettingActivity.start(activity);
                break;
        }
    }
}
