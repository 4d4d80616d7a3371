/*
 * Shows a splash ad over a loading animation, then sends a logged-in user to the main screen and
 * anyone else to phone login. On Android 6.0 and above, phone-state, storage and fine-location
 * permissions are checked first, and the ad is requested only once all of them are granted. A
 * refusal opens the app's settings page and closes the screen. The ad SDK reports through the
 * SplashADListener callbacks: a shown ad hides the placeholder, ticks update the skip label, and a
 * dismissal or a failure leads to goToNextScreen. The adShown flag, shared by onPause, onResume
 * and finishOrWait, makes a dismissal that happens in the background wait until the screen is
 * visible again.
 */
package com.gartatix.ml.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatix.ml.R;
import com.gartatix.ml.media.StatusStore;
import com.gartatix.ml.event.LoginEvent;
import com.briveno.util.ActivityStack;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.StatusBarUtil;
import com.gartatix.ml.util.UserManager;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SplashAdActivity extends Activity implements SplashADListener {

    private SplashAD splashAd;
    private ViewGroup splashContainer;
    private TextView skipView;
    /**
     * The %d takes the rounded seconds left, as passed in by onADTick.
     */
    private static final String skipTextFormat = "点击跳过 %d";
    /**
     * 为true时，广告关闭后直接跳转到下一页
     */
    public boolean adShown = false;


    /**
     * 广告加载失败时开屏页的最短展示时间
     */
    private int fetchTimeoutMs = 3000;

    /**
     * 广告请求的起始时间
     */
    private long requestStartTime = 0L;

    /**
     * 自有的主要发送消息的handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Placeholder with the loading animation; it is hidden once an ad is presented.
     */
    private RelativeLayout holderLayout;
    private ImageView animImage;
    private AnimationDrawable animDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A launcher start while the app already has a task finishes at once, so a second splash
        // does not run on top of it.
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
        ActivityStack.addActivity(this);
        SpUtils.put("isnowifiplay", false);
        setContentView(R.layout.activity_splashad);

        splashContainer = (ViewGroup) this.findViewById(R.id.splash_container);
        skipView = (TextView) this.findViewById(R.id.skip_view);
        holderLayout = (RelativeLayout) findViewById(R.id.rl_holder);
        animImage = (ImageView) findViewById(R.id.iv_anim);
        animDrawable = (AnimationDrawable) animImage.getDrawable();
        animDrawable.start();
        // Runtime permissions exist from API 23 on; checkPermissions either requests the ad or
        // asks for whatever is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else {
            // 如果是Android6.0以下的机器，默认在安装时获得了所有权限，可以直接调用SDK
            loadSplashAd(this, splashContainer, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);
        }
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void loadSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The start time is recorded for each request so onNoAD can pad the splash to its 3-second
        // minimum.
        this.requestStartTime = System.currentTimeMillis();

        // The ad is requested by constructing SplashAD; results come back through the listener
        // callbacks, which here are this activity's own.
        splashAd = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        holderLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds to whole seconds: 2499 ms shows 2, and 2500 ms shows 3.
        skipView.setText(String.format(skipTextFormat, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Dismissal does not navigate directly; finishOrWait decides based on whether the screen
        // is in the foreground.
        this.finishOrWait();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        /** 加载广告失败时，补足最短展示时间后跳转，
         否则开屏页将会一直展示着 */
        long alreadyDelayMills = System.currentTimeMillis() - requestStartTime;//计算已经加载的时间
        // A failure after 1200 ms waits 1800 ms more, and one after 3500 ms waits 0, so the splash
        // stays at least 3 seconds in total.
        long shouldDelayMills = alreadyDelayMills > fetchTimeoutMs ? 0 : fetchTimeoutMs - alreadyDelayMills;//计算还需要延时的时间
        // Posted on the main looper so navigation runs on the UI thread; onDestroy removes it if
        // the screen closes first.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToNextScreen();
            }
        }, shouldDelayMills);
    }

    /**
     * A call while adShown is false only sets the flag; a call while it is true navigates.
     */
    private void finishOrWait() {
        if (this.adShown) {
            goToNextScreen();
        } else {
            adShown = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground clears the flag, so a dismissal arriving now only sets it and
        // waits.
        this.adShown = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If a dismissal came while paused, it set the flag, so returning completes the navigation
        // here.
        if (this.adShown) {
            this.finishOrWait();
        }
        // While visible the flag stays true, so a dismissal in the foreground navigates
        // immediately.
        this.adShown = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animDrawable != null) {
            animDrawable.stop();
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 开屏页屏蔽返回键和Home键
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            // Returning true consumes back and home key events that reach the activity, so they do
            // not close the splash.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        // Collects only the permissions not yet granted, so the request asks for nothing already
        // held.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (lackedPermission.size() == 0) {
            // 说明权限都已经通过，可以做你想做的事情去
            loadSplashAd(this, splashContainer, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 is matched in onRequestPermissionsResult; the ad loads only after
            // that callback.
            requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean allPermissionsGranted(int[] grantResults) {
        boolean flag = true;
        for (int grantResult : grantResults) {
            // Any single denial fails the whole set; an empty result array counts as granted.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code also falls into the refusal branch.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            loadSplashAd(this, splashContainer, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            // Opens this app's details page in system settings so the permissions can be granted
            // there, then closes the splash.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    private String getPosId() {
        // An intent extra overrides the default ad position id; a null or empty value falls back
        // to the default.
        String posId = getIntent().getStringExtra("pos_id");
        if (TextUtils.isEmpty(posId)) {
            return "YOUR_GDT_POS_ID";
        }
        return posId;
    }

    private void goToNextScreen() {
        // Both the no-ad timer and a dismissal can reach here, so the finishing check makes
        // navigation happen only once.
        if (isFinishing()) {
            return;
        }
        if (UserManager.isLogin()) {
            EventBus.getDefault().postSticky(new LoginEvent());
            MainActivity.start(this);
        } else {
            LoginPhoneActivity.start(this);
        }
        finish();
    }
}
