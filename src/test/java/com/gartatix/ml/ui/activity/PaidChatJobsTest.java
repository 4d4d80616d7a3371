/*
 * Robolectric tests for paid content in ChatActivity, run against the shared TestServer and its
 * Store. A test usually sets coin balances in the Store and delivers IM messages with paid markers
 * in their extensions. It then opens the chat, taps the message row, answers the dialog it opens,
 * and checks the balance and the row's look. The chat controller is kept in a field so the @After
 * step can tear the activity down after every test that opened one.
 */
package com.gartatix.ml.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.ChatInfo;
import com.gartatix.ml.TestServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import apiserver.Store;

import static com.gartatix.ml.ui.UserTestSupport.click;
import static com.gartatix.ml.ui.UserTestSupport.dialog;
import static com.gartatix.ml.ui.UserTestSupport.record;
import static com.gartatix.ml.ui.UserTestSupport.signIn;
import static com.gartatix.ml.ui.UserTestSupport.text;
import static com.gartatix.ml.ui.UserTestSupport.toast;
import static com.gartatix.ml.ui.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Paid content in the 1:1 chat: pillow talk sent by a host, a paid voice and a locked photo bought by a man. */
@RunWith(RobolectricTestRunner.class)
public class PaidChatJobsTest {

    /**
     * Null until openChat runs. It holds the one chat opened per test so that close can end its
     * lifecycle.
     */
    private ActivityController<ChatActivity> chat;

    @After
    public void close() {
        // Pause, stop and destroy follow the reverse lifecycle order. The null check covers tests
        // that fail before the chat opens.
        if (chat != null) chat.pause().stop().destroy();
    }

    /** Opens the chat with the peer. */
    private ChatActivity openChat(String peer) throws Exception {
        // The peer's account id is passed under the "userId" extra.
        chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", peer)).setup();
        RecyclerView messages = chat.get().findViewById(R.id.rcy_chat);
        // Waiting for the adapter means the list is set up; its items may still arrive later.
        waitFor(() -> messages.getAdapter() != null);
        return chat.get();
    }

