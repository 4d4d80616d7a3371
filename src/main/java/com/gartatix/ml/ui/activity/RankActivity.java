/*
 * Shows the ranking screen as two tabs over a ViewPager, each page a RankFragment built with 1 or
 * 2 and titled from tabTitles in the same order. initView builds the fragments first and only then
 * sets the adapter and links the SlidingTabLayout, because the adapter reads the fragments list.
 * The back icon finishes the activity.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.ui.fragment.RankFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 魅力排行
 */

public class RankActivity extends BaseActivity {

    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.layout_topbar_iv_right)
    ImageView layoutTopbarIvRight;
    @BindView(R.id.stl)
    SlidingTabLayout stl;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;

    private Fragment firstFragment;
    private Fragment secondFragment;
    private RankPagerAdapter pagerAdapter;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Title i labels fragments.get(i), so both must keep the same length and order.
     */
    private final String[] tabTitles = {"魅力榜", "壕气榜"};

    public static void start(Activity context) {
        Intent intent = new Intent(context, RankActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar
                .reset()
                .titleBar(R.id.topbar)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        // The argument is the only difference between the two pages: page 0 gets 1, page 1 gets 2.
        firstFragment = RankFragment.newInstance(1);
        secondFragment = RankFragment.newInstance(2);
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        pagerAdapter = new RankPagerAdapter(getSupportFragmentManager());
        vpContainer.setAdapter(pagerAdapter);
        // Must follow setAdapter: setViewPager needs the pager's adapter already set and one title
        // per page.
        stl.setViewPager(vpContainer, tabTitles);
    }

    @Override
    public void initData() {
    }


    @OnClick(R.id.layout_topbar_iv_left)
    public void onViewClicked() {
        finish();
    }

    /**
     * Serves the prebuilt fragments and keeps them alive by showing and hiding them through the
     * FragmentManager instead of detaching them.
     */
    class RankPagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fragmentManager;

        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance from the list each time, so a page's fragment is never
            // rebuilt.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super adds the fragment, or reattaches the one the FragmentManager already holds for
            // this position; show() undoes an earlier hide().
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            // super is not called, so the fragment stays attached and keeps its view; it is only
            // hidden until instantiateItem shows it again.
            fragmentManager.beginTransaction().hide(fragment).commit();
        }

        @Override
        public int getCount() {
            // Two after initView; zero before, because the list starts empty.
            return fragments == null ? 0 : fragments.size();
        }
    }

}
