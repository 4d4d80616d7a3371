/*
 * Home screen with two tabs. Each tab is a VideoListFragment child (index 0 built with 1, index 1
 * built with 2), and both sit in home_fl_container. Switching shows one child and hides the other
 * rather than replacing it, so both keep their state. The list fragments, the child tags
 * "home_child_<index>" and currentIndex must stay in step: addFragments fills them, switchFragment
 * moves between them, and onViewClicked ties each switch to a PlayStateEvent, a release of all GSY
 * videos and a restyle of the tabs, which in turn posts a TabChangeEvent.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gartatix.ml.R;
import com.gartatix.ml.event.PlayStateEvent;
import com.gartatix.ml.event.TabChangeEvent;
import com.gartatix.ml.ui.fragment.base.BaseFragment;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment  {

    @BindView(R.id.home_fl_container)
    FrameLayout homeFlContainer;
    @BindView(R.id.home_tv_tuijian)
    TextView homeTvTuijian;
    @BindView(R.id.home_tv_zuixin)
    TextView homeTvZuixin;
    @BindView(R.id.home_bar)
    RelativeLayout homeBar;
    @BindView(R.id.home_shade)
    ImageView homeShade;
    @BindView(R.id.home_view1)
    View homeView1;
    /**
     * The list order defines each child's index, and that index is also the numeric suffix of the
     * child's tag.
     */
    private Fragment latestFragment;
    private Fragment recommendFragment;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index into fragments of the child currently shown. It guards against re-switching to the
     * same tab.
     */
    private int currentIndex = 0;
    Unbinder unbinder;

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();

        // homeBar is registered as the title bar so ImmersionBar offsets it below the status bar.
        immersionBar.titleBar(homeBar).init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container,
                false);
        // The Unbinder is kept so that onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void initView() {
        // The tab style is applied before the children are added, and it posts the initial
        // TabChangeEvent for index 0.
        updateTabStyle(0);
        addFragments();
    }

    @Override
    public void loadData() {
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the status-bar font is re-applied, dark for indices 2 and 3 and light
        // otherwise. When hidden, every GSY video is released so playback stops off-screen.
        if (!hidden) {
            if ((currentIndex == 2 || currentIndex == 3)) {
                immersionBar.statusBarDarkFont(true).init();
            } else {

                immersionBar.statusBarDarkFont(false).init();
            }

        } else {
            GSYVideoManager.releaseAllVideos();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Children are first looked up by tag, because after a state restore the child FragmentManager
     * already holds them; creating new ones would stack duplicates in the container. Only the
     * recommend child is added up front. The latest child is added on its first switch, or hidden
     * if it was restored.
     */
    private void addFragments() {
        FragmentManager fm = getChildFragmentManager();
        recommendFragment = fm.findFragmentByTag("home_child_0");
        latestFragment = fm.findFragmentByTag("home_child_1");
        if (recommendFragment == null) {
            recommendFragment = VideoListFragment.newInstance(1);
        }
        if (latestFragment == null) {
            latestFragment = VideoListFragment.newInstance(2);
        }

        fragments.clear();
        fragments.add(recommendFragment);
        fragments.add(latestFragment);
        // Reset to 0 to match the transaction below, which always shows the recommend child.
        currentIndex = 0;

        FragmentTransaction ft = fm.beginTransaction();
        if (recommendFragment.isAdded()) {
            ft.show(recommendFragment);
        } else {
            ft.add(R.id.home_fl_container, recommendFragment, "home_child_0");
        }
        if (latestFragment.isAdded()) {
            ft.hide(latestFragment);
        }
        ft.commit();

    }

    /**
     * 切换显示的子Fragment
     */
    public void switchFragment(int index) {
        // index must be 0 or 1, or fragments.get throws. For example, switching from 0 to 1 the
        // first time adds the latest child with tag "home_child_1" and hides the recommend child.
        // commitAllowingStateLoss avoids an exception if the state was already saved.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment targetFragment = fragments.get(index);
        Fragment currentFragment = fragments.get(currentIndex);
        if (targetFragment.isAdded()) {
            ft.show(targetFragment).hide(currentFragment).commitAllowingStateLoss();
        } else {
            ft.add(R.id.home_fl_container,targetFragment, "home_child_" + index).hide(currentFragment).commitAllowingStateLoss();
        }
        // currentIndex changes as soon as the transaction is scheduled, before it has actually
        // run.
        currentIndex = index;
    }

    /***
     * 设置tab样式
     */
    public void updateTabStyle(int index) {
        // The selected tab gets white 18sp text and the other gets trans_85_white 16sp. Any other
        // index leaves the styles unchanged but still posts the event.
        if (index == 0) {
            homeTvTuijian.setTextColor(getResources().getColor(R.color.white));
            homeTvZuixin.setTextColor(getResources().getColor(R.color.trans_85_white));
            homeTvTuijian.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            homeTvZuixin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            homeBar.setBackgroundColor(getResources().getColor(R.color.transparent));
            homeShade.setVisibility(View.VISIBLE);

        } else if (index == 1) {
            homeTvTuijian.setTextColor(getResources().getColor(R.color.trans_85_white));
            homeTvZuixin.setTextColor(getResources().getColor(R.color.white));
            homeTvTuijian.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            homeTvZuixin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            homeBar.setBackgroundColor(getResources().getColor(R.color.transparent));

            homeShade.setVisibility(View.VISIBLE);

        }

        EventBus.getDefault().post(new TabChangeEvent(index));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views are cleared after the base class has torn down the view.
        unbinder.unbind();
    }

    // 事件处理
    @OnClick({R.id.home_tv_tuijian, R.id.home_tv_zuixin})
    public void onViewClicked(View view) {
        // Taps on the tab that is already selected do nothing. Otherwise the order is: post the
        // PlayStateEvent (1 for recommend, 2 for latest), release all videos, switch the child,
        // then restyle.
        PlayStateEvent evet=null;
        switch (view.getId()) {
            case R.id.home_tv_tuijian:
                if (currentIndex != 0) {
                    evet=new PlayStateEvent(1);
                    EventBus.getDefault().post(evet);
                    GSYVideoManager.releaseAllVideos();
                    switchFragment(0);
                    updateTabStyle(0);

                }
                break;
            case R.id.home_tv_zuixin:
                if (currentIndex != 1) {
                    evet=new PlayStateEvent(2);
                    EventBus.getDefault().post(evet);
                    GSYVideoManager.releaseAllVideos();
                    switchFragment(1);
                    updateTabStyle(1);

                }
                break;

        }
    }



}
