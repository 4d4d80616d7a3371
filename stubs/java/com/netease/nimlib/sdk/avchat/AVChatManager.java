// Stand-in for the NetEase AV chat SDK's call manager (part of the AV call stand-in in stubs/). Calls are a
// device and media host, which is not rebuilt: placing a call succeeds, local controls (RTC, video, preview,
// camera, renderers, parameters) only keep their state, and no media flows. What the other side does - an
// incoming call, an answer or refusal, a hang-up, a control command - arrives only when a test or the start
// harness calls a deliver* hook. When a call ends, a call-record message is stored in the chat.
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class AVChatManager {

    /** accept2 for a chat id that is not the ringing call. */
    public static final int NO_SUCH_CALL = 404;

    private static final AVChatManager instance = new AVChatManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AVChatStateObserver> stateObservers = new ArrayList<>();
    private final List<Observer<AVChatData>> incomingObservers = new ArrayList<>();
    private final List<Observer<AVChatCalleeAckEvent>> ackObservers = new ArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUpObservers = new ArrayList<>();
    private final List<Observer<AVChatControlEvent>> controlObservers = new ArrayList<>();

    private long lastChatId;
    /** The call in progress (ringing or talking), or null. */
    private AVChatData current;
    private boolean outgoing;
    /** When the call was set up (elapsedRealtime), 0 while it only rings. */
    private long establishedAt;

    private boolean rtcEnabled;
    private boolean videoEnabled;
    private boolean previewing;
    private int channelProfile;
    private AVChatParameters parameters;
    private AVChatCameraCapturer capturer;

    public static AVChatManager getInstance() {
        return instance;
    }

    // ---- hooks: what the other side does ----

    /**
     * Test and start-harness hook: the account calls the signed-in user. The incoming-call observers get the
     * call's data, which is also returned.
     */
    public AVChatData deliverIncomingCall(String account, AVChatType type) {
        current = new AVChatData(++lastChatId, account, type);
        outgoing = false;
        establishedAt = 0;
        fire(incomingObservers, current);
        return current;
    }

    /**
     * Test and start-harness hook: the callee of the outgoing call agrees, rejects or is busy.
     */
    public void deliverCalleeAck(AVChatEventType event) {
        if (current == null || !outgoing) {
            return;
        }
        AVChatData call = current;
        if (event != AVChatEventType.CALLEE_ACK_AGREE) {
            end(AVChatRecordState.Rejected);
        }
        fire(ackObservers, new AVChatCalleeAckEvent(call.getChatId(), call.getAccount(), event));
        if (event == AVChatEventType.CALLEE_ACK_AGREE) {
            establish();
        }
    }

    /**
     * Test and start-harness hook: the other side hangs up.
     */
    public void deliverHangUp() {
        if (current == null) {
            return;
        }
        AVChatData call = current;
        end(AVChatRecordState.Missed);
        fire(hangUpObservers, new AVChatCommonEvent(call.getChatId(), call.getAccount()));
    }

    /**
     * Test and start-harness hook: the other side sends a control command, e.g. NOTIFY_VIDEO_OFF.
     */
    public void deliverControlCommand(byte command) {
        if (current != null) {
            fire(controlObservers, new AVChatControlEvent(current.getChatId(), current.getAccount(), command));
        }
    }

    // ---- calls ----

    public void call2(String account, AVChatType type, AVChatNotifyOption option, AVChatCallback<AVChatData> callback) {
        current = new AVChatData(++lastChatId, account, type);
        outgoing = true;
        establishedAt = 0;
        succeed(callback, current);
    }

    public void accept2(long chatId, AVChatCallback<Void> callback) {
        if (current == null || outgoing || current.getChatId() != chatId) {
            fail(callback, NO_SUCH_CALL);
            return;
        }
        succeed(callback, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                establish();
            }
        });
    }

    /**
     * Chat id 0 stands for the current call.
     */
    public void hangUp2(long chatId, AVChatCallback<Void> callback) {
        if (current != null && (chatId == 0 || chatId == current.getChatId())) {
            end(outgoing ? AVChatRecordState.Missed : AVChatRecordState.Rejected);
        }
        succeed(callback, null);
    }

    /**
     * The peer is not in this process: the command has nobody to reach.
     */
    public void sendControlCommand(long chatId, byte command, AVChatCallback<Void> callback) {
        succeed(callback, null);
    }

    public long getCurrentChatId() {
        return current == null ? 0 : current.getChatId();
    }

    // ---- observers ----

    /**
     * A new start of the app's process (NIMClient.init) has no observers and no call yet.
     */
    public void restart() {
        current = null;
        stateObservers.clear();
        incomingObservers.clear();
        ackObservers.clear();
        hangUpObservers.clear();
        controlObservers.clear();
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        observe(incomingObservers, observer, register);
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        observe(stateObservers, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        observe(ackObservers, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        observe(hangUpObservers, observer, register);
    }

    public void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
        observe(controlObservers, observer, register);
    }

    // ---- local controls: state only ----

    public void enableRtc() {
        rtcEnabled = true;
    }

    public void disableRtc() {
        rtcEnabled = false;
        videoEnabled = false;
        previewing = false;
    }

    public void enableVideo() {
        videoEnabled = true;
    }

    public void setChannelProfile(int profile) {
        channelProfile = profile;
    }

    public void setParameters(AVChatParameters parameters) {
        this.parameters = parameters;
    }

    public void setupVideoCapturer(AVChatCameraCapturer capturer) {
        this.capturer = capturer;
    }

    public boolean setupLocalVideoRender(SurfaceView render, boolean mirror, int scalingType) {
        return render != null;
    }

    public boolean setupRemoteVideoRender(String account, SurfaceView render, boolean mirror, int scalingType) {
        return render != null;
    }

    public void startVideoPreview() {
        previewing = true;
    }

    public void stopVideoPreview() {
        previewing = false;
    }

    /**
     * No camera delivers frames here, so the snapshot fails and the state observers hear so.
     */
    public boolean takeSnapshot(final String account) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AVChatStateObserver observer : new ArrayList<>(stateObservers)) {
                    observer.onTakeSnapshotResult(account, false, null);
                }
            }
        });
        return false;
    }

    public void stopPlayCapturedAudio() {
    }

    public void stopAudioRecording() {
    }

    public void stopAudioMixing() {
    }

    // ---- inside ----

    private void establish() {
        if (current == null) {
            return;
        }
        establishedAt = SystemClock.elapsedRealtime();
        String peer = current.getAccount();
        for (AVChatStateObserver observer : new ArrayList<>(stateObservers)) {
            observer.onUserJoined(peer);
            observer.onCallEstablished();
        }
    }

    /**
     * Ends the current call and stores its record in the chat: talk time if it was set up, else the given
     * outcome.
     */
    private void end(AVChatRecordState unanswered) {
        AVChatData call = current;
        current = null;
        int seconds = establishedAt == 0 ? 0 : (int) ((SystemClock.elapsedRealtime() - establishedAt) / 1000);
        AVChatRecordState state = establishedAt == 0 ? unanswered : AVChatRecordState.Success;
        IMMessage record = new IMMessage(call.getAccount(), SessionTypeEnum.P2P, MsgTypeEnum.avchat, System.currentTimeMillis());
        record.setAttachment(new AVChatAttachment(call.getChatType(), state, seconds));
        if (outgoing) {
            NIMClient.getService(MsgService.class).sendMessage(record, false);
        } else {
            MsgService.deliver(record);
        }
    }

    private <T> void succeed(final AVChatCallback<T> callback, final T result) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    private void fail(final AVChatCallback<?> callback, final int code) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(code);
                }
            });
        }
    }

    private static <T> void observe(List<T> observers, T observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    private static <T> void fire(List<Observer<T>> observers, T event) {
        for (Observer<T> observer : new ArrayList<>(observers)) {
            observer.onEvent(event);
        }
    }
}
