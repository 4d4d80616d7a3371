/*
 * List screen of secret posts that also refreshes the signed-in user's cached profile. initViews
 * first starts the profile request, then builds the adapter, hooks it to the pull-to-refresh
 * layout and triggers the first refresh. The profile comes from UserManager on first use; when the
 * request returns, it is replaced and saved through saveOrUpdate, keyed on userId.
 */
package com.gartatix.ml.ui.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;

import com.ajguan.library.EasyRefreshLayout;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.base.WCBaseFragment;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.media.MusicPlayerHelper;
import com.gartatix.ml.ui.activity.AskSecrekActivity;
import com.gartatix.ml.ui.adapter.SecrekAdapter2;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.view.ItemDecorationFactory;

import java.util.ArrayList;

/**
 * 小姐姐的秘密
 */
public class SmallSecrekFragment extends WCBaseFragment {

    @BindView(R.id.rcy_small_secrek)
    RecyclerView rcySmallSecrek;
    @BindView(R.id.refresh_small_secrek)
    EasyRefreshLayout refreshSmallSecrek;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    public static final String KEY_IS_VIP = "isvip";
    public static final String KEY_IS_HOST = "isHost";

    private SecrekAdapter2 secrekAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smallsecrek;
    }

    @Override
    public void initViews() {
        loadUserInfo();
        setupList();
    }

    private void setupList(){

        nestedScrollView.setSmoothScrollingEnabled(true);
        secrekAdapter = new SecrekAdapter2(new ArrayList<>(), getActivity()) {
            @Override
            public void askUser(int position,String userId) {

                // Taps are ignored once the host activity is gone, so no screen is started from a
                // detached fragment.
                if(SmallSecrekFragment.this.isActivityGone()){
                    return;
                }

                AskSecrekActivity.start(SmallSecrekFragment.this.getActivity(), userId);
            }

            @Override
            public void bindVoice(String url, ImageView voiceImage, boolean isMine) {
                MusicPlayerHelper.getInstance().playVoiceWithView(url, voiceImage);
            }

            // Ends both the refresh and the load-more indicators so neither keeps spinning after a
            // failed load.
            @Override
            public void onLoadFailed() {
                refreshSmallSecrek.refreshComplete();
                refreshSmallSecrek.loadMoreComplete();
            }
        };

        secrekAdapter.setEmptyView(ItemDecorationFactory.getInstance().create(rcySmallSecrek.getContext()));
        // The adapter is the refresh layout's event handler, so pull and load-more gestures go to
        // it; onRefreshing below starts the first load.
        refreshSmallSecrek.addEasyEvent(secrekAdapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcySmallSecrek.setLayoutManager(layoutManager);
        rcySmallSecrek.setAdapter(secrekAdapter);
        secrekAdapter.onRefreshing();
    }

    private UserInfoBean userInfo;

    /**
     * Takes the user from UserManager lazily and caches it. loadUserInfo expects a non-null result
     * here so it can read getUserId.
     */
    public UserInfoBean getUserInfo(){
        if(userInfo == null){
            userInfo = UserManager.getUserInfo();
        }
        return userInfo;
    }

    public void loadUserInfo(){

        ApiClient.getUserInfo(getUserInfo().getUserId(), new JsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(UserInfoBean userInfo) {
                // The response replaces the cached user and is saved with saveOrUpdate, matching
                // the row by userId.
                SmallSecrekFragment.this.userInfo = userInfo;
                SmallSecrekFragment.this.userInfo.saveOrUpdate("userId = ?", userInfo.getUserId());
            }
        });
    }
}
