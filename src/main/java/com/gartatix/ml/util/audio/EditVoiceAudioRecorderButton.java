/*
 * Runs hold-to-talk voice recording in a button built on AudioRecorder, with a RecordDialogManager
 * indicator. A press starts the take, and a timer thread counts tenths of a second and posts
 * volume updates to the handler. While recording, sliding outside the button arms cancel, and the
 * button's own background and text never change. Only a successful take reaches the
 * EditRecordFinishListener, with its length in whole seconds; failed and cancelled takes produce
 * no callback.
 */
package com.gartatix.ml.util.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.gartatix.ml.util.log.LogUtil;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class EditVoiceAudioRecorderButton extends Button {

    // 停止录音状态
    private static final int STATE_NORMAL = 1;
    // 正在录音状态
    private static final int STATE_RECORDING = 2;
    // 取消录音状态
    private static final int STATE_CANCEL = 3;
    private static final int MSG_PREPARED = 0x110;
    private static final int MSG_UPDATE_VOLUME = 0x111;
    private static final int MSG_STOP_DELAYED = 0x112;

    private static final int CANCEL_MARGIN = 50;

    private int state = STATE_NORMAL;

    /**
     * Shared between the UI thread and the timer thread, hence volatile.
     */
    private volatile boolean recording = false;
    private volatile float recordSeconds;
    private volatile Thread timerThread;

    private RecordDialogManager indicator;
    private EditRecordFinishListener finishListener;

    private AudioRecorder audioRecorder;

    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // The loop stops once resetState clears recording or a newer timer thread replaces
            // this one. Each pass adds 0.1 s and posts a volume update.
            while (recording && timerThread == Thread.currentThread()) {
                try {
                    Thread.sleep(100);
                    if (timerThread != Thread.currentThread()) {
                        break;
                    }
                    recordSeconds += 0.1f;
                    handler.sendEmptyMessage(MSG_UPDATE_VOLUME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created with no looper, so it runs on the thread that builds the view, where the indicator
     * can be changed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_PREPARED:
                    indicator.show();
                    recording = true;
                    // Replacing timerThread makes any older timer loop exit at its next check.
                    timerThread = new Thread(timerTask);
                    timerThread.start();
                    break;
                case MSG_UPDATE_VOLUME:
                    // 获取当前分贝，实现音量
                    int v = audioRecorder.getCurrentRecordMaxAmplitude() / 1500 + 1;
                    LogUtil.log(v);
                    // The level is amplitude over 1500 plus 1, at most 7: 3000 gives 3, while
                    // 15000 gives 11 and shows 7.
                    indicator.updateVolume(v > 7 ? 7 : v);
                    break;
                case MSG_STOP_DELAYED:
                    indicator.dismiss();
                    break;
            }
        }
    };

    IAudioRecordCallback recordCallback = new IAudioRecordCallback() {

        @Override
        public void onRecordReady() {
            if (finishListener != null) {
                finishListener.onReady();
            }
        }

        @Override
        public void onRecordSuccess(File file, long audioLength, RecordType recordType) {
            if (finishListener != null) {
                LogUtil.log("audioLength:" + audioLength);
                // Integer division by 1000 gives whole seconds with a minimum of 1: 800 gives 1,
                // and 2999 gives 2.
                finishListener.onRecorded(audioLength / 1000 < 1 ? 1 : audioLength / 1000, file.getAbsolutePath());
            }
        }

        @Override
        public void onRecordFail() {

        }

        @Override
        public void onRecordCancel() {

        }

        @Override
        public void onRecordReachedMaxTime(int i) {
            // Only the indicator closes here; touch state and timer stay until release or a
            // gesture cancel.
            indicator.dismiss();
        }

        @Override
        public void onRecordStart(File file, RecordType recordType) {

        }
    };

    public EditVoiceAudioRecorderButton(Context context) {
        this(context, null);
    }

    public EditVoiceAudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new RecordDialogManager(getContext());
        audioRecorder = new AudioRecorder(context, RecordType.AAC, 120, recordCallback);
    }

    public void setAudioFinishRecorderListener(EditRecordFinishListener listener) {
        finishListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Drops a pending dismiss from an earlier too-short release, so it cannot hide
                // this take's indicator.
                handler.removeMessages(MSG_STOP_DELAYED);
                // Set before setRecordState so that entering STATE_RECORDING shows the recording
                // view.
                recording = true;
                setRecordState(STATE_RECORDING);
                audioRecorder.startRecord();
                handler.sendEmptyMessage(MSG_PREPARED);
                break;
            case MotionEvent.ACTION_MOVE:
                // 根据x,y坐标判断是否想要取消
                if (recording) {
                    if (isOutside(x, y)) {
                        setRecordState(STATE_CANCEL);
                    } else {
                        setRecordState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                // For example, a release after 0.3 s (three ticks) discards the file and leaves
                // the too-short hint up for 1300 ms.
                if (!recording || recordSeconds < 0.6f)// 说话时间太短
                {
                    indicator.showTooShort();
                    audioRecorder.completeRecord(true);
                    handler.sendEmptyMessageDelayed(MSG_STOP_DELAYED, 1300);
                } else {
                    if (state == STATE_RECORDING) // 正常录制结束
                    {
                        indicator.dismiss();
                        audioRecorder.completeRecord(false);
                    } else if (state == STATE_CANCEL) // 取消
                    {
                        indicator.dismiss();
                        audioRecorder.completeRecord(true);
                    }
                }

                // Runs on every release, so the next press starts from STATE_NORMAL with a zero
                // count.
                resetState();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture taken over by the system is discarded like a slide-out cancel.
                indicator.dismiss();
                audioRecorder.completeRecord(true);
                resetState();
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Nulling timerThread makes a sleeping timer exit on waking before it adds a tick, so the
     * zeroed count is not raised again.
     */
    private void resetState() {
        recording = false;
        timerThread = null;
        setRecordState(STATE_NORMAL);
        recordSeconds = 0f;
    }

    /**
     * Horizontally the touch must stay within the button, but vertically it may stray 50 px: with
     * height 100, y of 140 is inside and 160 is outside.
     */
    private boolean isOutside(int x, int y) {
        if (x < 0 || x > getWidth()) {
            return true;
        }
        if (y < -CANCEL_MARGIN || y > getHeight() + CANCEL_MARGIN) {
            return true;
        }
        return false;
    }

    private void setRecordState(int state) {

        // Returns early when the state is unchanged, so repeated ACTION_MOVE events do not reshow
        // the indicator.
        if (this.state == state) {
            return;
        }
        this.state = state;

        switch (this.state) {
            case STATE_NORMAL:
                // The normal state changes nothing on screen; dismissing the indicator is left to
                // the touch handlers.
                break;
            case STATE_RECORDING:
                if (recording) {
                    indicator.showRecording();
                }
                break;
            case STATE_CANCEL:
                indicator.showWantToCancel();
                break;
        }
    }

    /**
     * Both methods are abstract, so every listener must implement onReady as well as onRecorded.
     */
    public interface EditRecordFinishListener {
        /**
         * 录音准备就绪
         */
         void onReady();

        /**
         * 录音完成
         *
         * @param seconds 录音时长（秒，至少为1）
         * @param filePath 录音文件路径
         */
        void onRecorded(long seconds, String filePath);

    }
}
