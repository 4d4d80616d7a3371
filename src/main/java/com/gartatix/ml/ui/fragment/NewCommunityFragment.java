/*
 * Shows a community screen with two tabs, each a page holding a pull-to-refresh list. initViews
 * registers with EventBus, inflates both pages, attaches a list adapter to each page and starts
 * its first load, then links the tab strip to the pager. That order is required because the
 * recyclers and refresh layouts exist only once the pages are inflated. The camera button leads to
 * publishing, with an authentication check for users whose sex is not 1. A DragDropEvent asking
 * for a refresh reloads the first tab.
 */
package com.gartatix.ml.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.media.CertifyHelper;
import com.gartatix.ml.base.WCBaseFragment;
import com.gartatix.ml.bean.ErrorMessage;
import com.gartatix.ml.bean.TabEntity;
import com.gartatix.ml.bean.UserAuthentication;
import com.gartatix.ml.event.DragDropEvent;
import com.gartatix.ml.ui.adapter.CommunityAdapter;
import com.gartatix.ml.ui.adapter.GiftPagerAdapter;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.view.ItemDecorationFactory;
import com.gartatix.ml.view.dialog.AttestationDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCommunityFragment extends WCBaseFragment {

    @BindView(R.id.fl_top)
    FrameLayout flTop;
    @BindView(R.id.tl_community_title)
    SlidingTabLayout tlCommunityTitle;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Not bound by ButterKnife. It is set in createDynamicPage from the freshly inflated page.
     */
    EasyRefreshLayout dynamicRefresh;
    RecyclerView dynamicRecycler;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;

    private CommunityAdapter dynamicAdapter;
    private CommunityAdapter circleAdapter;

    /**
     * Set in createCirclePage, in the same way as the dynamic pair.
     */
    EasyRefreshLayout circleRefresh;
    RecyclerView circleRecycler;
    /**
     * Index of the tab whose title is currently enlarged. It starts at 0 to match initTabs.
     */
    private int currentTab = 0;
    private List<View> pageViews = new ArrayList<>();

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        setStatusBarDark(flTop);
        initViewPager();
        initRecyclers();
        initTabs();

        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sex 1 opens the publish hint directly. Any other value goes through the
                // authentication check first.
                if (UserManager.getUserInfo().getSex() != 1){
                    checkAuthAndPublish();
                }else {
                    PublishHintFragment.show(getFragmentManager());
                }
            }
        });
    }

    /**
     * The page order fixes the tab indexes: 0 is the dynamic list and 1 the circle list, matching
     * the title order in initTabs.
     */
    private void initViewPager() {
        pageViews.add(createDynamicPage());
        pageViews.add(createCirclePage());
        GiftPagerAdapter pagerAdapter = new GiftPagerAdapter(pageViews);
        viewpager.setAdapter(pagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                // Returns early when the page is already current, so its title is not shrunk and
                // then regrown.
                if (currentTab == position) return;
                // Moving from page 0 to 1, for example, sets title 0 back to 15 dp and title 1 to
                // 20 dp.
                tlCommunityTitle.getTitleView(currentTab).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tlCommunityTitle.getTitleView(position).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tlCommunityTitle.setCurrentTab(position);
                currentTab = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initTabs() {
        String[] titles = new String[]{"动态", "朋友圈"};
        ArrayList<TabEntity> customTabEntities = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            customTabEntities.add(new TabEntity(titles[i], R.mipmap.icon, R.mipmap.icon));
        }
        tlCommunityTitle.setViewPager(viewpager, titles);
        // Enlarges the first title at start so it matches currentTab being 0 before any page
        // change.
        tlCommunityTitle.getTitleView(0).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    }

    private void initRecyclers() {
        // Uses the recyclers created by the page factories, so initViewPager must run before this
        // method.
        Context context = dynamicRecycler.getContext();
        dynamicRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        circleRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The two adapters differ only in this second argument ("true" here, "false" for the
        // circle list) and in the refresh layout their callbacks drive.
        dynamicAdapter = new CommunityAdapter(getActivity(), String.valueOf(true), new ArrayList<>()) {
            @Override
            public void onLoadFinished() {
                // Ends both the pull-refresh and load-more indicators, whichever one was running.
                dynamicRefresh.refreshComplete();
                dynamicRefresh.loadMoreComplete();
            }

            @Override
            public void setLoadMoreEnabled(boolean hasMore) {
                // When there is no more data, load-more is switched off for this list.
                dynamicRefresh.setLoadMoreModel(hasMore ? LoadModel.COMMON_MODEL : LoadModel.NONE);
            }

            @Override
            public void showMoreMenu(int circleId) {
                ReportFragment.showReport(getFragmentManager(), String.valueOf(circleId));
            }
        };
        dynamicAdapter.setEmptyView(ItemDecorationFactory.getInstance().create(context));
        dynamicRecycler.setAdapter(dynamicAdapter);
        // Lets the adapter receive this refresh layout's pull and load-more events.
        dynamicRefresh.addEasyEvent(dynamicAdapter);
        // Starts the first load at once instead of waiting for a pull.
        dynamicAdapter.onRefreshing();
        circleAdapter = new CommunityAdapter(getActivity(), String.valueOf(false), new ArrayList<>()) {
            @Override
            public void onLoadFinished() {
                circleRefresh.refreshComplete();
                circleRefresh.loadMoreComplete();
            }

            @Override
            public void setLoadMoreEnabled(boolean hasMore) {
                circleRefresh.setLoadMoreModel(hasMore ? LoadModel.COMMON_MODEL : LoadModel.NONE);
            }

            @Override
            public void showMoreMenu(int circleId) {
                ReportFragment.showReport(getFragmentManager(),String.valueOf(circleId));
            }
        };
        circleAdapter.setEmptyView(ItemDecorationFactory.getInstance().create(context));
        circleRecycler.setAdapter(circleAdapter);
        circleRefresh.addEasyEvent(circleAdapter);
        circleAdapter.onRefreshing();

    }

    /**
     * 论坛数据刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(DragDropEvent event) {
        // Only the first tab reloads. The null check covers an event that arrives before
        // initRecyclers has created the adapter.
        if (event.needRefresh() && dynamicAdapter != null) {
            dynamicAdapter.onRefreshing();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each call inflates a new copy of the shared page layout and overwrites the stored refresh
     * and recycler references.
     */
    public View createDynamicPage() {
        View view = View.inflate(getActivity(), R.layout.view_refresh_recycleview, null);
        dynamicRefresh = (EasyRefreshLayout) view.findViewById(R.id.refresh);
        dynamicRecycler = (RecyclerView) view.findViewById(R.id.rcy_dynamic);
        return view;
    }

    public View createCirclePage() {
        View view = View.inflate(getActivity(), R.layout.view_refresh_recycleview, null);
        circleRefresh = (EasyRefreshLayout) view.findViewById(R.id.refresh);
        circleRecycler = (RecyclerView) view.findViewById(R.id.rcy_dynamic);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_community;
    }

    public void checkAuthAndPublish() {
        ApiClient.checkAuthentication(new JsonCallback<UserAuthentication>(UserAuthentication.class) {
            @Override
            public void onSuccess(UserAuthentication response) {
                // Code 1003 opens the publish hint. Any other code shows the authentication
                // dialog.
                if (response.getCode() == 1003){
                    PublishHintFragment.show(getFragmentManager());
                }else {
                    showAuthDialog();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // Parses the error body as an ErrorMessage. A parse failure or a null result ends
                // here without any message.
                String error = response.body();
                ErrorMessage errorMessage = null;
                try {
                    errorMessage = new Gson().fromJson(error, ErrorMessage.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (errorMessage == null){
                    return;
                }
                // Error "10001" also opens the publish hint. Other errors show their message as a
                // toast.
                if ("10001".equals(errorMessage.getError())){
                    PublishHintFragment.show(getFragmentManager());

                }else {
                    showToast(errorMessage.getMsg());
                }
            }

        });
    }

    /**
     * Dims the window to 0.7 while the dialog is shown and restores full opacity when it is
     * dismissed. Submitting starts certification through CertifyHelper.
     */
    private void showAuthDialog() {
        AttestationDialog shareFriendsDialog = new AttestationDialog(getActivity()) {
            @Override
            public void onSubmit() {
                CertifyHelper.getInstance().startCertify(getActivity());
            }
        };
        shareFriendsDialog.showWithGravity(Gravity.CENTER, false);
        shareFriendsDialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setWindowAlpha(1.0f);
                    }
                });
        shareFriendsDialog.show();
        setWindowAlpha(0.7f);
    }

    }
