/*
 * Shows two tabbed pages, 魅等级 and 壕等级, in a ViewPager under a sliding tab strip, with a back
 * button that closes the screen. Both fragments are created once in initView and kept in a list.
 * The pager adapter reads that list by position, and the tab titles are given in the same order.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.ui.fragment.CharmValueFragment;
import com.gartatix.ml.ui.fragment.HaoValueFragment;

import java.util.ArrayList;
import java.util.List;

public class GradeActivity extends WCBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tl_grade_title)
    SlidingTabLayout tlGradeTitle;
    @BindView(R.id.vp_grade)
    ViewPager vpGrade;
    @BindView(R.id.fl_top)
    FrameLayout flTop;
    /**
     * The list order must match the titles array in initView, because page i is labelled with
     * title i.
     */
    List<Fragment> fragments = new ArrayList<>();

    public static void start(Activity mActivity) {
        // A null activity is ignored, so nothing is started.
        if (mActivity == null) return;

        Intent intent = new Intent(mActivity, GradeActivity.class);
        mActivity.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_grade;
    }

    @Override
    public void initView() {
        statusBarView(flTop);
        String[] parent = new String[]{"魅等级", "壕等级"};

        CharmValueFragment tmpCharmFragment = new CharmValueFragment();
        HaoValueFragment tmpHaoFragment = new HaoValueFragment();

        fragments.add(tmpCharmFragment);
        fragments.add(tmpHaoFragment);

        // getItem returns the instances already built, not new ones, and getCount follows the
        // list, so adding a page means adding both a fragment here and a title.
        vpGrade.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // The title at index 0 labels CharmValueFragment and the title at index 1 labels
        // HaoValueFragment.
        tlGradeTitle.setViewPager(vpGrade, parent);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
