/*
 * Shows the signed-in user's profile (avatar, name, age, two grade texts, ID and VIP state) and
 * opens a matching activity when one of its rows is tapped. Views are bound in onCreateView and
 * released in onDestroyView. Each time the fragment resumes or is shown again, it asks a lazily
 * created CallSwitchPresenter to refreshUserInfo. showUserInfo, from MineContract.View2, fills the
 * views from the user stored in UserManager rather than from arguments.
 */
package com.gartatix.ml.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.gartatix.ml.ui.activity.CallSettingActivity;
import com.gartatix.ml.ui.activity.CharmValueActivity2;
import com.gartatix.ml.ui.activity.GiftListActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.MyPurseActivity;
import com.gartatix.ml.ui.activity.SettingActivity;
import com.gartatix.ml.ui.activity.SuggestActivity;
import com.gartatix.ml.ui.activity.VipCenterActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.gartatix.ml.util.UserManager;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.view.CircleImageView;

public class Mine2Fragment extends BaseMVPFragment implements MineContract.View2 {

    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.civ_header)
    CircleImageView civHeader;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_mgrade)
    TextView tvMgrade;
    @BindView(R.id.tv_hgrade)
    TextView tvHgrade;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_vipdate)
    TextView tvVipdate;
    @BindView(R.id.ll_vip)
    LinearLayout llVip;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.tv_vipprice)
    TextView tvVipprice;
    @BindView(R.id.ll_vipCenter)
    LinearLayout llVipCenter;
    @BindView(R.id.ll_purse)
    LinearLayout llPurse;
    @BindView(R.id.ll_grade)
    LinearLayout llGrade;
    @BindView(R.id.ll_callsetting)
    LinearLayout llCallsetting;
    @BindView(R.id.ll_gift)
    LinearLayout llGift;
    @BindView(R.id.ll_suggest)
    LinearLayout llSuggest;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    /**
     * Set in onCreateView and used in onDestroyView. After unbind the view fields are null, so
     * view updates must not run after that point.
     */
    Unbinder unbinder;

    /**
     * Created on first use by getPresenter, so createPresenter and the lifecycle callbacks all
     * share one instance.
     */
    private CallSwitchPresenter presenter;

    /**
     * Hands the base class the same lazily built presenter that onResume and onHiddenChanged use.
     */
    @Override protected BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override protected void setupStatusBar() {
        super.setupStatusBar();
        // Uses topbar as the status-bar spacer and asks for dark status-bar icons.
        immersionBar.statusBarView(topbar).statusBarDarkFont(true).init();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_mine2, container, false);
        // Binding has to finish before showUserInfo runs, because that method writes to the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    protected CallSwitchPresenter getPresenter() {
        // context comes from the base class, so this must not be called before it is set.
        if (presenter == null) presenter = new CallSwitchPresenter(context);
        return presenter;
    }

    @Override public void showUserInfo() {
        UserInfoBean bean = UserManager.getUserInfo();
        // If no user is stored, nothing is touched and the views keep their previous contents.
        if (bean != null) {
            // Only 1 counts as VIP. Every other value takes the else branch, which resets all the
            // VIP-specific styling so a refresh after VIP ends does not leave it behind.
            if (bean.getIsVip() == 1) {
                ivVip.setVisibility(View.VISIBLE);
                tvName.setTextColor(ContextCompat.getColor(context,R.color.red_vip));
                civHeader.setBorderColor(Color.parseColor("#FFCD26"));
                llVip.setVisibility(View.VISIBLE);
                // For example, a vipDate of 12 shows 还剩12天, meaning 12 days left.
                tvVipdate.setText("还剩" + bean.getVipDate() + "天");
            } else {
                ivVip.setVisibility(View.GONE);
                tvName.setTextColor(ContextCompat.getColor(context,R.color.gray_2a));
                civHeader.setBorderColor(ContextCompat.getColor(context,R.color.gray_E5));
                llVip.setVisibility(View.GONE);
                tvVipdate.setText("");
            }
            ImageLoader.loadImage(context, bean.getIcon(), civHeader);
            tvId.setText("ID:"+bean.getUserId());
            tvName.setText(bean.getNickName());
            tvMgrade.setText(bean.getmGrade());
            tvHgrade.setText(bean.getvGrade());
            // An age of 0 is shown as 20. For example, 0 shows "20" and 25 shows "25".
            tvAge.setText(bean.getAge() == 0 ? "20" : bean.getAge() + "");
            // Sex 1 gets the find_boy background. Any other value, including 0, gets find_girl.
            if (bean.getSex() == 1) {
                tvAge.setBackgroundResource(R.drawable.find_boy);
            } else {
                tvAge.setBackgroundResource(R.drawable.find_girl);
            }
        }
    }
    @Override
    public void onCountUpdated(int tagId, int count) {

    }
    @Override public void onResume() {
        super.onResume();
        // Refreshes each time the fragment returns to the foreground.
        getPresenter().refreshUserInfo();

    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When fragments are switched by show/hide, onResume does not fire, so this handler
        // refreshes when the fragment becomes visible again.
        if (!hidden) getPresenter().refreshUserInfo();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and listeners. The Unbinder throws if it is called twice.
        unbinder.unbind();
    }

    @Override public void showLoading() {

    }

    @Override public void hideLoading() {

    }


    @OnClick({ R.id.ll_header, R.id.ll_gift, R.id.ll_suggest, R.id.ll_vipCenter, R.id.ll_setting,
            R.id.ll_purse, R.id.ll_grade, R.id.ll_callsetting }) public void onViewClicked(View view) {
        // The row's view id picks the destination. Ids not listed in @OnClick never reach this
        // method.
        switch (view.getId()) {
            case R.id.ll_header:
                MyInfoActivity.start(UserManager.getUserInfo().getUserId(), activity);
                break;
            case R.id.ll_gift:
                // The third argument is passed as an empty string.
                GiftListActivity.start(activity, UserManager.getUserInfo().getUserId(), "");
                break;
            case R.id.ll_suggest:
                SuggestActivity.start(activity);
                break;
            case R.id.ll_vipCenter:
                VipCenterActivity.start(activity);
                break;
            case R.id.ll_setting:
                SettingActivity.start(activity);
                break;
            case R.id.ll_purse:
                MyPurseActivity.start(activity);
                break;
            case R.id.ll_grade:
                // This uses the same sex == 1 split as showUserInfo: 1 opens the "hao" page, and
                // every other value opens "charmvalue".
                if (UserManager.getUserInfo().getSex() == 1) {
                    CharmValueActivity2.start(activity, "hao");
                } else {
                    CharmValueActivity2.start(activity, "charmvalue");
                }
                break;
            case R.id.ll_callsetting:
                CallSettingActivity.start(activity);
                break;
        }
    }
}
