/*
 * Turns a button into a hold-to-talk voice recorder built on AudioRecorder, with
 * RecordDialogManager as the on-screen indicator. Pressing starts recording and posts
 * MSG_PREPARED, whose handler shows the indicator and starts a timer thread. That thread counts
 * tenths of a second and posts volume updates back to the handler. Releasing either discards a
 * too-short or cancelled take or completes it, then resetState stops the timer. The recorder's
 * callbacks forward ready, success, failure and cancel to the RecordFinishListener.
 */
package com.gartatix.ml.util.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.gartatix.ml.R;
import com.gartatix.ml.util.log.LogUtil;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class ChatAudioRecorderButton extends Button {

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
     * 是否允许滑出按钮取消录音
     */
    private boolean cancelled;
    /**
     * These three fields are shared between the UI thread and the timer thread, hence volatile.
     */
    private volatile boolean recording = false;
    private volatile float recordSeconds;
    private volatile Thread timerThread;

    private RecordDialogManager indicator;
    private RecordFinishListener finishListener;

    private AudioRecorder audioRecorder;

    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // The loop runs until resetState clears recording or a newer timer thread replaces
            // this one. About six 100 ms ticks are needed to reach the 0.6 s minimum checked on
            // release.
            while (recording && Thread.currentThread() == timerThread) {
                try {
                    Thread.sleep(100);
                    if (Thread.currentThread() != timerThread) {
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
     * A Handler made with no looper binds to the thread that creates the view, so these cases run
     * on that thread and may touch the indicator.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_PREPARED:
                    indicator.show();
                    recording = true;
                    LogUtil.log("MSG_AUDIO_PREPARED");
                    // A new thread replaces any previous one, and the older loop sees timerThread
                    // changed and exits.
                    timerThread = new Thread(timerTask);
                    timerThread.start();
                    break;
                case MSG_UPDATE_VOLUME:
                    // 获取当前分贝，实现音量
                    int v = audioRecorder.getCurrentRecordMaxAmplitude() / 1500 + 1;
                    LogUtil.log(v);
                    // The level is amplitude over 1500 plus 1, capped at 7: 6000 gives 5, while
                    // 12000 gives 9 and is shown as 7.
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
                finishListener.onRecorded(audioLength, file.getAbsolutePath());
            }
        }

        @Override
        public void onRecordFail() {
            if (finishListener != null) {
                finishListener.onFailed();
            }
        }

        @Override
        public void onRecordCancel() {
            if (finishListener != null) {
                // A cancelled take is reported through onFailed too, so listeners cannot tell a
                // cancel from a failure.
                finishListener.onFailed();
            }
        }

        @Override
        public void onRecordReachedMaxTime(int i) {
            // Only the indicator is closed; the touch state and timer remain until the finger
            // lifts or the gesture is cancelled.
            indicator.dismiss();
        }

        @Override
        public void onRecordStart(File audioFile, RecordType recordType) {
        }
    };

    public ChatAudioRecorderButton(Context context) {
        this(context, null);
    }

    public ChatAudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new RecordDialogManager(getContext());
        audioRecorder = new AudioRecorder(context, RecordType.AAC, 120, recordCallback);
    }

    public void setAudioFinishRecorderListener(RecordFinishListener listener) {
        finishListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Removes a pending dismiss from an earlier too-short release, so it cannot close
                // the indicator of this new take.
                handler.removeMessages(MSG_STOP_DELAYED);
                // Set before setRecordState so that entering the recording state shows the
                // indicator's recording view.
                recording = true;
                setRecordState(STATE_RECORDING);
                audioRecorder.startRecord();
                handler.sendEmptyMessage(MSG_PREPARED);
                break;
            case MotionEvent.ACTION_MOVE:
                // With cancelled false, a move only resets the label and slide-out cancel is never
                // checked, so a release always completes a long enough take.
                if (!cancelled) {
                    setText(R.string.str_recording);
                } else {
                    if (recording) {
                        if (isOutside(x, y)) {
                            setRecordState(STATE_CANCEL);
                        } else {
                            setRecordState(STATE_RECORDING);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release after four timer ticks (0.4 s) counts as too short: the take is
                // discarded, and the too-short hint stays for 1300 ms until MSG_STOP_DELAYED
                // dismisses it.
                if (!recording || recordSeconds < 0.6f) {
                    indicator.showTooShort();
                    audioRecorder.completeRecord(true);
                    handler.sendEmptyMessageDelayed(MSG_STOP_DELAYED, 1300);
                } else {
                    // The state at release decides the outcome. STATE_RECORDING completes the take
                    // with false, and STATE_CANCEL discards it with true, as the other abandon
                    // paths do.
                    if (state == STATE_RECORDING) {
                        indicator.dismiss();
                        audioRecorder.completeRecord(false);
                    } else if (state == STATE_CANCEL) {
                        indicator.dismiss();
                        audioRecorder.completeRecord(true);
                    }
                }
                resetState();
                break;
            case MotionEvent.ACTION_CANCEL:
                // When the system cancels the gesture, the take is abandoned the same way as a
                // slide-out cancel.
                indicator.dismiss();
                audioRecorder.completeRecord(true);
                resetState();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Clearing timerThread makes a timer that is still asleep exit on waking without adding
     * another tick, so recordSeconds stays at 0 for the next press.
     */
    private void resetState() {
        recording = false;
        timerThread = null;
        setRecordState(STATE_NORMAL);
        recordSeconds = 0f;
    }

    /**
     * Sideways the touch must leave the button bounds, but vertically it may stray 50 px: y of -40
     * is inside and -60 is outside.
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

        // Returns early when unchanged, so the stream of ACTION_MOVE events does not reapply the
        // background, text and indicator each time.
        if (this.state == state) {
            return;
        }
        this.state = state;

        switch (this.state) {
            case STATE_NORMAL:
                setBackgroundResource(R.drawable.btn_recorder_normal);
                setText(R.string.str_recorder_normal);
                break;
            case STATE_RECORDING:
                setBackgroundResource(R.drawable.btn_recording);
                setText(R.string.str_recorder_recording);
                if (recording) {
                    indicator.showRecording();
                }
                break;
            case STATE_CANCEL:
                setBackgroundResource(R.drawable.btn_recording);
                setText(R.string.str_recorder_want_cancel);
                indicator.showWantToCancel();
                break;
        }
    }

    public boolean isCancel() {
        return cancelled;
    }

    public void setCancel(boolean cancel) {
        cancelled = cancel;
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        // Completes and keeps the current take from outside the touch flow. It does not call
        // resetState, so the timer keeps counting until the next release or cancel.
        indicator.dismiss();
        audioRecorder.completeRecord(false);
    }

    /**
     * Only onRecorded lacks a default, so the interface can be implemented with a lambda.
     */
    public interface RecordFinishListener {
        /**
         * 录音准备就绪
         */
        default void onReady() {

        }

        /**
         * 录音完成
         *
         * @param duration 录音时长
         * @param filePath 录音文件路径
         */
        void onRecorded(long duration, String filePath);

        /**
         * 录音失败或取消
         */
        default void onFailed() {

        }
    }
}
