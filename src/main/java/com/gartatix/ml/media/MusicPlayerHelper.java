/*
 * Plays voice clips through MusicManager and keeps one ImageView's voice animation in step with
 * playback. The private constructor, run on the first getInstance call, registers one listener
 * that resets the stored view to its static icon on pause, completion, stop or error.
 * playVoiceWithView records the view before playing and animating it; playVoice plays without
 * recording one; stopVoice stops playback and resets the view.
 */
package com.gartatix.ml.media;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.gartatix.ml.MyApplication;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

import java.io.File;

public class MusicPlayerHelper {
    private static MusicPlayerHelper instance;
    /**
     * Last view given to playVoiceWithView with an accepted path; null until then.
     */
    private ImageView imageView;

    public static MusicPlayerHelper getInstance() {
        if (instance == null) {
            instance = new MusicPlayerHelper();
        }
        return instance;
    }

    private MusicPlayerHelper() {
        MusicManager.get().addPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlayerStart() {

            }

            @Override
            public void onMusicSwitch(SongInfo songInfo) {

            }

            @Override
            public void onAsyncLoading(boolean isPlaying) {

            }

            @Override
            public void onPlayerPause() {
                AnimationHelper.getInstance().showStaticVoiceIcon(imageView);
            }

            @Override
            public void onPlayCompletion(SongInfo songInfo) {
                AnimationHelper.getInstance().showStaticVoiceIcon(imageView);
            }

            @Override
            public void onPlayerStop() {
                AnimationHelper.getInstance().showStaticVoiceIcon(imageView);
            }

            @Override
            public void onError(String errorMsg) {
                AnimationHelper.getInstance().showStaticVoiceIcon(imageView);
            }
        });
    }

    public void playVoice(String path, OnPlayerEventListener mp3PlayListener) {
        // When MusicManager.isPlaying() is true the call is dropped, and mp3PlayListener is not registered.
        if (MusicManager.isPlaying())
            return;
        AnimationHelper.getInstance().showStaticVoiceIcon(imageView);
        // An empty path is rejected with a toast; one containing "http" anywhere is played as is,
        // and any other must name an existing local file.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(MyApplication.getAppContext(), "无效的播放语音", Toast.LENGTH_SHORT).show();
            return;
        } else if (!path.contains("http")) {
            File file = new File(path);
            if (!file.exists()) {
                Toast.makeText(MyApplication.getAppContext(), "无效的播放语音", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        MusicManager.get().addPlayerEventListener(mp3PlayListener);
        SongInfo songInfo = new SongInfo();
        // The current time in milliseconds serves as the song id, so calls made in different
        // milliseconds get different ids even for the same path.
        songInfo.setSongId(String.valueOf(System.currentTimeMillis()));
        songInfo.setSongUrl(path);
        songInfo.setSongName(path);
        MusicManager.get().playMusicByInfo(songInfo);
    }

    public void playVoiceWithView(String path, ImageView imageView) {
        // Returns only when MusicManager.isPlaying() is true and the view is the stored one. A different view goes
        // on.
        if (MusicManager.isPlaying() && this.imageView != null && this.imageView.equals(imageView)) {
            return;
        }
        // The previously stored view is reset before validation, so a rejected path still stops
        // its animation while this.imageView keeps pointing at it.
        AnimationHelper.getInstance().showStaticVoiceIcon(this.imageView);
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(MyApplication.getAppContext(), "无效的播放语音", Toast.LENGTH_SHORT).show();
            return;
        } else if (!path.contains("http")) {
            File file = new File(path);
            if (!file.exists()) {
                Toast.makeText(MyApplication.getAppContext(), "无效的播放语音", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Stored before playback starts, so the shared listener's resets target the new view.
        this.imageView = imageView;
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(String.valueOf(System.currentTimeMillis()));
        songInfo.setSongUrl(path);
        songInfo.setSongName(path);
        MusicManager.get().playMusicByInfo(songInfo);
        // The animation starts after playMusicByInfo; a later pause, stop, completion or error
        // callback replaces it with the static icon.
        AnimationHelper.getInstance().playLeftVoiceAnimation(imageView);
    }


    public void stopVoice() {
        MusicManager.get().stopMusic();
        AnimationHelper.getInstance().showStaticVoiceIcon(imageView);
    }
}
