/*
 * Robolectric tests that drive ChatAudioRecorderButton and EditVoiceAudioRecorderButton with
 * synthetic touch events on a bare Activity. Each test attaches a listener that appends its
 * callbacks to results, then calls press, advances real time with Thread.sleep and main-looper
 * time with idleFor, and calls release. It finally compares the string form of the list, such as
 * "[failed]" or "[1 s]".
 */
package com.gartatix.ml.util.audio;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.gartatix.ml.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hold-to-talk rules: a press under 0.6 s is discarded, a recording ends at 120 s, and a voice
 * intro's length is reported in whole seconds, at least one.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderButtonTest {

    private Activity activity;
    /**
     * JUnit builds a new instance of the class for each test, so this list starts empty in every
     * test.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aPressShorterThanTheMinimumIsDiscarded() {
        ChatAudioRecorderButton button = new ChatAudioRecorderButton(activity);
        button.setAudioFinishRecorderListener(new ChatAudioRecorderButton.RecordFinishListener() {
            @Override
            public void onRecorded(long duration, String filePath) {
                results.add("recorded");
            }

            @Override
            public void onFailed() {
                results.add("failed");
            }
        });

        press(button);
        release(button);

        // Exactly one callback must have arrived, onFailed, and no onRecorded.
        assertEquals("[failed]", results.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The too-short message must be showing in the record_label view of the latest dialog.
        assertEquals(activity.getString(R.string.str_record_too_short),
                ((TextView) dialog.findViewById(R.id.record_label)).getText().toString());
    }

    @Test
    public void aRecordingEndsAtTheMaximumLength() throws InterruptedException {
        ChatAudioRecorderButton button = new ChatAudioRecorderButton(activity);
        button.setAudioFinishRecorderListener(new ChatAudioRecorderButton.RecordFinishListener() {
            @Override
            public void onRecorded(long duration, String filePath) {
                results.add(duration + " ms");
            }
        });

        press(button);
        // One real second moves the button's timer, then 121 s of looper time carries the
        // recording past its 120 s limit, by which point the dialog must already be closed.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        release(button);

        // Although 121 s of looper time passed, the reported length stops at 120000 ms, and the
        // release after the limit adds no second callback.
        assertEquals("[120000 ms]", results.toString());
    }

    @Test
    public void aVoiceIntroLastsAtLeastOneWholeSecond() throws InterruptedException {
        EditVoiceAudioRecorderButton button = new EditVoiceAudioRecorderButton(activity);
        button.setAudioFinishRecorderListener(new EditVoiceAudioRecorderButton.EditRecordFinishListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onRecorded(long seconds, String filePath) {
                results.add(seconds + " s");
            }
        });

        press(button);
        // One real second moves the button's timer while only 800 ms of looper time is recorded;
        // 0.8 s is less than a whole second, so the minimum of 1 s must be reported.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        release(button);

        assertEquals("[1 s]", results.toString());
    }

    /**
     * The button starts its timer once the main looper runs the "prepared" message; the timer
     * counts in real time, the recorder's length in the looper's time.
     */
    private void press(android.view.View button) {
        button.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void release(android.view.View button) {
        button.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling after the release lets callbacks and dialog changes posted to the main looper run
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
