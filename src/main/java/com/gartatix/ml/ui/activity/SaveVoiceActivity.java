/*
 * Lets the user record, play back, delete and save a short voice clip for their profile, then
 * hands the result back to the caller. initView seeds the clip path and length from the cached
 * user info, and the recorder listener and the delete button replace them. The isChanged flag
 * decides whether save() does any network work. Saving takes one of two paths: an empty path
 * clears the clip on the server; otherwise the file is uploaded to object storage and
 * saveVoiceSignature writes the returned URL to the user profile. The cached user info is updated
 * and RESULT_OK returned with the clip length only after the server call succeeds.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.audio.AudioPlayer2;
import com.gartatix.ml.util.audio.EditVoiceAudioRecorderButton;
import com.gartatix.ml.util.log.LogUtil;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.briveno.util.PermissionHelper;

import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class SaveVoiceActivity extends BaseActivity {

    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_left)
    TextView layoutTopbarTvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.layout_topbar_tv_right)
    TextView layoutTopbarTvRight;
    @BindView(R.id.topbar)
    View topbar;
    @BindView(R.id.iv_voiceplay)
    ImageView ivVoiceplay;
    @BindView(R.id.tv_voicetime)
    TextView tvVoicetime;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.btn_longpress)
    EditVoiceAudioRecorderButton audioRecorderButton;

    /**
     * Tracks whether the play button last started playback; clicks toggle it and the completion
     * listener in playVoice resets it.
     */
    private boolean isPlaying = false;
    /**
     * Set by a new recording or a delete; while false, save() just closes the screen without
     * calling the server.
     */
    private boolean isChanged = false;
    /**
     * Clip length in whole seconds, returned to the caller under the "voicetime" extra; 0 means
     * there is no clip.
     */
    private int voiceTime;
    /**
     * Holds the saved clip URL from the user profile, a local file path from a new recording, or
     * an empty string after delete; empty selects the clearing path in save().
     */
    private String voicePath;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        immersionBar.reset()
                .titleBar(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * The caller must use the same requestCode to pick up the RESULT_OK intent and its "voicetime"
     * extra in onActivityResult.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SaveVoiceActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_save_voice;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("语音介绍");
        layoutTopbarTvRight.setText("保存");
        layoutTopbarTvRight.setVisibility(View.VISIBLE);

        // The existing clip is loaded from the cached user info, so the screen opens showing what
        // was last stored there.
        final String voiceSignature = UserManager.getUserInfo().getVoiceSignature();
        int voiceSignatureTime = UserManager.getUserInfo().getVoiceSignatureTime();
        // With no saved clip the player row stays hidden; otherwise it shows the stored length,
        // e.g. 12 becomes "12 s".
        if (StringUtils.isEmpty(voiceSignature)) {
            ivVoiceplay.setVisibility(View.GONE);
            tvVoicetime.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            voicePath = "";
            voiceTime = 0;
        } else {
            ivVoiceplay.setVisibility(View.VISIBLE);
            tvVoicetime.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
            voicePath = voiceSignature;
            voiceTime = voiceSignatureTime;
            tvVoicetime.setText(voiceSignatureTime + " s");
        }
        // A finished recording replaces the previous clip in memory only; nothing is uploaded
        // until save().
        audioRecorderButton.setAudioFinishRecorderListener(new EditVoiceAudioRecorderButton.EditRecordFinishListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onRecorded(long seconds, String filePath) {

                LogUtil.log("seconds:" + seconds);

                isChanged = true;

                voicePath = filePath;
                // The recorder reports whole seconds as a long, which is narrowed to int for
                // display and for the profile field.
                voiceTime=(int)seconds;

                tvVoicetime.setText(voiceTime+"s");
                ivVoiceplay.setVisibility(View.VISIBLE);
                tvVoicetime.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.VISIBLE);

            }
        });
    }

    @OnClick({R.id.layout_topbar_iv_left, R.id.layout_topbar_tv_right, R.id.layout_topbar_tv_left, R.id.iv_voiceplay, R.id.tv_voicetime, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
            case R.id.layout_topbar_tv_left:
                finish();
                break;
            case R.id.layout_topbar_tv_right:
                save();
                break;
            // The flag and icon flip on each tap; playVoice's completion listener sets them back
            // when the clip ends.
            case R.id.iv_voiceplay:
                if (isPlaying) {
                    isPlaying = false;
                    ivVoiceplay.setImageResource(R.mipmap.voice_pause);
                    pauseVoice();
                } else {
                    isPlaying = true;
                    ivVoiceplay.setImageResource(R.mipmap.voice_play);
                    playVoice();
                }
                break;
            case R.id.tv_voicetime:
                break;
            // Delete only clears local state and hides the player row; the server copy is cleared
            // when save() runs with the empty path.
            case R.id.tv_delete:
                ivVoiceplay.setVisibility(View.GONE);
                tvVoicetime.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
                voicePath = "";
                voiceTime = 0;

                isChanged = true;
                break;
        }
    }

    /**
     * The result intent is set only after a successful server call; the unchanged shortcut
     * finishes without setResult, so the caller receives the default canceled result.
     */
    private void save() {
        // Nothing was recorded or deleted, so the stored clip is already current.
        if (!isChanged) {
            showToast("保存成功");
            finish();
            return;
        }
        // An empty path after a change can only come from a delete, so the profile voice fields
        // are cleared instead of uploading anything.
        if (StringUtils.isEmpty(voicePath)) {
            showLoadingDialog("保存中");
            ApiRequests.cleanUserInfo(UserManager.getUserInfo().getUserId(), new ApiCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String response) {
                    // Mirrors the server change in the cached user info, so initView on the next
                    // visit shows no clip.
                    UserInfoBean userInfoBean = UserManager.getUserInfo();
                    userInfoBean.setVoiceSignature("");
                    userInfoBean.setVoiceSignatureTime(0);
                    userInfoBean.save();

                    showToast("保存成功");

                    // The returned length is 0 here, because delete reset voiceTime.
                    Intent intent = new Intent();
                    intent.putExtra("voicetime", voiceTime);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFail(int code, String msg) {
                    showToast(msg);
                }

                @Override
                public void onFinish() {
                    hideLoading();
                }
            });
            return;
        }

        showLoadingDialog("保存中");

        // The loading dialog stays up across both steps; upload failure hides it here, while
        // success leaves it to saveVoiceSignature's onFinish.
        OssUploader.getInstance().uploadFile(this, voicePath, "miliao/audio/", new ImageUploadCallback() {
            @Override
            public void onSuccess(String audioUrl) {

                // The uploaded file's URL, not the local path, is what gets stored in the profile.
                saveVoiceSignature(audioUrl);
            }

            @Override
            public void onFailure() {
                hideLoading();
                showToast("保存失败，请重试");
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Sends the clip URL and the current voiceTime as strings to the profile update endpoint, then
     * copies both into the cached user info and returns the length to the caller. In this class it
     * is called only from save(), after a successful upload.
     */
    public void saveVoiceSignature(final String voiceSignature) {

        Map<String, String> map = new HashMap<>();
        map.put("voiceSignature", voiceSignature);
        map.put("voiceSignatureTime", String.valueOf(voiceTime));

        LogUtil.log(voiceSignature);
        LogUtil.log(String.valueOf(voiceTime));

        // On failure the server message is shown and the screen stays open, so the user can tap
        // save again; onFinish hides the dialog.
        ApiRequests.updateUserInfo(String.valueOf(UserManager.getUserInfo().getUserId()), map, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                UserInfoBean userInfoBean = UserManager.getUserInfo();
                userInfoBean.setVoiceSignature(voiceSignature);
                userInfoBean.setVoiceSignatureTime(voiceTime);

                userInfoBean.save();

                showToast("保存成功");

                Intent intent = new Intent();
                intent.putExtra("voicetime", voiceTime);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    @Override
    public void showToast(String content) {
        super.showToast(content);
    }

    /**
     * Plays whatever voicePath holds, either the stored URL or a fresh local file, through the
     * static AudioPlayer2 calls.
     */
    private void playVoice() { //播放语音

        // When the clip ends, the flag and icon return to the paused state, so the next tap starts
        // playback again.
        AudioPlayer2.play(voicePath, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlaying = false;
                ivVoiceplay.setImageResource(R.mipmap.voice_pause);
            }
        });
    }

    private void pauseVoice() { //暂停播放语音

        AudioPlayer2.pause();
    }

    private void releasePlayer() {

        AudioPlayer2.release();
    }

    /**
     * Releases the player so playback does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Forwards the permission result to PermissionGen, which invokes the method below whose
     * annotation carries the matching request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Granting record-audio needs no extra step here.
     */
    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_RECORD_AUDIO)
    public void onPermissionGranted() {
    }

    /**
     * A refused record-audio permission opens the helper's explanation dialog.
     */
    @PermissionFail(requestCode = PermissionHelper.REQUEST_RECORD_AUDIO)
    public void onPermissionDenied() {
        PermissionHelper.showPermissionDeniedDialog(this, PermissionHelper.REQUEST_RECORD_AUDIO);
    }
}
