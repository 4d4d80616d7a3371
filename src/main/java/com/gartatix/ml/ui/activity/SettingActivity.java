/*
 * Settings screen that shows the cache size and app version and lets the user flip three persisted
 * switches (voice, vibrate, download) stored through SpUtils. It also clears the image disk cache,
 * confirms logout, and opens the feedback and phone-binding screens. initData reads the stored
 * switch values and picks each icon, and onViewClicked flips the in-memory value, icon and stored
 * value together so the three stay in step. initVersion shows the update marker from a cached
 * StatusStore flag at once, then refreshes it from the checkVersion reply. Cache clearing runs off
 * the main thread in ClearCacheTask, which updates the label only if the activity is still alive.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.bean.VersionUpdateInfo;
import com.gartatix.ml.event.LogoutEvent;
import com.gartatix.ml.media.StatusStore;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.briveno.util.ImageLoader;
import com.briveno.util.DeviceUtil;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.SwitchSettingUtils;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.util.update.UpdateManager;
import com.gartatix.ml.view.dialog.ConfirmDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.ll_cache)
    LinearLayout llCache;
    @BindView(R.id.ll_vocie)
    LinearLayout llVocie;
    @BindView(R.id.ll_vibrate)
    LinearLayout llVibrate;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.iv_vocie)
    ImageView ivVocie;
    @BindView(R.id.iv_vibrate)
    ImageView ivVibrate;
    @BindView(R.id.ll_suggest)
    LinearLayout llSuggest;
    @BindView(R.id.ll_bind)
    LinearLayout llBind;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;
    @BindView(R.id.ll_version)
    FrameLayout llVersion;
    @BindView(R.id.tv_version_show)
    TextView tvVersionShow;

    /**
     * Voice and vibrate use 0 for on and 1 for off, matching the open icon at 0; download is a
     * plain boolean that defaults to true.
     */
    private int voiceState = 0;
    private int vibrateState = 0;
    private boolean downloadEnabled = true;
    /**
     * Created in initVersion and used by the version row's click listener to run an update check.
     */
    private UpdateManager updateManager;

    public static void start(Activity context){
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Pads the title bar below the status bar and uses dark status bar text.
        immersionBar.reset().titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {

        tvCache.setText("当前使用："+ ImageLoader.getCacheSize(this));
        tvVersion.setText("V"+ DeviceUtil.getVersionName(this));
        // A missing key falls back to 0 (on); the cast assumes the stored value is an Integer,
        // which is what onViewClicked writes.
        voiceState = (int) SpUtils.get("setting_voice",0);
        ivVocie.setImageResource(voiceState == 0 ?R.mipmap.slidebtn_open:R.mipmap.slidebtn_close);
        vibrateState = (int) SpUtils.get("setting_vibrate",0);
        ivVibrate.setImageResource(vibrateState == 0 ?R.mipmap.slidebtn_open:R.mipmap.slidebtn_close);
        // The default of true means downloads stay enabled until the user turns them off.
        downloadEnabled = (boolean) SpUtils.get("setting_download",true);
        ivDownload.setImageResource(downloadEnabled ?R.mipmap.slidebtn_open:R.mipmap.slidebtn_close);

        initVersion();
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("设置");

    }

    @OnClick({R.id.layout_topbar_iv_left, R.id.tv_logout, R.id.ll_cache, R.id.ll_vocie, R.id.ll_vibrate, R.id.ll_suggest, R.id.ll_bind, R.id.ll_download})
    public void onViewClicked(View view) {
        // Each toggle case below updates the field, icon and stored preference together. Changing
        // one without the others would make the icon disagree with the setting after the next
        // initData.
        switch (view.getId()) {
            case R.id.ll_download://下载
                if(downloadEnabled){
                    downloadEnabled = false;
                    ivDownload.setImageResource(R.mipmap.slidebtn_close);
                    SpUtils.put("setting_download",downloadEnabled);
                }else{
                    downloadEnabled = true;
                    ivDownload.setImageResource(R.mipmap.slidebtn_open);
                    SpUtils.put("setting_download",downloadEnabled);
                }
                break;
            case R.id.ll_suggest://意见反馈
                SuggestActivity.start(this);
                break;
            case R.id.layout_topbar_iv_left://返回
                finish();
                break;
            case R.id.tv_logout:
                // Logout itself is not done here: confirming posts a LogoutEvent for whatever
                // subscriber handles it, and cancel just closes the dialog.
                new ConfirmDialog(this).build()
                        .setTitle("是否退出登录")
                        .setPositiveButton("退出登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new LogoutEvent(true));
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.ll_vibrate://震动
                // Example: from 0 (on), a tap sets 1, shows the closed icon, stores 1 and calls
                // closeVibrate; the next tap reverses all four steps.
                if(vibrateState==0){
                    vibrateState = 1;
                    ivVibrate.setImageResource(R.mipmap.slidebtn_close);
                    SpUtils.put("setting_vibrate",1);
                    SwitchSettingUtils.closeVibrate(this);
                }else {
                    vibrateState = 0;
                    ivVibrate.setImageResource(R.mipmap.slidebtn_open);
                    SpUtils.put("setting_vibrate",0);
                    SwitchSettingUtils.openVibrate(this);
                }
                break;
            case R.id.ll_vocie://声音
                 // Same toggle pattern as vibrate, using the setting_voice key and the voice
                 // open/close helpers.
                 if (voiceState==0){
                     voiceState = 1;
                     ivVocie.setImageResource(R.mipmap.slidebtn_close);
                     SpUtils.put("setting_voice",1);
                     SwitchSettingUtils.closeVoice(this);
                 }else{
                     voiceState = 0;
                     ivVocie.setImageResource(R.mipmap.slidebtn_open);
                     SpUtils.put("setting_voice",0);
                     SwitchSettingUtils.openVoice(this);
                 }
                break;
            case R.id.ll_cache://清除缓存
                // A new task is created for each tap, and the deletion runs in the background so
                // the UI thread is not blocked by disk work.
                new ClearCacheTask(this).execute();
                break;
            case R.id.ll_bind:

                BindingPhoneActivity.start(this);
                break;
        }
    }

    /**
     * 监听是否更新
     */
    private void initVersion() {
        // Uses the status cached in StatusStore so the row reflects a known update before the
        // network reply arrives.
        boolean apkCanUpdating = StatusStore.getInstance().isHaveUpdating();
        updateVersionVisibility(apkCanUpdating);

        updateManager = new UpdateManager(SettingActivity.this);
        llVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled view delivers no clicks, so this check runs only while
                // updateVersionVisibility has the row enabled.
                updateManager.checkUpdate(false);
            }
        });

        ApiClient.checkVersion(new JsonCallback<VersionUpdateInfo>(VersionUpdateInfo.class) {
            @Override
            public void onSuccess(VersionUpdateInfo versionUpdateInfo) {
                // The server's answer overrides the cached flag applied above.
                updateVersionVisibility(versionUpdateInfo.isHaveUpdating());
            }
        });
    }

    /**
     * 控制版本信息显示状态
     */
    private void updateVersionVisibility(boolean canUpdate) {
        // Shows the marker and enables the row together, so a tap is possible only while an update
        // is shown.
        if (canUpdate) {
            tvVersionShow.setVisibility(View.VISIBLE);
            llVersion.setEnabled(true);
        } else {
            tvVersionShow.setVisibility(View.GONE);
            llVersion.setEnabled(false);
        }
    }

    /**
     * 清理缓存异步任务
     */
    private static class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        /**
         * A weak reference lets the activity be collected if it is destroyed while the task runs.
         */
        private WeakReference<SettingActivity> activityRef;

        ClearCacheTask(SettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Glide requires clearDiskCache to run off the main thread, which is why it sits in
            // doInBackground.
            Glide.get(activityRef.get()).clearDiskCache();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            final SettingActivity context = activityRef.get();
            // The activity may be gone or closing when the task finishes; in that case updating
            // its views is skipped.
            if (context == null || context.isFinishing()) {
                return;
            }
            ToastUtil.show(context, "清理成功");
            // Re-reads the cache size after clearing so the label shows the new, smaller value.
            context.tvCache.setText("当前使用："+ ImageLoader.getCacheSize(context));
        }
    }
}
