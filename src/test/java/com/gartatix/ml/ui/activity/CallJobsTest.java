/*
 * Robolectric tests for voice and video calls, reached either from a chat's add menu
 * (callFromChat) or from a simulated incoming call (incoming). The calls are driven by events
 * pushed through the fake AVChatManager: callee answer, hang-up and control commands. Each test
 * checks the call screens and the deposits, labels and flags in the TestServer store.
 * TestServer.down(name) makes one server call fail inside a try block and counts its hits; the two
 * shared helpers use it to check retry timing and closing without the server. close tears down
 * every activity ChatTestSupport opened after each test.
 */
package com.gartatix.ml.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.im.ImPreferences;
import com.gartatix.ml.util.SpUtils;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatControlCommand;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.vcloud.video.effect.VideoEffect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import apiserver.Store;

import static com.gartatix.ml.ui.activity.ChatTestSupport.clickText;
import static com.gartatix.ml.ui.activity.ChatTestSupport.nextStarted;
import static com.gartatix.ml.ui.activity.ChatTestSupport.openChat;
import static com.gartatix.ml.ui.activity.ChatTestSupport.signIn;
import static com.gartatix.ml.ui.activity.ChatTestSupport.signInAs;
import static com.gartatix.ml.ui.activity.ChatTestSupport.start;
import static com.gartatix.ml.ui.activity.ChatTestSupport.texts;
import static com.gartatix.ml.ui.activity.ChatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice and video calls, out and in: the price check, ringing, answering, refusing, the charge
 * per minute, gifts and red packets during a call, the camera and beauty controls, and the
 * summary and impression after a call.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {

    /**
     * The peer id called in most tests; its screens show the name 夏天.
     */
    private static final String HOST = "200003";

    @After
    public void close() {
        // Closes every activity opened through ChatTestSupport so that no call or chat screen
        // carries over into the next test.
        ChatTestSupport.closeAll();
    }

    private static void idle(Duration duration) {
        // Moves the main looper's clock forward and runs every task that falls due within that
        // span; for example, 61 s makes the second per-minute charge fall due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The call screen the chat menu item opens. */
    private static Intent callFromChat(String peer, String item) throws Exception {
        // Opens the chat with the peer, opens the add panel, taps the named menu entry and returns
        // the intent the chat started, which the caller then starts itself.
        ChatActivity chat = openChat(peer).get();
        chat.findViewById(R.id.iv_chat_add).performClick();
        clickText(chat.findViewById(R.id.rcy_chat_selecte), item);
        return nextStarted(chat);
    }

    @Test
    public void aVoiceCallIsChargedEachMinuteAndEndsInTheImpression() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The deposit starts at 100 here: answering charges the first minute (100 → 90) and 61 s
        // later the second (90 → 80), so the impression gets a cost of 20 and a time of 01:01.
        String me = signIn("拨打", 1, 100);
        VAChatActivity call = start(VAChatActivity.class, callFromChat(HOST, "语音通话")).get();
        waitFor(() -> texts(call, R.id.tv_va_call_name).equals("[夏天]"));
        assertEquals("[等待对方接听]", texts(call, R.id.tv_va_call_status));

        // Stands in for the callee accepting the call.
        AVChatManager.getInstance().deliverCalleeAck(AVChatEventType.CALLEE_ACK_AGREE);
        Store store = TestServer.get().store();
        waitFor(() -> store.account(me).deposit == 90);
        assertEquals("[通话中]", texts(call, R.id.tv_va_call_status));
        idle(Duration.ofSeconds(61));
        waitFor(() -> store.account(me).deposit == 80);

        call.findViewById(R.id.bt_call_hang_up).performClick();
        Intent impression = nextStarted(call, CommentImpressionActivity.class);
        assertEquals(20, impression.getIntExtra(CommentImpressionActivity.KEY_COST, 0));
        assertEquals("01:01", impression.getStringExtra(CommentImpressionActivity.KEY_CALL_TIME));
    }

    /** Answers the outgoing call while charges fail: a failed charge goes out again only after a pause. */
    private static void answerWhileChargesFail(Activity call) throws Exception {
        // Waits for the calling view before answering, so the answer event lands on a call that
        // has been set up.
        waitFor(() -> call.findViewById(R.id.view_calling).getVisibility() == View.VISIBLE);
        try (TestServer.Down down = TestServer.down("chatSpend")) {
            AVChatManager.getInstance().deliverCalleeAck(AVChatEventType.CALLEE_ACK_AGREE);
            // The first charge after answering must reach the failing endpoint.
            waitFor(() -> down.hits.get() >= 1);
            // Runs the looper for about half a second of real time without moving its clock, so
            // only a retry with no delay could add a second hit.
            for (int i = 0; i < 25; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, down.hits.get());
            // Two seconds of looper time bring the delayed retry due, giving exactly two hits;
            // closing the try block lets the endpoint answer again.
            idle(Duration.ofSeconds(2));
            waitFor(() -> down.hits.get() == 2);
        }
    }

    /** Hangs up while the end cannot be recorded: the call screen still closes. */
    private static void hangUpWhileTheEndFails(Activity call) throws Exception {
        try (AutoCloseable down = TestServer.down("endChat")) {
            call.findViewById(R.id.bt_call_hang_up).performClick();
            // The call screen must finish even though ending the call on the server fails, and no
            // dialog may be left showing.
            waitFor(call::isFinishing);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aVoiceCallGoesOnAndEndsWhileTheServerIsDown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn("断网语音", 1, 100);
        VAChatActivity call = start(VAChatActivity.class, callFromChat(HOST, "语音通话")).get();
        waitFor(() -> texts(call, R.id.tv_va_call_name).equals("[夏天]"));
        answerWhileChargesFail(call);
        hangUpWhileTheEndFails(call);
    }

    @Test
    public void aCallNeedsTheCalleeReachableAndAMinutesPrice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With 30 coins, the call to 200002 is not started; a buy-coins dialog appears and no
        // activity is launched.
        signIn("没电话费", 1, 30);
        ChatActivity chat = openChat("200005").get();
        chat.findViewById(R.id.iv_chat_add).performClick();
        clickText(chat.findViewById(R.id.rcy_chat_selecte), "视频通话");
        // 200005 has video do-not-disturb switched on, so the refusal comes as an immediate toast
        // and no call starts.
        assertEquals("对方视频通话开启了勿扰", ShadowToast.getTextOfLatestToast());

        ChatActivity host = openChat("200002").get();
        host.findViewById(R.id.iv_chat_add).performClick();
        clickText(host.findViewById(R.id.rcy_chat_selecte), "视频通话");
        assertTrue(texts(ChatTestSupport.dialogWith(R.id.iv_buy).getWindow().getDecorView()).contains("[购买金币]"));
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    /** The incoming call screen that the IM's call notice opens. */
    private static Intent incoming(String peer, AVChatType type) throws Exception {
        // Pushes the IM's incoming-call notice, then lets 200 ms of looper time pass so the screen
        // launch it posts has run.
        AVChatManager.getInstance().deliverIncomingCall(peer, type);
        idle(Duration.ofMillis(200));
        // Audio calls open VAChatActivity and any other type opens VideoChatActivity.
        return nextStarted(null, type == AVChatType.AUDIO ? VAChatActivity.class : VideoChatActivity.class);
    }

    @Test
    public void anIncomingVideoCallIsAnsweredWithGiftsBothWays() throws Exception {
        String me = signIn("接听", 1, 200);
        VideoChatActivity call = start(VideoChatActivity.class, incoming(HOST, AVChatType.VIDEO)).get();
        // The incoming screen labels its hang-up button 拒绝 before the call is answered.
        assertEquals("[拒绝]", texts(call, R.id.tv_hungup));
        call.findViewById(R.id.bt_wait_answer).performClick();
        Store store = TestServer.get().store();
        // Answering the incoming video call takes 20 from the 200 deposit.
        waitFor(() -> store.account(me).deposit == 180);
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_va_chat_send).getVisibility());

        Map<String, Object> gift = new HashMap<>();
        gift.put("type", "gift");
        gift.put("imageurl", "seed/gift2.png");
        gift.put("imagename", "棒棒糖");
        gift.put("giftnumber", "2");
        gift.put("giftId", "2");
        // A custom P2P message from HOST whose remote extension holds the gift fields; delivering
        // it must add a received-gift line to the call screen.
        IMMessage received = MessageBuilder.createCustomMessage(HOST, SessionTypeEnum.P2P, null);
        received.setRemoteExtension(gift);
        MsgService.deliver(received);
        waitFor(() -> texts(call, R.id.llgiftcontent).contains("[你收到对方给的]"));

        call.findViewById(R.id.iv_va_send_gift).performClick();
        Dialog sheet = ChatTestSupport.dialogWith(R.id.bt_give_gift);
        // Picking 玫瑰 and sending it takes 10 more (180 → 170).
        clickText(sheet.getWindow().getDecorView(), "玫瑰");
        clickText(sheet.getWindow().getDecorView(), "赠送");
        waitFor(() -> texts(call, R.id.llgiftcontent).contains("[你向对方发送了]"));
        waitFor(() -> store.account(me).deposit == 170);

        call.findViewById(R.id.iv_va_send_red_packet).performClick();
        Dialog packet = ChatTestSupport.dialogWith(R.id.bt_send_red_packet);
        ((EditText) packet.findViewById(R.id.et_red_packet_number)).setText("20");
        packet.findViewById(R.id.bt_send_red_packet).performClick();
        waitFor(() -> texts(call, R.id.llgiftcontent).contains("[你送给了20金币]"));
        assertEquals(150, store.account(me).deposit);
    }

    @Test
    public void aRefusedCallEndsAndIsRecordedAsRefused() throws Exception {
        signIn("拒接", 1, 100);
        VAChatActivity call = start(VAChatActivity.class, incoming("200006", AVChatType.AUDIO)).get();
        waitFor(() -> texts(call, R.id.tv_va_call_name).equals("[安安]"));
        assertEquals("[语音等待接听]", texts(call, R.id.tv_va_call_status));

        // The waiting screen's hang-up refuses the call, and the chat with that peer then shows a
        // 已拒绝 record.
        call.findViewById(R.id.bt_wait_hang_up).performClick();
        waitFor(call::isFinishing);
        ChatActivity chat = openChat("200006").get();
        waitFor(() -> texts(chat, R.id.rcy_chat).contains("[已拒绝]"));
    }

    @Test
    public void theHostSeesWhatACallEarnedWhenTheCallerHangsUp() throws Exception {
        // Signs in as a seeded host account by phone, so this side is the one that earns from the
        // call.
        String host = signInAs("13800000001");
        VAChatActivity call = start(VAChatActivity.class, incoming("100002", AVChatType.AUDIO)).get();
        waitFor(() -> texts(call, R.id.tv_va_call_name).equals("[大伟]"));
        call.findViewById(R.id.bt_wait_answer).performClick();
        waitFor(() -> texts(call, R.id.tv_va_call_status).equals("[通话中]"));
        // Five seconds of looper time give the 00:05 duration and the 10.0 diamonds shown on the
        // summary.
        idle(Duration.ofSeconds(5));

        AVChatManager.getInstance().deliverHangUp();
        HangupActivity summary = start(HangupActivity.class, nextStarted(call, HangupActivity.class)).get();
        assertEquals("[大伟]", texts(summary, R.id.tv_comment_name));
        assertEquals("[通话时长 00:05]", texts(summary, R.id.tv_call_duration));
        assertEquals("[10.0钻石]", texts(summary, R.id.tv_call_money));
        // the caller's app, not run here, reports the end (endChat), which frees the host again
        TestServer.get().store().account(host).inCall = 0;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theImpressionGivesTheChosenLabelsToTheRatedUser() throws Exception {
        signIn("评价", 1, 100);
        // A bare activity gives CommentImpressionActivity.start something to launch from.
        Activity call = start(Activity.class, new Intent()).get();
        // The last argument is the cost, shown as 20金币; the label 可爱 is stored on HOST as id 5.
        CommentImpressionActivity.start(call, HOST, "夏天", "seed/host3.png", 2, 7L, "01:01", 20);
        CommentImpressionActivity comment = start(CommentImpressionActivity.class,
                nextStarted(call, CommentImpressionActivity.class)).get();
        assertEquals("[20金币]", texts(comment, R.id.tv_call_money));
        clickText(comment.findViewById(R.id.rcy_comment_label), "可爱");
        comment.findViewById(R.id.bt_commit_comment).performClick();

        waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(comment.isFinishing());
        assertTrue(TestServer.get().store().account(HOST).labels.contains(5));
    }

    @Test
    public void theVideoControlsSwitchTheCameraPreviewAndBeauty() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn("美颜", 1, 100);
        VideoChatActivity call = start(VideoChatActivity.class, callFromChat(HOST, "视频通话")).get();
        AVChatManager.getInstance().deliverCalleeAck(AVChatEventType.CALLEE_ACK_AGREE);
        waitFor(() -> call.findViewById(R.id.iv_switch_camera).getVisibility() == View.VISIBLE);
        ViewGroup small = call.findViewById(R.id.small_size_preview_layout);
        // Once answered, the small preview holds one view; switching the camera empties it.
        assertEquals(1, small.getChildCount());

        call.findViewById(R.id.iv_switch_camera).performClick();
        assertEquals(0, small.getChildCount());
        // When the peer turns its video off, the large preview is left with a single view.
        AVChatManager.getInstance().deliverControlCommand(AVChatControlCommand.NOTIFY_VIDEO_OFF);
        assertEquals(1, ((ViewGroup) call.findViewById(R.id.large_size_preview)).getChildCount());

        call.findViewById(R.id.iv_beauty).performClick();
        Dialog beauty = ChatTestSupport.dialogWith(R.id.sb_beauty);
        SeekBar level = beauty.findViewById(R.id.sb_beauty);
        // The beauty level starts at 3, the same default SpUtils uses for "buffing".
        assertEquals(3, level.getProgress());
        // Calls the listener directly as a user change to 5, which is then saved under "buffing"
        // while the nature filter goes into ImPreferences.
        shadowOf(level).getOnSeekBarChangeListener().onProgressChanged(level, 5, true);
        beauty.findViewById(R.id.bt_filter_nature).performClick();
        assertEquals(5, SpUtils.get("buffing", 3));
        assertEquals(VideoEffect.FilterType.nature, ImPreferences.getBeauty().getFilterType());
    }

    @Test
    public void aVideoCallGoesOnAndEndsWhileTheServerIsDown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn("断网视频", 1, 100);
        VideoChatActivity call = start(VideoChatActivity.class, callFromChat(HOST, "视频通话")).get();
        // Waits until the screen has loaded the callee before the shared answer helper runs.
        waitFor(() -> call.currentUser != null);
        answerWhileChargesFail(call);
        hangUpWhileTheEndFails(call);
    }

    @Test
    public void aVideoCallClosedRightAfterItsFirstFrameClosesCleanly() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn("首帧", 1, 100);
        VideoChatActivity call = start(VideoChatActivity.class, callFromChat(HOST, "视频通话")).get();
        // Pushes one tiny frame through the state observer's filter, closes every screen straight
        // away and idles 500 ms, so that work posted for the frame runs after the screen is gone;
        // the test passes if nothing throws.
        AVChatVideoFrame frame = new AVChatVideoFrame();
        frame.data = new byte[6];
        frame.width = 2;
        frame.height = 2;
        call.avChatStateObserver.onVideoFrameFilter(frame, false);
        ChatTestSupport.closeAll();
        idle(Duration.ofMillis(500));
    }

    @Test
    public void theRobotsCallRingsCannotBeTakenAndHangsUp() throws Exception {
        // With zero coins, answering the robot's call shows the buy-coins dialog instead of
        // connecting.
        String me = signIn("机器人来电", 1, 0);
        RobotMessageActivity.start("seed/video1.mp4", "200004", "robot-push");
        RobotMessageActivity broke = start(RobotMessageActivity.class, nextStarted(null, RobotMessageActivity.class)).get();
        waitFor(() -> texts(broke, R.id.tv_va_name).equals("[晚晚]"));
        broke.findViewById(R.id.ll_va_answer).performClick();
        assertTrue(texts(ChatTestSupport.dialogWith(R.id.iv_buy).getWindow().getDecorView()).contains("[购买金币]"));

        // Gives the account 100 coins on the server, and fetchUser refreshes the app's copy before
        // the next ring.
        TestServer.get().store().setCoins(me, 100);
        ChatTestSupport.fetchUser();
        RobotMessageActivity.start("seed/video1.mp4", "200004", "robot-push");
        RobotMessageActivity robot = start(RobotMessageActivity.class, nextStarted(null, RobotMessageActivity.class)).get();
        waitFor(() -> texts(robot, R.id.tv_va_name).equals("[晚晚]"));
        robot.findViewById(R.id.ll_va_answer).performClick();
        // Even with coins, answering only brings a busy dialog, and 知道了 closes the screen.
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("[对方正忙，请稍后再拨]"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了");
        assertTrue(robot.isFinishing());

        RobotMessageActivity.start("seed/video1.mp4", "200004", "robot-push");
        RobotMessageActivity ringing = start(RobotMessageActivity.class, nextStarted(null, RobotMessageActivity.class)).get();
        // Left unanswered for 50 s of looper time, the ringing screen finishes on its own.
        idle(Duration.ofSeconds(50));
        assertTrue(ringing.isFinishing());
    }
}
