/*
 * Runs the voice-recording step: a long press on the recorder button records, the chronometer
 * shows elapsed time and caps it at one minute, and the finished clip is kept locally and
 * uploaded. RecordFinishListener drives the state changes: onReady calls startRecording,
 * onRecorded calls finishRecording and then accepts or rejects the clip, and onFailed resets.
 * bindNextListener must be called before recording, because it supplies the activity that
 * uploadVoice requires. getVoicefilePath and getVoiceUrl expose the result, and both are empty
 * strings after a reset.
 */
package com.gartatix.ml.view.certification;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.media.MusicPlayerHelper;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.gartatix.ml.util.audio.ChatAudioRecorderButton;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

/**
 * 录音认证
 */

public class CertificationRecordView extends LinearLayout {

  private Activity activity;
  private Chronometer timer;
  private TextView statusText;
  private View endView;
  private View restartView;
  private Button nextButton;
  private ChatAudioRecorderButton recorderButton;
  private ImageView playerIcon;

  private String voiceFilePath;

  public String getVoiceUrl() {
    return voiceUrl;
  }

  private String voiceUrl;

  public String getVoicefilePath() {
    return voiceFilePath;
  }

  public CertificationRecordView(Context context) {
    this(context, null);
  }

  public CertificationRecordView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.layout_certification_record_view, this);
    initViews();
  }

  private void initViews() {
    timer = findViewById(R.id.chronometer);
    statusText = findViewById(R.id.tv_status_record);
    endView = findViewById(R.id.tv_record_end);
    nextButton = findViewById(R.id.bt_certification_next);
    restartView = findViewById(R.id.tv_record_restart);
    recorderButton = findViewById(R.id.audio_record);
    timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
      @Override
      public void onChronometerTick(Chronometer chronometer) {
        // The chronometer base is reset when recording starts, so this difference is the clip's
        // running length. At 60000 ms, both the display and the recorder are stopped.
        if (SystemClock.elapsedRealtime() - chronometer.getBase() >= 60000) {
          chronometer.stop();
          recorderButton.stopRecording();
        }
      }
    });
    recorderButton.setAudioFinishRecorderListener(new ChatAudioRecorderButton.RecordFinishListener() {
      @Override
      public void onReady() {
        startRecording();
      }

      @Override
      public void onRecorded(long time, String filePath) {

        // The UI switches to the finished state before the length check, so a rejected clip flips
        // to finished and then goes straight back through resetRecording.
        finishRecording();

        // 判断时长 10s - 60s 可发送
        long second = time / 1000;
        // 如果录音时间小于10秒
        if (second < 10) {
          // Integer division truncates, so 9999 ms gives 9 and is rejected, while 10000 ms gives
          // 10 and is accepted.
          Toast.makeText(recorderButton.getContext(), "录音应在10-60s时长", Toast.LENGTH_SHORT).show();
          resetRecording();
          return;
        }

        // The path is stored before the upload, so playback can use the local file until the URL
        // arrives.
        voiceFilePath = filePath;
        uploadVoice(voiceFilePath, second);
      }

      @Override
      public void onFailed() {
        resetRecording();
        timer.stop();
      }
    });
    restartView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        resetRecording();
      }
    });
    playerIcon = findViewById(R.id.iv_player_voice);
    playerIcon.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        playVoice();
      }
    });
    // Puts the view into its idle state from the start, which also stops any voice still playing.
    resetRecording();
  }

  /**
   * Called from onReady. The next button turns gray here and turns red again in finishRecording
   * and resetRecording; only its background changes, and its listener stays active.
   */
  public void startRecording() {

    // 开始录制
    timer.start();

    // 状态
    final int color = ContextCompat.getColor(timer.getContext(), R.color.red2);
    timer.setTextColor(color);
    statusText.setTextColor(color);
    statusText.setText("正在录制");

    nextButton.setBackgroundResource(R.drawable.shape_corner30_solid_gray);
    // 更新计时器
    timer.setBase(SystemClock.elapsedRealtime());
  }

  public void finishRecording() {
    // 结束录制
    timer.stop();
    endView.setVisibility(View.VISIBLE);
    restartView.setVisibility(View.VISIBLE);
    nextButton.setBackgroundResource(R.drawable.shape_corner30_solid_red4);
    statusText.setVisibility(View.GONE);
    recorderButton.setVisibility(View.GONE);
  }

  /**
   * Also runs from the restart button and after a failed or too-short recording. Clearing both
   * fields makes playVoice ask for a new recording.
   */
  public void resetRecording() {
    // 重录 停止播放旧的语音，然后重置状态
    MusicPlayerHelper.getInstance().stopVoice();
    restartView.setVisibility(View.GONE);
    endView.setVisibility(View.GONE);
    timer.setBase(SystemClock.elapsedRealtime());
    final int color = ContextCompat.getColor(timer.getContext(), R.color.gray_4a);
    timer.setTextColor(color);
    statusText.setTextColor(color);
    statusText.setText("长按录制");
    nextButton.setBackgroundResource(R.drawable.shape_corner30_solid_red4);
    recorderButton.setVisibility(View.VISIBLE);
    // 清空之前的录音路径和地址
    voiceFilePath = "";
    voiceUrl = "";
  }

  /**
   * Stores the activity that gates uploadVoice; until this is called, recorded clips are never
   * uploaded.
   */
  public void bindNextListener(Activity activity, OnClickListener listener) {
    this.activity = activity;
    if (nextButton != null) {
      nextButton.setOnClickListener(listener);
    }
  }

  private void uploadVoice(String path, long seconds) {
    // The activity is only checked here, and the upload itself uses this view's context.
    if (activity == null) {return;}
    OssUploader.getInstance().uploadFile(getContext(), path, "miliao/audio/", new ImageUploadCallback() {
      @Override
      public void onComplete() {

      }

      @Override
      public void onSuccess(String url) {
        // Arrives asynchronously, so getVoiceUrl returns an empty string until then.
        voiceUrl = url;
        Toast.makeText(MyApplication.getAppContext(), "保存成功", Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onFailure() {
        Toast.makeText(MyApplication.getAppContext(), "保存失败，请重试", Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Plays the current clip, preferring the uploaded URL over the local file, and keeps the play
   * icon in step with the player's events.
   */
  public void playVoice() {

    // When MusicManager.isPlaying() is true, a tap stops playback instead of starting it again.
    if (MusicManager.isPlaying()) {
      MusicPlayerHelper.getInstance().stopVoice();
      return;
    }

    // 如果录音文件路径为空
    if (TextUtils.isEmpty(voiceFilePath)) {
      Toast.makeText(getContext(), "请录制语音", Toast.LENGTH_SHORT).show();
      return;
    }

    // 语音可能还没上传，所有播放的时候应该优先使用地址
    String url = voiceUrl;
    if (TextUtils.isEmpty(url)) {
      url = voiceFilePath;
    }

    // Only onPlayerStart() switches the icon to bofang2. The other handled callbacks restore bofang.
    MusicPlayerHelper.getInstance().playVoice(url, new OnPlayerEventListener() {
      @Override
      public void onPlayerStart() {
        if (playerIcon != null) {
          playerIcon.setImageResource(R.mipmap.bofang2);
        }
      }

      @Override
      public void onAsyncLoading(boolean playOrPause) {

      }

      @Override
      public void onMusicSwitch(SongInfo songInfo) {

      }

      @Override
      public void onPlayCompletion(SongInfo songInfo) {
        if (playerIcon != null) {
          playerIcon.setImageResource(R.mipmap.bofang);
        }
      }

      @Override
      public void onPlayerPause() {

      }

      @Override
      public void onPlayerStop() {
        if (playerIcon != null) {
          playerIcon.setImageResource(R.mipmap.bofang);
        }
      }

      @Override
      public void onError(String errorMsg) {
        if (playerIcon != null) {
          playerIcon.setImageResource(R.mipmap.bofang);
        }
      }
    });
  }

  @Override
  protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // Acts only when the view whose visibility changed is now hidden, so playback does not
    // continue while this view or one of its ancestors is hidden.
    if (changedView.getVisibility() == View.GONE || changedView.getVisibility() == View.INVISIBLE) {
      MusicPlayerHelper.getInstance().stopVoice();
    }
  }
}
