/*
 * Hosts three tabs in a ViewPager under a SlidingTabLayout, with the selected tab's title
 * enlarged, plus a button that opens the VIP center. The button is hidden when getIsVip() returns
 * 1. The status bar uses the top frame as its view with a dark font, and the dark font is applied
 * again each time the fragment is shown.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.media.TabFactory;
import com.gartatix.ml.base.WCBaseFragment;
import com.gartatix.ml.ui.activity.VipCenterActivity;
import com.gartatix.ml.util.ClickUtil;
import com.gartatix.ml.util.UserManager;

import java.util.List;

public class VipAreaFragment extends WCBaseFragment {


    @BindView(R.id.tl_vip_title)
    SlidingTabLayout tlVipTitle;
    @BindView(R.id.fl_top)
    FrameLayout flTop;
    @BindView(R.id.vp_vip)
    ViewPager vpVip;
    @BindView(R.id.tv_open_vip)
    TextView tvOpenVip;
    /**
     * Index of the currently enlarged tab title. It starts at 0 to match the default size set at
     * the end of setupViewPager.
     */
    private int currentPage = 0;
    List<Fragment> fragments;

    @Override
    public void initViews() {
        ImmersionBar.with(VipAreaFragment.this).statusBarView(flTop).statusBarDarkFont(true).init();
        setupViewPager();
        if (UserManager.getInstance().getIsVip()==1){
            tvOpenVip.setVisibility(View.GONE);
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            ImmersionBar.with(VipAreaFragment.this).statusBarDarkFont(true).init();
        }
    }
    private void setupViewPager() {
        String[] titles = new String[]{"免费抢聊", "私密视频", "秘密偷听"};
        fragments = TabFactory.getCommunityFragments();

        vpVip.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment;
                // Position 2 gets a new SecrekFragment on every getItem call instead of the list
                // entry, so it appears only when the list holds at least three fragments.
                if (position == 2) {
                    fragment = SecrekFragment.newInstance();
                } else {
                    fragment = fragments.get(position);
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // The page count comes from the factory list, while the titles array names three
                // tabs.
                return fragments.size();
            }
        });

        tlVipTitle.setViewPager(vpVip, titles);
        vpVip.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP: the previous title drops to 15dp and the
                // selected one rises to 20dp. Moving from tab 0 to tab 2, for example, shrinks tab
                // 0 and enlarges tab 2.
                tlVipTitle.getTitleView(currentPage).setTextSize(1, 15);
                tlVipTitle.getTitleView(position).setTextSize(1, 20);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置默认选项卡文字大小
        tlVipTitle.getTitleView(0).setTextSize(1, 20);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip_area;
    }


    @OnClick(R.id.tv_open_vip)
    public void onViewClicked() {
        // A tap that follows the previous one too quickly is ignored before the VIP center opens.
        if (ClickUtil.isFastClick()) return;
        VipCenterActivity.start(getActivity());
    }
}
