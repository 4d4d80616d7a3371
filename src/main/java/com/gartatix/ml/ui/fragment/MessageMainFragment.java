/*
 * Hosts the message tabs in a ViewPager driven by a SlidingTabLayout, with the pages supplied by
 * TabFactory and a search icon that opens SearchActivity. Tab titles are matched to pages by
 * index, so the order of the titles array must follow the order of the list TabFactory returns.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseFragment;
import com.gartatix.ml.media.TabFactory;
import com.gartatix.ml.ui.activity.SearchActivity;

import java.util.List;

/**
 * 消息主页：消息、关注、礼物墙、礼物榜四个标签页，右上角搜索用户
 */
public class MessageMainFragment extends WCBaseFragment {

    @BindView(R.id.tl_message_title)
    SlidingTabLayout tl_message_title;
    @BindView(R.id.fl_top)
    FrameLayout flTop;
    @BindView(R.id.vp_message)
    ViewPager vp_message;

    private List<Fragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_main;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).statusBarView(flTop).statusBarDarkFont(true).init();
        String[] titles = new String[]{"消息", "关注", "礼物墙", "礼物榜"};
        fragments = TabFactory.getMessageFragments();
        // Pages are managed by the child fragment manager, so they belong to this fragment rather
        // than to the activity.
        vp_message.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // A limit equal to the page count keeps every page alive. With four pages, any tab is at
        // most three away from the current one, so switching tabs never destroys and recreates a
        // page.
        vp_message.setOffscreenPageLimit(fragments.size());
        tl_message_title.setViewPager(vp_message, titles);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again. It re-initialises the bar with dark
        // icons, this time without the flTop status-bar view used in initViews.
        if (!hidden) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }

    @OnClick(R.id.iv_search)
    public void onViewClicked() {
        SearchActivity.start(getActivity());
    }
}
