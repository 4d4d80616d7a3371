/*
 * Shows a launch screen with a looping frame animation, then sends a logged-in user to the main
 * screen and anyone else to phone login. onCreate starts a 4-second fallback timer and requests
 * promotion data. If the reply has a display resource and a positive duration, the image is
 * loaded, and one second later the fallback is cancelled and a per-second countdown from that
 * duration takes over. The fallback timer, the countdown, the skip label and a return from the
 * promotion's web page all end in goToNextScreen. That method finishes the activity, so later
 * calls do nothing. releaseResources and onDestroy cancel pending timers, stop the animation and
 * dispose of the request.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.api.ResultObserver;
import com.gartatix.ml.media.StatusStore;
import com.gartatix.ml.bean.ActivityBean;
import com.gartatix.ml.event.LoginEvent;
import com.briveno.util.ActivityStack;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.StatusBarUtil;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.UserManager;
import com.briveno.util.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends Activity {
    @BindView(R.id.iv_splash)
    ImageView ivSplash;
    @BindView(R.id.tvJump)
    TextView tvJump;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.iv_anim)
    ImageView ivAnim;

    /**
     * Seconds left on the skip label; 3 is only a start value, and it is overwritten by the
     * promotion's duration before the countdown runs.
     */
    private int countdown = 3;
    /**
     * Page opened when the promotion image is tapped; it stays null unless a promotion is applied,
     * so taps on the image then do nothing.
     */
    private String websiteUrl;
    /**
     * Set when leaving for the promotion page, so the next onResume moves on to the next screen
     * instead of staying on the splash.
     */
    private boolean jumpOnResume = false;
    private Disposable disposable;
    /**
     * Fallback timer: without a usable promotion, the splash leaves 4 seconds after onCreate.
     */
    private Handler splashHandler = new Handler();
    private Runnable splashRunnable = new Runnable() {
        @Override
        public void run() {
            goToNextScreen();
        }
    };
    private Handler countdownHandler = new Handler();
    /**
     * Decrements before showing, so a duration of 5 makes the label read 4, 3, 2, 1, 0, and
     * navigation happens on the tick that reaches 0, five seconds after the countdown began.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            tvJump.setText(String.format(Locale.CHINA, "跳过 %1$ds", countdown));
            if (countdown <= 0) {
                goToNextScreen();
            } else {
                countdownHandler.postDelayed(countdownRunnable, 1000);
            }
        }
    };
    private AnimationDrawable animDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher start while the app already has a task finishes at once, so a second splash
        // does not run on top of that task.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        StatusStore.getInstance().clear();
        StatusBarUtil.setTranslucent(this, 0, null);
        setContentView(R.layout.layout_splash);
        ButterKnife.bind(this);
        ActivityStack.addActivity(this);
        SpUtils.put("isnowifiplay", false);
        // The animation view's drawable in the layout must be an AnimationDrawable, or this cast
        // throws.
        animDrawable = (AnimationDrawable) ivAnim.getDrawable();
        animDrawable.start();
        loadSplashInfo();
        // Runs regardless of the request, so a slow or failed request still leaves after 4
        // seconds; only a usable reply cancels it.
        splashHandler.postDelayed(splashRunnable, 4000);
    }

    private void loadSplashInfo() {
        ApiRequests.activateOneObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new ResultObserver.ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        final ActivityBean activityBean = JsonUtil.fromJson(result, ActivityBean.class);
                        // A missing bean, an empty resource or a non-positive duration leaves the
                        // 4-second fallback in charge.
                        if (activityBean == null || StringUtils.isEmpty(activityBean.getDisplayResources()) || activityBean.getDuration() <= 0)
                            return;
                        Glide.with(SplashActivity.this).load(activityBean.getDisplayResources()).into(ivSplash);
                        // Waits one second off the main thread, then applies the promotion on the
                        // UI thread; if the reply arrives more than three seconds after onCreate,
                        // the fallback fires first and this step runs on a finishing activity.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        countdown = activityBean.getDuration();
                                        websiteUrl = activityBean.getWebsite();
                                        tvJump.setText(String.format(Locale.CHINA, "跳过 %1$ds", countdown));
                                        rlContainer.setVisibility(View.VISIBLE);
                                        // releaseResources nulls the handlers, so these checks
                                        // skip the timer switch after a tap on the image or after
                                        // destroy.
                                        if (splashHandler != null) {
                                            splashHandler.removeCallbacks(splashRunnable);
                                        }
                                        if (countdownHandler != null) {
                                            countdownHandler.postDelayed(countdownRunnable, 1000);
                                        }
                                    }
                                });
                            }
                        }).start();

                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSubscribe2(Disposable d) {
                        // Kept so onDestroy can dispose of a request that is still running.
                        disposable = d;
                    }
                }));
    }

    private void goToNextScreen() {
        // Several paths can call this, so the finishing check stops navigation from happening
        // twice.
        if (isFinishing()) {
            return;
        }
        if (UserManager.isLogin()) {
            // Posted sticky so subscribers that register for sticky events after MainActivity
            // starts still receive it.
            EventBus.getDefault().postSticky(new LoginEvent());
            MainActivity.start(this);
        } else {
            LoginPhoneActivity.start(this);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (jumpOnResume) {
            goToNextScreen();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void releaseResources() {
        if (splashHandler != null) {
            // Clears every pending message, then nulls the runnable so neither timer can navigate
            // afterwards.
            splashHandler.removeCallbacksAndMessages(null);
            splashHandler.removeCallbacks(splashRunnable);
            splashRunnable = null;
            splashHandler = null;
        }
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler.removeCallbacks(countdownRunnable);
            countdownHandler = null;
            countdownRunnable = null;
        }
        if (animDrawable != null) {
            animDrawable.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
        // Disposing stops the reply from touching views of a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        releaseResources();
    }

    @OnClick({R.id.iv_splash, R.id.tvJump})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_splash:
                if (StringUtils.isNotEmpty(websiteUrl)) {
                    // The flag is set before leaving so returning from the page triggers
                    // goToNextScreen in onResume; the timers are released so the splash does not
                    // navigate while the page is open.
                    jumpOnResume = true;
                    releaseResources();
                    HelpCenterActivity.start(this, websiteUrl);
                }
                break;
            case R.id.tvJump:
                // Skip: go on at once without waiting for the countdown.
                goToNextScreen();
                break;
            default:
                break;
        }
    }
}
