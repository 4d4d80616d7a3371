/*
 * Gives empty default bodies to the audio and video chat state callbacks listed here, so a
 * concrete subclass overrides only the events it handles and inherits no-ops for the rest. The
 * class holds no state, and every shown callback does nothing. The one callback with a return
 * value, the audio frame filter, always answers false.
 */
package com.gartatix.ml.im;

import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;

import java.util.Map;

/**
 * Being abstract, it cannot be instantiated directly, so a listener is made by subclassing it and
 * overriding the wanted callbacks.
 */
public abstract class AVChatStateAdapter implements AVChatStateObserver {

    @Override
    public void onJoinedChannel(int code, String audioFile, String videoFile, int i) {

    }

    @Override
    public void onDeviceEvent(int code, String desc) {

    }

    @Override
    public void onTakeSnapshotResult(String account, boolean success, String file) {

    }

    @Override
    public void onConnectionTypeChanged(int netType) {

    }

    @Override
    public void onAVRecordingCompletion(String account, String filePath) {

    }

    @Override
    public void onAudioRecordingCompletion(String filePath) {

    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {

    }

    @Override
    public void onVideoFpsReported(String account, int fps) {

    }

    @Override
    public void onAudioMixingEvent(int event) {

    }

    @Override
    public void onAudioDeviceChanged(int device) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> map, int mixedEnergy) {

    }

    @Override
    public void onNetworkQuality(String account, int quality, AVChatNetworkStats stats) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats sessionStats) {

    }

    @Override
    public void onLiveEvent(int event) {

    }

    @Override
    public void onFirstVideoFrameRendered(String account) {

    }

    @Override
    public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {

    }

    /**
     * The frame is never inspected here. A subclass that needs a different answer per frame must
     * override this method.
     */
    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
        // A constant false is returned for every frame, whatever its contents.
        return false;
    }

    @Override
    public void onAudioMixingProgressUpdated(long current, long total) {

    }

    @Override
    public void onDisconnectServer(int event) {

    }

    /**
     * The default ignores call setup, so a subclass that reacts to an established call must
     * override this.
     */
    @Override
    public void onCallEstablished() {

    }

    @Override
    public void onUserLeave(String account, int event) {

    }

    @Override
    public void onLeaveChannel() {

    }

    @Override
    public void onProtocolIncompatible(int status) {

    }
}
