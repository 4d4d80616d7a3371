// Stand-in for the NetEase IM SDK's audio recorder (part of the in-process IM replacement in stubs/). There is
// no microphone here: a recording is silence, written as a real 8 kHz 16-bit mono PCM WAV file as long as the
// time between startRecord and completeRecord (at most the maximum duration), and the callback hears of it as
// from the SDK.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AudioRecorder {

    private static final int SAMPLE_RATE = 8000;

    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private File file;
    private long startTime;

    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            callback.onRecordReachedMaxTime(maxDuration);
        }
    };

    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        if (file != null) {
            return;
        }
        callback.onRecordReady();
        file = new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".wav");
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(maxTimeReached, maxDuration * 1000L);
        callback.onRecordStart(file, recordType);
    }

    /**
     * cancel drops the recording; otherwise the file is written and reported with its length in ms.
     */
    public void completeRecord(boolean cancel) {
        if (file == null) {
            return;
        }
        handler.removeCallbacks(maxTimeReached);
        File recorded = file;
        file = null;
        if (cancel) {
            callback.onRecordCancel();
            return;
        }
        long length = Math.min(SystemClock.elapsedRealtime() - startTime, maxDuration * 1000L);
        try {
            writeSilence(recorded, length);
        } catch (IOException e) {
            callback.onRecordFail();
            return;
        }
        callback.onRecordSuccess(recorded, length, recordType);
    }

    /**
     * Silence has no amplitude.
     */
    public int getCurrentRecordMaxAmplitude() {
        return 0;
    }

    private static void writeSilence(File file, long lengthMs) throws IOException {
        int dataSize = (int) (SAMPLE_RATE * lengthMs / 1000) * 2;
        try (OutputStream out = new FileOutputStream(file)) {
            out.write("RIFF".getBytes("US-ASCII"));
            writeInt(out, 36 + dataSize);
            out.write("WAVEfmt ".getBytes("US-ASCII"));
            writeInt(out, 16);
            writeShort(out, 1); // PCM
            writeShort(out, 1); // mono
            writeInt(out, SAMPLE_RATE);
            writeInt(out, SAMPLE_RATE * 2);
            writeShort(out, 2);
            writeShort(out, 16);
            out.write("data".getBytes("US-ASCII"));
            writeInt(out, dataSize);
            out.write(new byte[dataSize]);
        }
    }

    private static void writeInt(OutputStream out, int value) throws IOException {
        writeShort(out, value);
        writeShort(out, value >>> 16);
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >>> 8) & 0xff);
    }
}
