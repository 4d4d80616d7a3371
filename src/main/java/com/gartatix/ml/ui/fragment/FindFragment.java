/*
 * Hosts a five-page ViewPager with a sliding tab strip: four FindNewFragment pages created with
 * types 1 to 4, then one ConcernFragment page. Refresh requests reach the pages through EventBus:
 * a RefreshTabEvent received here, or a reselect of the current tab, is turned by postTabEvent
 * into a PageRefreshEvent carrying that page's type or, for the last tab, a ConcernRefreshEvent.
 * The pager adapter keeps its pages attached and only shows or hides them. The floating image view
 * is visible on the first four pages and gone on the last; a click on it opens a share popup for
 * the current user. The fragment registers on EventBus when its view is created and unregisters
 * when the view is destroyed.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gartatix.ml.R;
import com.gartatix.ml.event.ConcernRefreshEvent;
import com.gartatix.ml.event.PageRefreshEvent;
import com.gartatix.ml.event.RefreshTabEvent;
import com.gartatix.ml.ui.activity.RankActivity;
import com.gartatix.ml.ui.fragment.base.BaseFragment;
import com.gartatix.ml.util.ClickUtil;
import com.gartatix.ml.util.SharePopup;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.log.LogUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindFragment extends BaseFragment {
    @BindView(R.id.vp_container)
    ViewPager vpContainer;
    @BindView(R.id.stl)
    SlidingTabLayout stl;
    Unbinder unbinder;
    @BindView(R.id.iv_rank)
    ImageView ivRank;
    @BindView(R.id.rob_chat_main_image)
    View rob_chat_main_image;
    /**
     * Five titles, one for each entry in fragments and in the same order; the tab strip pairs them
     * with pages by index, so adding a page needs a title here as well.
     */
    private final String[] tabTitles = {"\u89c6\u9891\u804a", "\u65b0\u4eba", "\u7537\u795e", "\u5728\u7ebf", "\u5173\u6ce8"};
    /**
     * Filled once in initView and read by position in the adapter, so index n is tab n; the case
     * numbers in postTabEvent and onPageSelected depend on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FindPagerAdapter pagerAdapter;
    private Fragment videoFragment;
    private Fragment newUserFragment;
    private Fragment maleGodFragment;
    private Fragment onlineFragment;
    private Fragment concernFragment;


    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        // Asks the base class's immersion bar to keep the topbar view clear of the status bar and
        // to draw status-bar text dark.
        immersionBar.titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_find, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Paired with the unregister in onDestroyView; EventBus refuses a second register of the
        // same subscriber, so the two must stay balanced across view re-creation.
        EventBus.getDefault().register(this);
        return v;
    }

    /**
     * Runs on the main thread and refreshes whichever tab is current, passing false as the flag
     * where a tab reselect passes true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshTabEvent event) {
        postTabEvent(stl.getCurrentTab(), false);
    }

    @Override
    public void initView() {
        // The numbers 1 to 4 must match the types posted by postTabEvent, because
        // FindNewFragment.onPageEvent reacts only when the event type equals its presenter's type.
        videoFragment = FindNewFragment.newInstance(1);
        newUserFragment = FindNewFragment.newInstance(2);
        maleGodFragment = FindNewFragment.newInstance(3);
        onlineFragment = FindNewFragment.newInstance(4);
        concernFragment = ConcernFragment.newInstance(1);
        fragments.add(videoFragment);
        fragments.add(newUserFragment);
        fragments.add(maleGodFragment);
        fragments.add(onlineFragment);
        fragments.add(concernFragment);


        // The child fragment manager ties the pages to this fragment, so they are kept inside it
        // rather than in the activity's manager.
        pagerAdapter = new FindPagerAdapter(getChildFragmentManager());
        vpContainer.setAdapter(pagerAdapter);
        // Bound after setAdapter so the strip sees the pager's pages; it takes one title per page
        // from tabTitles.
        stl.setViewPager(vpContainer, tabTitles);

        stl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
                LogUtil.log("onTabReselect" + position);
                // A reselect inside the fast-click window is dropped, so rapid taps on the current
                // tab do not post a burst of refreshes; a plain tab switch posts nothing.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                postTabEvent(position, true);
            }
        });

        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 4 is the ConcernFragment page, the only one without the floating image.
                if (position == 4) {
                    setBannerVisible(false);
                } else {
                    setBannerVisible(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Made visible up front because the first page starts out selected and needs the image
        // before any page change is reported.
        rob_chat_main_image.setVisibility(View.VISIBLE);
        rob_chat_main_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePopup sharePopup = new SharePopup(UserManager.getInstance().getUserId(), getActivity());
                sharePopup.show(getView());
            }
        });
    }

    /**
     * Maps a tab position to the event its page listens for. Example: a reselect of tab 2 posts
     * PageRefreshEvent(3, true), which only the page built with newInstance(3) acts on; tab 4
     * posts a ConcernRefreshEvent, and any other position posts nothing.
     */
    private void postTabEvent(int position, boolean refresh) {
        switch (position) {
            case 0:
                EventBus.getDefault().post(new PageRefreshEvent(1, refresh));
                break;
            case 1:
                EventBus.getDefault().post(new PageRefreshEvent(2, refresh));
                break;
            case 2:
                EventBus.getDefault().post(new PageRefreshEvent(3, refresh));
                break;
            case 3:
                EventBus.getDefault().post(new PageRefreshEvent(4, refresh));
                break;
            case 4:
                EventBus.getDefault().post(new ConcernRefreshEvent(refresh));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound view fields to null, and unregistering stops onRefreshEvent from
        // reaching stl after that.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void loadData() {

    }

    /**
     * Reached through the debouncing click listener set up in FindFragment_ViewBinding.
     */
    @OnClick(R.id.iv_rank)
    public void onViewClicked() {
        RankActivity.start(activity);
    }

    /**
     * Serves pages from the prebuilt fragments list and swaps the base class's page removal for
     * show and hide transactions, so a page keeps its views while it is off screen.
     */
    class FindPagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fragmentManager;

        public FindPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }


        @Override
        public Fragment getItem(int position) {
            // The base class calls this only when the fragment manager holds no fragment under the
            // adapter's tag for this position.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // A separate transaction shows the fragment again in case destroyItem hid it earlier;
            // the base class's own transaction still attaches or adds it.
            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The fragment passed in is the one actually shown, which may be a restored instance.
            // super is not called, so the fragment is never detached.
            Fragment fragment = (Fragment) object;
            fragmentManager.beginTransaction().hide(fragment).commit();
        }


        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden image takes no layout space.
     */
    private void setBannerVisible(boolean visible) {
        if (visible)
            rob_chat_main_image.setVisibility(View.VISIBLE);
        else
            rob_chat_main_image.setVisibility(View.GONE);
    }


}
