/*
 * Shows a two-column grid of users four at a time and moves to the next four every eight seconds,
 * driven by the ticks of a bound Chronometer. loadUserList fetches the whole list, and its
 * callback shows the first page and starts the timer. Each tick past the interval calls nextPage,
 * which walks userList by pageIndex until it runs past the end, then stops the timer, resets the
 * index and fetches the list again. The timer runs only while the fragment is resumed and visible,
 * and each call attempt is checked against the current user's getIsVip value before a
 * CallHintDialog is shown.
 */
package com.gartatix.ml.ui.fragment;

import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Chronometer;

import butterknife.BindView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.api.ListCallback;
import com.gartatix.ml.base.WCBaseFragment;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.media.CallHintDialog;
import com.gartatix.ml.ui.adapter.UserGridAdapter;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.view.ItemDecorationFactory;

import java.util.ArrayList;
import java.util.List;

public class RobToChatFragment extends WCBaseFragment {


    @BindView(R.id.rcy_robtochat)
    RecyclerView rcyRobtochat;
    @BindView(R.id.chronometer)
    Chronometer chronometer;
    /**
     * Users per page, and also the most items nextPage ever returns.
     */
    private final int pageSize = 4;

    private List<UserInfoBean> userList = new ArrayList<>();
    private UserGridAdapter chatAdapter;
    /**
     * Compared in milliseconds against the chronometer's elapsed time since its base.
     */
    private long refreshIntervalMs = 8 * 1000;//八秒刷新一次数据
    /**
     * Latest user from loadUserInfo; while it is still null, getCurrentUser falls back to
     * UserManager.
     */
    private UserInfoBean userInfo;
    /**
     * nextPage multiplies this by pageSize to find the first item of the page it returns next.
     */
    private int pageIndex = 0;//用户页面索引

    public static RobToChatFragment newInstance() {
        return new RobToChatFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_robtochat;
    }

    @Override
    public void initViews() {
        // The adapter must exist before loadUserList runs, because that callback passes pages to
        // chatAdapter.
        initAdapter();
        loadUserList();
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer cArg) {
                // Milliseconds since the base was last set. The base is reset after each page
                // change, so a page stays about refreshIntervalMs. Chronometer.start does not move
                // the base, so after a stop longer than the interval the first tick changes the
                // page at once.
                long time = SystemClock.elapsedRealtime() - cArg.getBase();
                if (time > refreshIntervalMs) {
                    chatAdapter.setNewData(nextPage());//刷新用户面板
                    cArg.setBase(SystemClock.elapsedRealtime());
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the rotation. Showing again refetches the current user, so the VIP check
        // uses fresh data, and restarts the timer.
        if (hidden) {
            stopTimer();
        } else {
            loadUserInfo();
            startTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    private void startTimer() {
        if (chronometer != null) {
            chronometer.start();
        }
    }

    private void stopTimer() {
        if (chronometer != null) {
            chronometer.stop();//停止计时
        }
    }

    private void initAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(rcyRobtochat.getContext(),2, GridLayoutManager.VERTICAL, false);
        rcyRobtochat.setLayoutManager(layoutManager);
        chatAdapter = new UserGridAdapter(userList) {
            @Override
            public void onCallClick(String userId, boolean isFree, String actionType) {
                // Only actionType "0" is gated: when getIsVip is not 1 the user gets the top-up
                // hint and no dialog. Other action types go through for every user.
                if (getCurrentUser().getIsVip() != 1 && "0".equals(actionType)){//判断当前用户是否为会员
                    TopUpHintFragment.showHint(getFragmentManager(),true, "\u60a8\u5f53\u524d\u4e3a\u975eVIP\u7528\u6237\uff0c\u6682\u65f6\u65e0\u6cd5\u63a5\u901a");
                    return;
                }
                // The shared dialog is marked charged when the target is not free, then shown for
                // that userId.
                CallHintDialog dialog = CallHintDialog.getInstance();
                dialog.setCharged(!isFree);
                dialog.show(userId, getActivity());
            }
        };
        chatAdapter.openLoadAnimation();
        chatAdapter.openLoadAnimation(5);
        chatAdapter.setEmptyView(ItemDecorationFactory.getInstance().create(rcyRobtochat.getContext()));
        rcyRobtochat.setAdapter(chatAdapter);
    }
    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        ApiClient.getUserInfo((String) SpUtils.get("user_id", ""), new JsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                userInfo = userInfoBean;
            }

        });
    }
    /**
     * Falls back to UserManager's stored user when loadUserInfo has not yet returned.
     */
    private UserInfoBean getCurrentUser() {
        if (userInfo == null) {
            userInfo = UserManager.getUserInfo();
        }
        return userInfo;
    }

    /**
     * 加载所有用户信息
     */
    private void loadUserList() {
        ApiClient.getUserList(new ListCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(List<UserInfoBean> list) {
                 // Replaces the list outright. Before a reload, nextPage has already set pageIndex
                 // back to 0, so the new list is shown from item 0.
                 userList = list;
                 // An empty list is loaded again at the next tick, not at once by nextPage.
                 if (!list.isEmpty()) chatAdapter.setNewData(nextPage());
                 // Restarts ticking after nextPage stopped it for the reload; the base is not
                 // reset here.
                 startTimer();//恢复定时器
            }
        });
    }

    /**
     * 返回下一页的用户信息没有数据则重新加载数据
     */
    private List<UserInfoBean> nextPage(){
        // With 10 users: pageIndex 0 gives items 0-3 and 1 gives items 4-7. pageIndex 2 gives
        // start 8 and end 12, so the partial branch returns items 8 and 9. pageIndex 3 gives start
        // 12, which is at or past 10, so the list is reloaded and an empty page is returned.
        int startIndex = pageIndex*pageSize;
        int endIndex = startIndex+pageSize;
        // Holds the item count, not a number of pages.
        int totalPage = userList.size();
        List<UserInfoBean> nextPage = new ArrayList<>();
        if ((startIndex >= totalPage)) {//分页不满足 切换
            pageIndex = 0;//页数清零
            // With the timer stopped, no tick pages through the old list while the reload is
            // pending; loadUserList's callback starts it again.
            stopTimer();//停止计时器  重新加载数据
            loadUserList();//加载数据
            // The empty page clears the grid until the reloaded list arrives, and pageIndex is not
            // advanced.
            return nextPage;
        } else if ((endIndex > totalPage) && (startIndex < totalPage)) {
            for (int index = startIndex; index < totalPage; index++) {
                nextPage.add(userList.get(index));
            }
        } else {
            for (int index = startIndex; index < endIndex; index++) {
                nextPage.add(userList.get(index));
            }
        }
        // Reached only when a non-empty page is returned.
        pageIndex++;
        return nextPage;
    }
}
