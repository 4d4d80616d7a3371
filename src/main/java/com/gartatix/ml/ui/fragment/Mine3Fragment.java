/*
 * Renders the user's own profile page: a header with avatar, name, id, age and grade, wallet
 * balances, a sign-in icon, a three-column grid of feature tiles, and a top bar that fades in as
 * the page scrolls. One lazily created SettingPresenter builds the grid adapter and is asked to
 * load data on every resume and whenever the fragment is un-hidden. The SettingView methods
 * showUserInfo, showWallet, showSignState and setSignIcon fill the bound widgets. View fields are
 * bound in onCreateView and released in onDestroyView through the stored Unbinder, so the
 * widget-updating methods depend on running between those two points. Grid taps are dispatched on
 * the tile's icon resource id, and header and button taps go through onViewClicked.
 */
package com.gartatix.ml.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.contract.MineContract2;
import com.gartatix.ml.media.CertifyHelper;
import com.gartatix.ml.media.CustomerServiceHelper;
import com.gartatix.ml.presenter.SettingPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.CallSettingActivity;
import com.gartatix.ml.ui.activity.GiftListActivity;
import com.gartatix.ml.ui.activity.GradeActivity;
import com.gartatix.ml.ui.activity.HelpCenterActivity;
import com.gartatix.ml.ui.activity.MyCommunityActivity;
import com.gartatix.ml.ui.activity.MyCoverActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.MyPicVideoActivity;
import com.gartatix.ml.ui.activity.MyPurseActivity2;
import com.gartatix.ml.ui.activity.SettingActivity;
import com.gartatix.ml.ui.activity.VipCenterActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.UserManager;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.util.log.LogUtil;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.dialog.ConfirmDialog;
import com.gartatix.ml.view.dialog.SignInDialog;
import com.gartatix.ml.view.dialog.TranslucentScrollView;

import org.json.JSONException;
import org.json.JSONObject;

public class Mine3Fragment extends BaseMVPFragment implements MineContract2.SettingView{