    /** The first message row of the chat, laid out. */
    private static View firstRow(ChatActivity screen) throws Exception {
        RecyclerView messages = screen.findViewById(R.id.rcy_chat);
        waitFor(() -> messages.getAdapter().getItemCount() > 0);
        // A fixed 480 by 2000 layout gives row 0 a view holder. Without a layout pass,
        // findViewHolderForAdapterPosition returns null.
        messages.measure(0, 0);
        messages.layout(0, 0, 480, 2000);
        return messages.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * createTempFile already creates an empty file, so REPLACE_EXISTING is needed or Files.copy
     * would throw FileAlreadyExistsException. The copy gives each message its own file.
     */
    private static File copy(String seed) throws Exception {
        File file = File.createTempFile("chat", ".png");
        Files.copy(new File("stubs/server/seed/" + seed).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    @Test
    public void aHostSendsPillowTalkAsAPaidVoice() throws Exception {
        String man = TestServer.signUp("听众", 1);
        signIn("悄悄话主播", 2);
        ChatActivity screen = openChat(man);
        View root = screen.getWindow().getDecorView();
        screen.findViewById(R.id.iv_chat_add).performClick();
        click(root, "收费悄悄话");
        View hint = dialog();
        // The host's hint must mention the earning of 20 diamonds per listen before pillow talk is
        // sent.
        waitFor(() -> text(hint, "对方收听后可获得20钻石/条") != null);
        click(hint, "发送悄悄话");
        waitFor(() -> screen.findViewById(R.id.fl_pillow_talk).isShown());
        // Recording starts only once the pillow-talk panel is shown, because the record button
        // belongs to that panel.
        record(screen.findViewById(R.id.bt_chat_record), 6);
        waitFor(() -> text(firstRow(screen), "悄悄话") != null);
        // The shown row's uuid leads back to the IM message actually sent. The test checks that it
        // is audio and carries voicetype "2", the paid-voice marker.
        ChatInfo shown = (ChatInfo) ((BaseQuickAdapter) ((RecyclerView) screen.findViewById(R.id.rcy_chat)).getAdapter()).getData().get(0);
        IMMessage sent = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(Collections.singletonList(shown.getUuid())).get(0);
        assertEquals(MsgTypeEnum.audio, sent.getMsgType());
        assertEquals("2", sent.getRemoteExtension().get("voicetype"));
    }

    @Test
    public void aPaidVoiceIsBoughtBeforeItPlays() throws Exception {
        Store store = TestServer.get().store();
        String host = TestServer.signUp("语音主播", 2);
        String me = signIn("买语音", 1);
        store.setCoins(me, 100);
        File clip = File.createTempFile("voice", ".aac");
        // 64 zero bytes are enough for a file that createAudioMessage can attach.
        Files.write(clip.toPath(), new byte[64]);
        IMMessage voice = MessageBuilder.createAudioMessage(host, SessionTypeEnum.P2P, clip, 6000);
        Map<String, Object> paid = new HashMap<>();
        // voicetype "2" marks the voice as paid, so the row shows the pillow-talk label until it
        // is bought.
        paid.put("voicetype", "2");
        voice.setRemoteExtension(paid);
        MsgService.deliver(voice);
        ChatActivity screen = openChat(host);
        View row = firstRow(screen);
        assertNotNull(text(row, "悄悄话"));
        // Earlier dialogs are cleared so the next one found is the dialog this tap opens.
        ShadowDialog.reset();
        row.findViewById(R.id.ll_chat_voice).performClick();
        View hint = dialog();
        waitFor(() -> text(hint, "悄悄话20金币/条，是否偷听？") != null);
        click(hint, "偷听");
        toast("购买成功");
        // The voice costs 20 coins, so the starting 100 drops to 80.
        assertEquals(80, store.account(me).deposit);
        // Once bought, the row is redrawn without the paid label.
        waitFor(() -> text(firstRow(screen), "悄悄话") == null);
    }

    @Test
    public void aLockedPhotoIsUnlockedForItsPrice() throws Exception {
        Store store = TestServer.get().store();
        String host = TestServer.signUp("私照主播", 2);
        String me = signIn("看私照", 1);
        store.setCoins(me, 100);
        IMMessage photo = MessageBuilder.createImageMessage(host, SessionTypeEnum.P2P, copy("host4.png"), null);
        Map<String, Object> locked = new HashMap<>();
        // imagetype is put as an integer 2, while the voice marker is a string. imageurl points at
        // the full picture on the test server.
        locked.put("imagetype", 2);
        locked.put("imageurl", TestServer.get().baseUrl() + "seed/host4.png");
        photo.setRemoteExtension(locked);
        MsgService.deliver(photo);
        ChatActivity screen = openChat(host);
        View row = firstRow(screen);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_chat_lock).getVisibility());
        ShadowDialog.reset();
        row.findViewById(R.id.iv_chat_img).performClick();
        View unlock = dialog();
        // The unlock dialog shows the price of 30, and 100 minus 30 leaves 70.
        waitFor(() -> text(unlock, "30") != null);
        click(unlock, "解锁");
        waitFor(() -> store.account(me).deposit == 70);
        waitFor(() -> firstRow(screen).findViewById(R.id.iv_chat_lock).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aLockedVideoWithoutAnExtensionIsUnlockedForItsPrice() throws Exception {
        Store store = TestServer.get().store();
        String host = TestServer.signUp("短视频主播", 2);
        String me = signIn("看短视频", 1);
        store.setCoins(me, 100);
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), new byte[64]);
        // The video carries no extension at all, yet it is still expected to be locked and to cost
        // 20 coins (100 becomes 80).
        MsgService.deliver(MessageBuilder.createVideoMessage(host, SessionTypeEnum.P2P, clip, 8000, 100, 100, null));
        ChatActivity screen = openChat(host);
        ShadowDialog.reset();
        firstRow(screen).findViewById(R.id.iv_chat_video).performClick();
        View unlock = dialog();
        click(unlock, "解锁");
        waitFor(() -> !unlock.isShown());
        assertEquals(80, store.account(me).deposit);
        // After the unlock, a second tap plays the video instead of asking again.
        firstRow(screen).findViewById(R.id.iv_chat_video).performClick();
        assertEquals(PlayerVideoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutCoinsAPaidVoiceOrALockedVideoOpensTheBuyGoldDialog() throws Exception {
        String host = TestServer.signUp("视频主播", 2);
        String me = signIn("没金币", 1);
        // A balance of 5 is below both prices, so neither purchase can go through.
        TestServer.get().store().setCoins(me, 5);
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), new byte[64]);
        IMMessage video = MessageBuilder.createVideoMessage(host, SessionTypeEnum.P2P, clip, 8000, 100, 100, null);
        Map<String, Object> locked = new HashMap<>();
        locked.put("shortVideoType", "2");
        video.setRemoteExtension(locked);
        // The shortVideoType marker is set in both the remote and the local extension of the same
        // video.
        video.setLocalExtension(locked);
        MsgService.deliver(video);
        ChatActivity screen = openChat(host);
        ShadowDialog.reset();
        firstRow(screen).findViewById(R.id.iv_chat_video).performClick();
        click(dialog(), "解锁");
        waitFor(() -> text(dialog(), "购买金币") != null);
        // The buy-gold dialog replaces the purchase and the balance stays at 5.
        assertEquals(5, TestServer.get().store().account(me).deposit);

        File voiceClip = File.createTempFile("voice", ".aac");
        Files.write(voiceClip.toPath(), new byte[64]);
        IMMessage voice = MessageBuilder.createAudioMessage(host, SessionTypeEnum.P2P, voiceClip, 6000);
        Map<String, Object> paid = new HashMap<>();
        paid.put("voicetype", "2");
        voice.setRemoteExtension(paid);
        MsgService.deliver(voice);
        ShadowDialog.reset();
        // The voice arrives as a second message in the open chat, so the list is waited on until
        // it holds two items. Row 1 is then laid out and tapped.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rcy_chat)).getAdapter().getItemCount() == 2);
        RecyclerView messages = screen.findViewById(R.id.rcy_chat);
        messages.measure(0, 0);
        messages.layout(0, 0, 480, 2000);
        messages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_chat_voice).performClick();
        View hint = dialog();
        waitFor(() -> text(hint, "悄悄话20金币/条，是否偷听？") != null);
        // The reset comes before tapping the listen button, so the buy-gold dialog found next is
        // the one that tap opens and not the listen prompt.
        ShadowDialog.reset();
        click(hint, "偷听");
        waitFor(() -> text(dialog(), "购买金币") != null);
        assertEquals(5, TestServer.get().store().account(me).deposit);
    }
}
