/*
 * Screen showing the logged-in user's own community posts. It sets a top bar title and a camera
 * button, then places a MyCommunityFragment built from the current user id into the container. The
 * back arrow closes the screen, and the camera button opens the publish hint dialog through the
 * support fragment manager.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.ui.fragment.MyCommunityFragment;
import com.gartatix.ml.ui.fragment.PublishHintFragment;
import com.gartatix.ml.util.UserManager;

/**
 * "我的动态" 页面
 */
public class MyCommunityActivity extends BaseActivity {
    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.layout_topbar_iv_right)
    ImageView layoutTopbarIvRight;
    @BindView(R.id.layout_topbar_tv_right)
    TextView layoutTopbarTvRight;
    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Launches the screen with a plain explicit intent and no extras; the user id is read later
     * from UserManager.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyCommunityActivity.class));
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // reset drops bar settings from earlier calls before the top bar view is fitted under the
        // status bar with dark status icons.
        immersionBar.reset()
            .titleBar(R.id.topbar)
            .statusBarDarkFont(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_community_fragment;
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("我的动态");
        layoutTopbarIvRight.setImageResource(R.mipmap.camera_icon3);
        layoutTopbarIvRight.setVisibility(View.VISIBLE);
        // The user id is read when the view is set up, so the fragment shows whoever is logged in
        // at that moment.
        getSupportFragmentManager().beginTransaction().add(R.id.container,
                MyCommunityFragment.newInstance(UserManager.getInstance().getUserId())).commit();
    }

    @Override
    public void initData() {

    }

    @OnClick({ R.id.layout_topbar_iv_left, R.id.layout_topbar_iv_right })
    public void onViewClicked(View view) {
        // Only the two ids listed in the OnClick annotation reach this switch, so there is no
        // default branch.
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.layout_topbar_iv_right:
                PublishHintFragment.show(getSupportFragmentManager());
                break;
        }
    }
}
