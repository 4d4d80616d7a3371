/*
 * Shows whether the user takes voice and video calls, and the per-minute price of each, read from
 * the cached user info. Tapping a switch row sends the flipped value to updateUserInfo. Once the
 * server accepts it, the value is written into the cached user info, saved, and the page redrawn.
 * The price rows open the detail screen with 1 for voice or 2 for video.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.util.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 通话设置：是否接听语音、视频通话（1接听，2不接听），以及两者当前的收费档位；点击收费一行进入选档页面
 */
public class CallSettingActivity extends BaseActivity {

    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.layout_topbar_tv_right)
    TextView layoutTopbarTvRight;
    @BindView(R.id.tv_callprice)
    TextView tvCallprice;
    @BindView(R.id.iv_callbtn)
    ImageView ivCallbtn;
    @BindView(R.id.ll_iscall)
    LinearLayout llIscall;
    @BindView(R.id.tv_videoprice)
    TextView tvVideoprice;
    @BindView(R.id.iv_videobtn)
    ImageView ivVideobtn;
    @BindView(R.id.ll_isvideo)
    LinearLayout llIsvideo;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.ll_call)
    LinearLayout llCall;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CallSettingActivity.class));
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_setting;
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("通话设置");
    }

    /**
     * The price tier is chosen on the detail screen, so the user is loaded again on every return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserManager.fetchUserInfo(new UserManager.UserInfoCallback() {
            @Override
            public void onSuccess() {
                showUserInfo();
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }
        });
    }

    private void showUserInfo() {
        UserInfoBean userInfo = UserManager.getUserInfo();
        // The fetch may finish after the page is closing, or when no user is cached. Nothing is
        // drawn in either case.
        if (userInfo == null || isFinishing()) {
            return;
        }
        // Only the value 1 shows the switch as on. Any other value, 2 included, shows it off.
        ivCallbtn.setImageResource(userInfo.getIsCall() == 1 ? R.mipmap.slidebtn_open : R.mipmap.slidebtn_close);
        ivVideobtn.setImageResource(userInfo.getIsVideo() == 1 ? R.mipmap.slidebtn_open : R.mipmap.slidebtn_close);
        // The stored number is followed by the per-minute coin label, so 5 shows as "5金币/分钟".
        tvCallprice.setText(userInfo.getChatPrice() + "金币/分钟");
        tvVideoprice.setText(userInfo.getVideoPrice() + "金币/分钟");
    }

    @OnClick({R.id.layout_topbar_iv_left, R.id.ll_iscall, R.id.ll_isvideo, R.id.ll_call, R.id.ll_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.ll_iscall:
                toggleSwitch(1);
                break;
            case R.id.ll_isvideo:
                toggleSwitch(2);
                break;
            case R.id.ll_call:
                // The detail screen takes the type first, then the activity to start from.
                CallSettingDetailActivity.start(1, this);
                break;
            case R.id.ll_video:
                CallSettingDetailActivity.start(2, this);
                break;
        }
    }

    /**
     * 1 is voice, 2 video. The new value is saved only after the server accepts it.
     */
    private void toggleSwitch(final int type) {
        final UserInfoBean userInfo = UserManager.getUserInfo();
        if (userInfo == null) {
            return;
        }
        // Flips the current value: 1 becomes 2, and anything else, whether 2 or unset, becomes 1.
        // For example, isCall 1 sends isCall=2.
        final int state = (type == 1 ? userInfo.getIsCall() : userInfo.getIsVideo()) != 1 ? 1 : 2;
        Map<String, String> params = new HashMap<>();
        // Only the one changed key is sent, with its value as a string.
        params.put(type == 1 ? "isCall" : "isVideo", String.valueOf(state));
        ApiRequests.updateUserInfo(userInfo.getUserId(), params, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                // Written into the same user info object that was read before the request, then
                // saved so the cached copy matches the server.
                if (type == 1) {
                    userInfo.setIsCall(state);
                } else {
                    userInfo.setIsVideo(state);
                }
                userInfo.save();
                // Redraws from the updated user info, so the switch shows its new state.
                showUserInfo();
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the cached value is left as it was, so the switch keeps its old look.
                showToast(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
