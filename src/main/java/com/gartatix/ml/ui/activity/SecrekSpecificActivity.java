/*
 * Shows one question with its answers and lets the user answer by recording a voice clip. The
 * question id comes from the launching intent and drives the adapter, which loads the question
 * header through onOfficialLoaded and the answer list. The adapter signals the refresh layout
 * through onDataLoaded when a load ends. A recording runs a chronometer that stops it at 60
 * seconds, and clips under 5 seconds are rejected. Longer clips are uploaded to object storage,
 * the resulting URL is posted as the answer, and the list then reloads.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ajguan.library.EasyRefreshLayout;
import com.orhanobut.logger.Logger;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.bean.Official;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.media.MusicPlayerHelper;
import com.gartatix.ml.ui.adapter.SecretSpecificAdapter;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.gartatix.ml.util.audio.ChatAudioRecorderButton;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.ItemDecorationFactory;

import java.util.ArrayList;

public class SecrekSpecificActivity extends WCBaseActivity {

    /**
     * Intent extra key under which start() passes the question id and initView reads it back.
     */
    public static final String QUESTION_ID_KEY = "questionId";

    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_user_icon)
    CircleImageView ivUserIcon;
    @BindView(R.id.iv_official_icon)
    ImageView ivOfficialIcon;
    @BindView(R.id.tv_official_title)
    TextView tvOfficialTitle;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.rcy_secrek_specific)
    RecyclerView rcySecrekSpecific;
    @BindView(R.id.bt_sereck_record)
    ChatAudioRecorderButton btSereckRecord;
    @BindView(R.id.refresh_layout)
    EasyRefreshLayout refreshLayout;
    @BindView(R.id.chronometer)
    Chronometer chronometer;

    SecretSpecificAdapter adapter;
    /**
     * Read in initView before the adapter is built, because the adapter is constructed with it.
     */
    private int questionId;

    public static void start(Activity activity, int questionId) {
        Intent intent = new Intent(activity, SecrekSpecificActivity.class);
        intent.putExtra(QUESTION_ID_KEY, questionId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_secrek_specific;
    }

    @Override
    public void initView() {
        // initAdapter must run after this line, because the adapter takes questionId in its
        // constructor.
        questionId = getIntParam(QUESTION_ID_KEY);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rcySecrekSpecific.getContext( ), LinearLayoutManager.VERTICAL, false);
        rcySecrekSpecific.setLayoutManager(layoutManager);

        initAdapter();

        // Both the pull-down and the load-more gesture hand off to the adapter, which reports
        // completion through onDataLoaded.
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                adapter.refreshData();
            }

            @Override
            public void onRefreshing() {
                adapter.loadData();
            }
        });

        // Loads the list as soon as the screen opens, without waiting for a pull-down.
        adapter.loadData();

        btSereckRecord.setAudioFinishRecorderListener(new ChatAudioRecorderButton.RecordFinishListener() {
            @Override
            public void onReady() {
                // The base is set to the current elapsed time when recording begins, so it marks
                // the recording start used for the 60-second limit below.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
            }

            @Override
            public void onRecorded(long duration, String filePath) {

                chronometer.stop();

                // The recorder reports milliseconds and integer division drops the fraction, so
                // 4999 ms becomes 4 s and is rejected, while 5000 ms becomes 5 s and is sent.
                long second = duration / 1000;

                if (second < 5) {
                    Toast.makeText(SecrekSpecificActivity.this, "录音应在5-60s时长", Toast.LENGTH_SHORT).show();
                    return;
                }

                //发送语音
                uploadAudio(questionId, filePath, second);
            }

            @Override
            public void onFailed() {
                // A failed recording only stops the timer; nothing is uploaded.
                chronometer.stop();
            }
        });

        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {

                // Checked on every tick: once 60000 ms have passed since the base, both the
                // chronometer and the recording are stopped.
                if (SystemClock.elapsedRealtime() - chronometer.getBase() >= 60 * 1000) {
                    chronometer.stop();
                    btSereckRecord.stopRecording();
                }
            }
        });
    }

    @OnClick({R.id.iv_share, R.id.tv_chat_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Share has no action.
            case R.id.iv_share:
                break;
            case R.id.tv_chat_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any answer clip still playing when the screen leaves the foreground.
        MusicPlayerHelper.getInstance().stopVoice();
    }

    private void initAdapter() {
        // The anonymous subclass routes the adapter's callbacks back into this screen: header
        // data, load completion, and taps on a user, which open that user's profile.
        adapter = new SecretSpecificAdapter(questionId, new ArrayList<>( )) {
            @Override
            public void onOfficialLoaded(Official official) {
                showOfficial(official);
            }

            @Override
            public void onDataLoaded() {
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }

            @Override
            public void onUserClick(String userId) {
                MyInfoActivity.start(userId, SecrekSpecificActivity.this);
            }
        };

        // The factory-created view is shown while the adapter has no items.
        adapter.setEmptyView(ItemDecorationFactory.getInstance().create(rcySecrekSpecific.getContext( )));
        rcySecrekSpecific.setAdapter(adapter);
    }

    private void showOfficial(Official official) {
        // A missing header leaves the header views unchanged.
        if (official == null) {
            return;
        }
        ImageLoader.loadImage(ivUserIcon.getContext(), official.getIcon( ), ivUserIcon);
        tvOfficialTitle.setText(official.getOfficalTitle( ));
        tvQuestion.setText(official.getOfficalQuestionContent( ));
    }

    /**
     * Uploads the local recording; on success it shows a toast and posts the returned URL as the
     * answer, while an upload failure only shows a retry toast and sends no answer.
     */
    private void uploadAudio(final long questionId, String audioPath, final long duration) {
        OssUploader.getInstance().uploadFile(this, audioPath, "miliao/audio/", new ImageUploadCallback() {
            @Override
            public void onSuccess(String url) {
                Toast.makeText(MyApplication.getAppContext( ), "保存成功", Toast.LENGTH_SHORT).show();
                sendAnswer(questionId, url, duration);
            }

            @Override
            public void onFailure() {
                Toast.makeText(MyApplication.getAppContext( ), "保存失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void sendAnswer(long questionId, String audioUrl, long audioDuration) {
        // Without a URL there is nothing to post, so the answer is skipped.
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        Logger.d(audioUrl, new Object[]{});
        ApiClient.answerQuestion(questionId, audioUrl, audioDuration, new ActionCallback() {
            @Override
            public void onResult(boolean success, int resultCode) {
                // Only a successful post reloads the list, so the new answer appears; a failed
                // post shows nothing.
                if (success) {
                    Toast.makeText(SecrekSpecificActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    adapter.loadData();
                }
            }
        });
    }
}
