/*
 * Records microphone audio into a new, randomly named AAC file in one directory through a single
 * MediaRecorder. start builds the file and the recorder, then sets the recording flag and calls
 * the optional listener. getVolumeLevel reads amplitude only while that flag is set. stop releases
 * the recorder, and cancel also deletes the file and clears its path.
 */
package com.gartatix.ml.util.audio;

import android.media.MediaRecorder;

import com.gartatix.ml.util.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioFileRecorder {

    private static AudioFileRecorder instance;
    private String directory;
    private MediaRecorder recorder;
    private boolean recording;
    private String outputPath;
    public OnStartListener listener;

    public void setListener(OnStartListener listener) {
        this.listener = listener;
    }


    /**
     * The directory is used only when the first instance is created; later calls return that
     * instance and ignore their argument.
     */
    public static AudioFileRecorder getInstance(String directory) {
        if (instance == null)
            synchronized (AudioFileRecorder.class) {
                if (instance == null)
                    instance = new AudioFileRecorder(directory);
            }
        return instance;
    }

    public AudioFileRecorder(String directory) {
        this.directory = directory;
    }

    public void start() {
        try {
            // Cleared first so getVolumeLevel returns 1 until recording starts. On IOException it
            // stays false and the listener is not called, though outputPath already names the new
            // file.
            this.recording = false;
            File dir = new File(this.directory);
            if (!dir.exists())
                dir.mkdir();
            String aacFileName = generateFileName();
            File targetFile = new File(dir, aacFileName);
            this.outputPath = targetFile.getAbsolutePath();
            this.recorder = new MediaRecorder();

            this.recorder.setOutputFile(targetFile.getAbsolutePath());
            this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            this.recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            // prepare and start recording
            this.recorder.prepare();
            this.recorder.start();

            this.recording = true;
            if (this.listener != null)
                this.listener.onStarted();
        } catch (IOException e) {
            LogUtil.log(e.getMessage());
            e.printStackTrace();
        }
    }

    private String generateFileName() {
        return UUID.randomUUID().toString() + ".aac";
    }

    /**
     * 得到分贝
     */
    public int getVolumeLevel(int maxLevel) {
        if (this.recording)
            try {
                // For example, maxLevel 7 and amplitude 16384 give 1 + 114688 / 32768 = 4. Any
                // exception, such as one after stop has released the recorder, yields 1.
                return 1 + maxLevel * this.recorder.getMaxAmplitude() / 0x8000;
            } catch (Exception e) {
                return 1;
            }
        return 1;
    }

    public void stop() {
        if (this.recorder != null) {
            try {
                this.recorder.stop();
            } catch (RuntimeException e) {
                // If stop throws, the recorder is released and replaced by a fresh one, so the
                // release below still has an object to act on.
                this.recorder.release();
                this.recorder = null;
                this.recorder = new MediaRecorder();
            }
            this.recorder.release();
            this.recorder = null;
        }
    }

    public void cancel() {
        stop();
        if (outputPath != null) {
            new File(outputPath).delete();
            outputPath = null;
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    public interface OnStartListener {
        /**
         * 录音开始时回调
         */
        public void onStarted();
    }
}
