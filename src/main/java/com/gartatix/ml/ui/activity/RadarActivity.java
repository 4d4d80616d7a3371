/*
 * Shows a welcome radar screen: a spinning radar image and an expanding, fading ring loop from
 * initData onward, while a request fetches up to six avatar URLs into the six circle views.
 * Whatever the request's outcome, revealRunnable is posted 2000 ms later and then re-posts itself,
 * popping in one avatar per run and finally showing the message text and the say-hello button. The
 * shared handler ties these together: onDestroy removes the pending runnable and sets the handler
 * to null, and every post checks for null so late callbacks do nothing. Tapping say-hello stores a
 * first-register flag and moves on to MainActivity.
 */
package com.gartatix.ml.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.briveno.util.ActivityStack;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.RandomUtil;
import com.gartatix.ml.util.SpUtils;
import com.briveno.util.StringUtils;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.view.CircleImageView;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达界面 启动动画
 * 启动后加载TOP6 头像进行显示
 */

public class RadarActivity extends BaseActivity {
    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.layout_topbar_iv_right)
    ImageView layoutTopbarIvRight;
    @BindView(R.id.civ_1)
    CircleImageView civ1;
    @BindView(R.id.civ_2)
    CircleImageView civ2;
    @BindView(R.id.civ_3)
    CircleImageView civ3;
    @BindView(R.id.civ_4)
    CircleImageView civ4;
    @BindView(R.id.civ_5)
    CircleImageView civ5;
    @BindView(R.id.civ_6)
    CircleImageView civ6;
    @BindView(R.id.civ_header)
    CircleImageView civHeader;
    @BindView(R.id.iv_radar)
    ImageView ivRadar;
    @BindView(R.id.iv_circle)
    ImageView ivCircle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_sayhello)
    TextView tvSayhello;
    /**
     * Filled in initView in the order civ1 to civ6; revealRunnable indexes into it, so this order
     * is the reveal order.
     */
    private List<CircleImageView> avatarViews = new ArrayList<>();//6个头像
    private List<String> avatarUrls = new ArrayList<>();
    private int revealIndex = 0;//显示头像的index，一次递增，直到6之后，显示消息和打招呼
    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread;
     * onDestroy sets it to null as the stop signal checked before each post.
     */
    private Handler handler = new Handler();
    private ObjectAnimator rotationAnimator;//雷达转动动画
    private AnimatorSet circleAnimatorSet;//雷达扫描的大小动画
    private String userHeader;

    /**
     * 启动雷达界面，同时传入用户头像
     *
     * @param header  头像路径
     * @param context 上下文
     */
    public static void start(String header, Activity context) {
        // The avatar path travels as the "userHeader" extra and is read back in initView.
        Intent intent = new Intent(context, RadarActivity.class);
        intent.putExtra("userHeader", header);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_radar;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Resets the bar settings, pads the topbar below the status bar and asks for dark
        // status-bar text.
        immersionBar.reset()
                .titleBar(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Null when the screen is started without the extra; initData then skips loading the
        // header image.
        userHeader = getIntent().getStringExtra("userHeader");
        layoutTopbarIvLeft.setVisibility(View.GONE);
        layoutTopbarTvTitle.setText("欢迎来到寻寻");
        avatarViews.add(civ1);
        avatarViews.add(civ2);
        avatarViews.add(civ3);
        avatarViews.add(civ4);
        avatarViews.add(civ5);
        avatarViews.add(civ6);
    }


    @Override
    public void initData() {
        if (StringUtils.isNotEmpty(userHeader)) {
            ImageLoader.loadImage(this, userHeader, civHeader);
        }
        // The animations start before the request, so the radar is already moving while the
        // avatars load.
        startRadarAnimation();
        loadRecentContacts();
    }

    /**
     * 雷达底座上的动画 雷达转动 雷达扫描的区域
     */
    private void startRadarAnimation() {
        // One full turn every 2000 ms at constant speed, repeating until onDestroy cancels it.
        rotationAnimator = ObjectAnimator.ofFloat(ivRadar, "rotation", 0f, 360f);
        rotationAnimator.setDuration(2000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();


        // The ring grows from 1x to 7x while its alpha falls from 1 to 0, so each 2000 ms cycle
        // reads as a pulse spreading out and fading.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivCircle, "scaleX", 1.0f, 7f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivCircle, "scaleY", 1.0f, 7f);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator Alpha = ObjectAnimator.ofFloat(ivCircle, "Alpha", 1f, 0);
        Alpha.setRepeatCount(ValueAnimator.INFINITE);
        // Each child repeats on its own; the set only starts them together and gives them one
        // shared duration.
        circleAnimatorSet = new AnimatorSet();
        circleAnimatorSet.play(scaleX).with(scaleY).with(Alpha);
        circleAnimatorSet.setDuration(2000);
        circleAnimatorSet.start();

    }

    /**
     * Each run reveals at most one avatar and schedules the next. Trace: runs with revealIndex 0
     * to 5 animate civ1 to civ6 and step the index; the run that finds 6 animates nothing and
     * shows tvMsg and tvSayhello, ending the chain after seven runs in all.
     */
    private Runnable revealRunnable = new Runnable() {
        @Override
        public void run() {
            //先做显示的动画
            if (revealIndex < avatarViews.size()) {
                // Scaling from 0 to 1 over 600 ms makes the avatar grow out from its centre.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(avatarViews.get(revealIndex), "scaleX", 0f, 1.0f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(avatarViews.get(revealIndex), "scaleY", 0f, 1.0f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleX).with(scaleY);
                animatorSet.setDuration(600);
                animatorSet.start();
                avatarViews.get(revealIndex).setVisibility(View.VISIBLE);
            }
            // Compares with 6 rather than avatarViews.size(); both are 6 once initView has run.
            if (revealIndex < 6) {
                revealIndex = revealIndex + 1;
                if (handler != null) {
                    // The next avatar appears after a pause drawn from RandomUtil.randomInt(600,
                    // 800), in milliseconds.
                    handler.postDelayed(this, RandomUtil.randomInt(600, 800));//头像展示的间隔
                }
            } else {
                //完成后再显示
                tvMsg.setVisibility(View.VISIBLE);
                tvSayhello.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending run stops the reveal chain; nulling the handler makes the later
        // posts in revealRunnable and in the API callbacks skip, since a response can arrive after
        // the screen is gone.
        if (handler != null) {
            handler.removeCallbacks(revealRunnable);
            handler = null;
        }

        if (rotationAnimator != null) {
            // Both animations repeat forever, so they are cancelled here; they would otherwise
            // keep running.
            rotationAnimator.cancel();
            rotationAnimator = null;
        }

        if (circleAnimatorSet != null) {
            circleAnimatorSet.cancel();
            circleAnimatorSet = null;
        }
    }

    @OnClick(R.id.tv_sayhello)
    public void onViewClicked() {
        enterMain();
    }

    /**
     * 请求 TOP6 头像
     */
    private void loadRecentContacts() {
        ApiRequests.getMatchHostIcon(new ApiCallback() {
            @Override
            public void onSuccess(String bean) {
                // Entries fill civ1 to civ6 in list order; a list shorter than six leaves the
                // remaining views untouched, and entries past the sixth are ignored.
                List<String> avatars = JsonUtil.fromJsonList(bean, String.class);
                if (avatars.size() >= 1)
                    ImageLoader.loadImage(RadarActivity.this, avatars.get(0), civ1);
                if (avatars.size() >= 2)
                    ImageLoader.loadImage(RadarActivity.this, avatars.get(1), civ2);
                if (avatars.size() >= 3)
                    ImageLoader.loadImage(RadarActivity.this, avatars.get(2), civ3);
                if (avatars.size() >= 4)
                    ImageLoader.loadImage(RadarActivity.this, avatars.get(3), civ4);
                if (avatars.size() >= 5)
                    ImageLoader.loadImage(RadarActivity.this, avatars.get(4), civ5);
                if (avatars.size() >= 6)
                    ImageLoader.loadImage(RadarActivity.this, avatars.get(5), civ6);
                // The reveal also starts on error, so tvMsg and tvSayhello are still made visible.
                if (handler != null) {
                    // The reveal begins 2000 ms after the response arrives.
                    handler.postDelayed(revealRunnable, 2000);
                }
            }

            @Override
            public void onFail(int code, String error) {
                showToast(error);
                if (handler != null) {
                    handler.postDelayed(revealRunnable, 2000);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sets the flag, clears the other activities through ActivityStack and removes this one from
     * it, then starts MainActivity and finishes this screen.
     */
    private void enterMain() {
        SpUtils.put("firstregister", true);//第一次注册完毕
        ActivityStack.finishAllExcept(RadarActivity.class);
        ActivityStack.removeActivity(RadarActivity.class);
        MainActivity.start(RadarActivity.this);
        finish();
    }

    @Override
    public void onBackPressed() {
        // With nonRoot false the task is moved back only when this activity is the task's root;
        // otherwise the call does nothing, and in neither case does the screen finish.
        moveTaskToBack(false);
    }

    /**
     * Left empty, so this screen ignores recent-contact updates delivered by the base class.
     */
    @Override
    public void onRecentContactMessage(RecentContact contact) {

    }
}