    @BindView(R.id.civ_header)
    CircleImageView civHeader;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.iv_confine)
    ImageView ivConfine;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.tv_gold)
    TextView tvGold;
    @BindView(R.id.tv_diamond)
    TextView tvDiamond;
    @BindView(R.id.iv_buygold)
    ImageView ivBuygold;
    @BindView(R.id.iv_tixian)
    ImageView ivTixian;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.scrollView)
    TranslucentScrollView scrollView;
    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.tv_bar_id)
    TextView tvBarId;
    @BindView(R.id.tv_bar_myhome)
    TextView tvBarMyhome;
    @BindView(R.id.ll_bar)
    LinearLayout llBar;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    /**
     * Set in onCreateView and used in onDestroyView to clear the view fields bound for the current
     * view hierarchy.
     */
    Unbinder unbinder;

    /**
     * Null until getPresenter first runs, then reused for the fragment's lifetime.
     */
    private SettingPresenter presenter;
    /**
     * Items are Integer drawable resource ids, and the click listener switches on those ids, so
     * each tile's action is tied to its icon.
     */
    private BaseQuickAdapter<Integer, BaseViewHolder> adapter;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through getPresenter so the base class and this fragment share one SettingPresenter
        // and neither creates a second one.
        return getPresenter();
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        // Makes topbar the status-bar placeholder and uses dark status-bar text, and init comes
        // last so both settings are applied.
        immersionBar.statusBarView(topbar)
                .statusBarDarkFont(true)
                .init();
    }

    protected SettingPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SettingPresenter(activity);
        }
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_mine3, container, false);
        // Binding has to happen on the inflated view before it is returned, because initView and
        // the view methods use these fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        // Lays the tiles out three per row.
        rv.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = getPresenter().createAdapter();
        rv.setAdapter(adapter);
        initScrollListener();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item is the icon resource id itself, and an id that matches no case
                // does nothing.
                switch ((int) adapter.getData().get(position)) {
                    case R.mipmap.setting1://vip中心
                        VipCenterActivity.start(activity);
                        break;
                    case R.mipmap.setting2: //帮助中心
                        loadHelpCenter();
                        break;
                    case R.mipmap.setting3:
                        showToast("正在建设中");
                        break;
                    case R.mipmap.setting4:
                        showToast("正在建设中");
                        break;
                    case R.mipmap.setting5://个人认证
                        CertifyHelper.getInstance().startCertify(getActivity());
                        break;
                    case R.mipmap.setting6:
                        // Opens the same screen as setting7 but passes the mode value 2 instead of
                        // 1.
                        MyPicVideoActivity.start(2,activity);
                        break;
                    case R.mipmap.setting7:
                        MyPicVideoActivity.start(1,activity);
                        break;
                    case R.mipmap.setting8://我的社区
                        MyCommunityActivity.start(activity);
                        break;
                    case R.mipmap.setting9://通话设置
                        CallSettingActivity.start(activity);
                        break;
                    case R.mipmap.setting10://我收到的礼物
                        // Lists gifts for the signed-in user, whose id is read from UserManager at
                        // click time, and passes an empty string as the last argument.
                        GiftListActivity.start(activity, UserManager.getUserInfo().getUserId(),"");
                        break;
                    case R.mipmap.setting13://系统设置
                        SettingActivity.start(activity);
                        break;
                    case R.mipmap.setting14://等级规则
                        GradeActivity.start(getActivity());
                        break;
                    case R.mipmap.setting15://客服中心
                        CustomerServiceHelper.getInstance().openChat(getActivity());
                        break;
                    case R.mipmap.setting16://更换封面
                        UserInfoBean userInfoBean = UserManager.getUserInfo();
                        // Hosts and VIP users (either flag equal to 1) go straight to the cover
                        // screen. Everyone else gets a confirm dialog whose positive button opens
                        // the VIP centre and whose negative button has no listener.
                        if (userInfoBean.getIsHost()==1||userInfoBean.getIsVip()==1) {
                            MyCoverActivity.start(getActivity());
                        } else {
                            new ConfirmDialog(getActivity())
                                    .build()
                                    .setMessage("您当前为非VIP用户，暂时无法修改封面")
                                    .setNegativeButton("稍后开通", null)
                                    .setPositiveButton("开通VIP", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            VipCenterActivity.start(getActivity());
                                        }
                                    }).show();
                        }
                        break;
                }
            }
        });
    }
    private void initScrollListener() {
        // Both dimensions are read in pixels once, when the listener is installed, and are
        // captured by the listener below.
        final float begin = getResources().getDimension(R.dimen.s_70);
        final float end = getResources().getDimension(R.dimen.s_40);
        scrollView.setOnScrollChangedListener(new TranslucentScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged2(ScrollView who, int l, int scrollY, int oldl, int oldScrollY) {
                float scroll = who.getScrollY();
                float gap = begin - end;
                // Alpha rises linearly from 0 at scrollY 0 to 1 at scrollY equal to gap and stays
                // at 1 beyond that. For example, with a gap of 60 px, scrollY 0 gives 1 - 60/60 =
                // 0, scrollY 30 gives 1 - 0.5 = 0.5, and scrollY 90 gives 1 - max(-0.5, 0) = 1.
                float alpha = 1 - Math.max((gap - scroll) / gap, 0);
                // At alpha 0 the bar is set to GONE, so it takes no layout space and receives no
                // touches while it is invisible.
                llBar.setVisibility(alpha == 0 ? View.GONE : View.VISIBLE);
                llBar.setAlpha(alpha);
            }
        });
    }
    private void loadHelpCenter() {
        // The loading indicator shown here is dismissed in onFinish, not in the success or failure
        // branches.
        showLoading("加载中");
        ApiRequests.getFruitMachineKey(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Expects a JSON object with a string field value. If the field is absent,
                    // nothing opens and nothing is shown. A body that cannot be parsed only has
                    // its stack trace printed.
                    if (object.has("value")) {
                        String value = object.getString("value");
                        LogUtil.log(value);
                        // A non-empty value is passed to HelpCenterActivity, and an empty one
                        // shows the under-construction toast instead.
                        if (StringUtils.isNotEmpty(value)) {
                            HelpCenterActivity.start(activity, value);
                        } else {
                            showToast("正在建设中");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Shows the failure message exactly as the callback supplies it.
                showToast(msg);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }
    @Override
    public void showUserInfo() {
        UserInfoBean userInfoBean = UserManager.getUserInfo();
        // When no user info is stored, nothing is updated and the widgets keep their previous
        // contents.
        if (userInfoBean!=null) {
            // An isVip value of 1 shows the VIP badge and a gold avatar border. Any other value
            // hides the badge and uses the gray border colour.
            if (userInfoBean.getIsVip()==1) {
                ivVip.setVisibility(View.VISIBLE);
                civHeader.setBorderColor(Color.parseColor("#FFCD26"));
            } else {
                ivVip.setVisibility(View.GONE);
                civHeader.setBorderColor(ContextCompat.getColor(context, R.color.gray_E5));
            }
            // 加载头像
            ImageLoader.loadImage(context, userInfoBean.getIcon(), civHeader);
            tvName.setText(userInfoBean.getNickName());
            // The header shows the id with an "ID:" prefix, while the top bar shows the bare id.
            tvId.setText("ID:" + userInfoBean.getUserId());

            tvBarId.setText(userInfoBean.getUserId());
            // An age of 0 is displayed as 20, and any other age is displayed as it is, for example
            // 25 as 25.
            tvAge.setText(userInfoBean.getAge() == 0 ? "20" : (userInfoBean.getAge()+""));
            // 背景
            if (userInfoBean.getSex() == 1){
                tvAge.setBackgroundResource(R.drawable.find_boy);
                tvGrade.setBackgroundResource(R.mipmap.bg_hao);
                tvGrade.setText(userInfoBean.getvGrade());
            }
            else {
                tvAge.setBackgroundResource(R.drawable.find_girl);
                tvGrade.setBackgroundResource(R.mipmap.bg_mei);
                tvGrade.setText(userInfoBean.getmGrade());
            }
            // For hosts, the confine icon is mine_confine3 and always visible, and the withdraw
            // button shows only when isCertificationHost is 1. For non-hosts, the withdraw button
            // always shows, and the confine icon appears as mine_confine2 only when
            // isCertificationHost is 3.
            if (userInfoBean.getIsHost() == 1) {
                ivConfine.setImageResource(R.mipmap.mine_confine3);
                ivConfine.setVisibility(View.VISIBLE);
                if (userInfoBean.getIsCertificationHost() == 1) {
                    ivTixian.setVisibility(View.VISIBLE);
                } else {
                    ivTixian.setVisibility(View.GONE);
                }
            } else {
                ivTixian.setVisibility(View.VISIBLE);
                if (userInfoBean.getIsCertificationHost()==3) {
                    ivConfine.setImageResource(R.mipmap.mine_confine2);
                    ivConfine.setVisibility(View.VISIBLE);
                } else {
                    ivConfine.setImageResource(R.mipmap.mine_confine);
                    ivConfine.setVisibility(View.GONE);
                }
            }
        }


    }

    @Override
    public void showWallet(UserWalletBean bean) {
        // Negative balances are displayed as 0. For example, -5 shows 0 and 120 shows 120.
        tvGold.setText(bean.getDeposit()>=0?bean.getDeposit()+"":"0");
        tvDiamond.setText(bean.getDiamond()>=0?bean.getDiamond()+"":"0");
    }

    @Override
    public void showSignState(boolean isSigned) {
        // Controls only whether the icon is visible. The image itself is chosen separately by
        // setSignIcon.
        ivSign.setVisibility(isSigned? View.VISIBLE:View.GONE);
    }

    @Override
    public void setSignIcon(boolean isSigned) {
        ivSign.setImageResource(isSigned? R.mipmap.sign_yes:R.mipmap.sign_no);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a screen opened here shows fresh profile,
        // wallet and sign-in data.
        getPresenter().loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment through a hide/show transaction does not call onResume, so the
        // reload is also triggered here when the fragment becomes visible.
        if (!hidden){
            getPresenter().loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Afterwards every bound view field is null, until the next onCreateView binds again.
        unbinder.unbind();
    }

    @OnClick({R.id.ll_header, R.id.tv_bar_myhome, R.id.iv_confine, R.id.iv_buygold, R.id.iv_tixian,
            R.id.civ_header, R.id.iv_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_confine:
                break;
            // ll_header and tv_bar_myhome share this branch, and both open MyInfoActivity for the
            // signed-in user's id.
            case R.id.ll_header:// 点击头像进入个人信息页
            case R.id.tv_bar_myhome:// 点击进入个人主页
                MyInfoActivity.start(UserManager.getUserInfo().getUserId(),activity);
                break;
            case R.id.iv_buygold://充值
                // MyPurseActivity2 receives 1 from the buy button and 2 from the withdraw button.
                MyPurseActivity2.start(1, activity);
                break;
            case R.id.iv_tixian://提现
                MyPurseActivity2.start(2, activity);
                break;
            case R.id.iv_sign:
                // The dialog cannot be dismissed by tapping outside it. A successful sign-in
                // switches the icon to the signed image right away, without waiting for the next
                // data load.
                new SignInDialog(getActivity()).build()
                        .setCanceledOnTouchOutside(false)
                        .setListener(new SignInDialog.Listener() {
                            @Override
                            public void onSigned() {
                                ivSign.setImageResource(R.mipmap.sign_yes);
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    public void loadData() {

    }
}
