/*
 * Opens ChatActivity with ChatTestSupport.openChat, acts on its views, then polls with waitFor. It
 * checks both the screen texts, which texts() wraps in brackets, and the test server's store, such
 * as the deposit after a paid action. Incoming messages and receipts are injected through the IM
 * replacement's MsgService before or after the screen opens. Device results such as gallery picks
 * and video picks are faked by answering the started intent. close() ends every screen after each
 * test.
 */
package com.gartatix.ml.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.ui.fragment.ChatMoneyHintFragment;
import com.gartatix.ml.ui.fragment.ToVipHintFragment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import apiserver.Store;

import static com.gartatix.ml.ui.activity.ChatTestSupport.clickText;
import static com.gartatix.ml.ui.activity.ChatTestSupport.dialogWith;
import static com.gartatix.ml.ui.activity.ChatTestSupport.openChat;
import static com.gartatix.ml.ui.activity.ChatTestSupport.signIn;
import static com.gartatix.ml.ui.activity.ChatTestSupport.texts;
import static com.gartatix.ml.ui.activity.ChatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 1:1 chat: history, text with the balance check per message, emoji, the message menu (copy,
 * collect, delete) and quick replies, read receipts, gifts, red packets, voice, photos, paid short
 * videos, and the robot that answers only VIPs (a paid photo bought: PaidChatJobsTest). Each test talks to a new user,
 * since the IM replacement keeps one message store for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * A fixed seed account, used by tests that need no fresh peer.
     */
    private static final String HOST = "200003";

    /** Ends the screens, after letting what the last click posted run (ButterKnife's click guard). */
    @After
    public void close() {
        // closeAll idles the main looper and destroys every controller that start() recorded. It
        // also drains pending activity starts, so nothing leaks into the next test.
        ChatTestSupport.closeAll();
    }

    @Test
    public void theHistoryIsShownAndMarkedRead() throws Exception {
        // The peer signs up first. signIn then signs up a second account and loads its info, so
        // that account is the one chatting.
        String peer = TestServer.signUp("老朋友", 2);
        signIn("历史", 1, 100);
        // Delivered before the screen opens, so both messages must come back as history.
        MsgService.deliver(MessageBuilder.createTextMessage(peer, SessionTypeEnum.P2P, "在吗"));
        MsgService.deliver(MessageBuilder.createTextMessage(peer, SessionTypeEnum.P2P, "聊聊"));

        ChatActivity chat = openChat(peer).get();
        // Waits for the later message; each text appears in brackets because texts() adds them.
        waitFor(() -> texts(chat, R.id.rcy_chat).contains("[聊聊]"));

        assertTrue(texts(chat, R.id.rcy_chat).contains("[在吗]"));
        assertEquals("[老朋友]", texts(chat, R.id.tv_chat_title));
        // Opening the conversation must clear its unread count in the IM.
        assertEquals(0, ChatTestSupport.unreadCount(peer));
    }

    @Test
    public void aTextIsSentAndTheFirstMessageCostsTheMessagePrice() throws Exception {
        String peer = TestServer.signUp("笔友", 2);
        String me = signIn("文字", 1, 100);
        ChatActivity chat = openChat(peer).get();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("你好");
        chat.findViewById(R.id.bt_send_message).performClick();

        waitFor(() -> texts(chat, R.id.rcy_chat).contains("[你好]"));
        Store store = TestServer.get().store();
        // The account starts with 100 coins, so a deposit of 90 means the message cost 10.
        waitFor(() -> store.account(me).deposit == 90);
        // A sent message clears the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_chat_input)).getText().toString());
    }

    @Test
    public void withoutCoinsOnlyAVipMaySend() throws Exception {
        String peer = TestServer.signUp("网友", 2);
        // With 0 coins, sending must show ChatMoneyHintFragment instead of the message.
        signIn("没钱", 1, 0);
        ChatActivity poor = openChat(peer).get();
        ((EditText) poor.findViewById(R.id.et_chat_input)).setText("在吗");
        poor.findViewById(R.id.bt_send_message).performClick();
        waitFor(() -> poor.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ChatMoneyHintFragment));
        assertFalse(texts(poor, R.id.rcy_chat).contains("[在吗]"));

        String vip = signIn("会员", 1, 0);
        // The VIP is set on the server only. fetchUser saves the user info again, and without it
        // the app would still see a non-VIP.
        TestServer.get().store().setVip(vip, 30);
        ChatTestSupport.fetchUser();
        ChatActivity chat = openChat(peer).get();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("在吗");
        chat.findViewById(R.id.bt_send_message).performClick();
        waitFor(() -> texts(chat, R.id.rcy_chat).contains("[在吗]"));
    }

    @Test
    public void anEmojiGoesIntoTheInput() throws Exception {
        signIn("表情", 1, 100);
        ChatActivity chat = openChat(HOST).get();
        chat.findViewById(R.id.iv_chat_emo).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.elEmotion).getVisibility());

        // The emotion layout's first child is the emoji grid; item 0 is the first emoji.
        GridView grid = (GridView) ((ViewGroup) chat.findViewById(R.id.elEmotion)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        assertEquals("😀", ((EditText) chat.findViewById(R.id.et_chat_input)).getText().toString());
    }

    @Test
    public void theMessageMenuCopiesCollectsAndDeletes() throws Exception {
        String peer = TestServer.signUp("夜猫", 2);
        signIn("菜单", 1, 100);
        MsgService.deliver(MessageBuilder.createTextMessage(peer, SessionTypeEnum.P2P, "晚安"));
        MsgService.deliver(MessageBuilder.createTextMessage(peer, SessionTypeEnum.P2P, "好梦"));
        ChatActivity chat = openChat(peer).get();
        waitFor(() -> texts(chat, R.id.rcy_chat).contains("[晚安]"));

        // menu long-clicks the bubble and picks the item by its text from the popup.
        menu(chat, "晚安", "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("晚安", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Collecting adds the text to the quick replies, which tv_revert opens.
        menu(chat, "晚安", "收藏");
        chat.findViewById(R.id.tv_revert).performClick();
        RecyclerView phrases = chat.findViewById(R.id.rcy_revert);
        // Scrolls to the last item so the collected phrase, which the test expects there, is laid
        // out and can be found.
        phrases.scrollToPosition(phrases.getAdapter().getItemCount() - 1);
        clickText(chat.findViewById(R.id.rcy_revert), "晚安");
        assertEquals("晚安", ((EditText) chat.findViewById(R.id.et_chat_input)).getText().toString());
        // Picking a quick reply fills the input and hides the panel.
        assertEquals(View.GONE, chat.findViewById(R.id.fl_revert).getVisibility());

        menu(chat, "晚安", "删除");
        waitFor(() -> !texts(chat, R.id.rcy_chat).contains("[晚安]"));
    }

    /**
     * The long click opens a PopupWindow. Robolectric's application shadow keeps the latest one,
     * and the item is then clicked by its visible text.
     */
    private static void menu(ChatActivity chat, String message, String item) throws Exception {
        View bubble = ChatTestSupport.findText(chat.findViewById(R.id.rcy_chat), message);
        bubble.performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(popup.getContentView(), item);
    }

    @Test
    public void thePeerReadingTheLastMessageShowsRead() throws Exception {
        String peer = TestServer.signUp("读者", 1);
        // Here the signed-in user is a woman (2) writing to a man (1).
        signIn("已读", 2, 100);
        ChatActivity chat = openChat(peer).get();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("早");
        chat.findViewById(R.id.bt_send_message).performClick();
        waitFor(() -> texts(chat, R.id.rcy_chat).contains("[早]"));
        // No read label may show before the peer's receipt arrives.
        assertFalse(texts(chat, R.id.rcy_chat).contains("已读"));

        MsgService.deliverReceipt(peer);
        waitFor(() -> texts(chat, R.id.rcy_chat).contains("[已读]"));
    }

    @Test
    public void aGiftIsPaidAndShown() throws Exception {
        String peer = TestServer.signUp("收礼人", 2);
        String me = signIn("送礼", 1, 100);
        ChatActivity chat = openChat(peer).get();
        chat.findViewById(R.id.iv_chat_add).performClick();
        clickText(chat.findViewById(R.id.rcy_chat_selecte), "礼物");
        // Waits until the shown dialog holds the give-gift button, that is, the gift sheet is
        // open.
        Dialog sheet = dialogWith(R.id.bt_give_gift);
        clickText(sheet.getWindow().getDecorView(), "玫瑰");
        clickText(sheet.getWindow().getDecorView(), "赠送");

        waitFor(() -> texts(chat, R.id.rcy_chat).contains("[你送出了玫瑰x1]"));
        // One rose from 100 coins leaves 90, so it cost 10.
        assertEquals(90, TestServer.get().store().account(me).deposit);
    }

    @Test
    public void aRedPacketIsPaidAndShown() throws Exception {
        String peer = TestServer.signUp("拆红包", 2);
        String me = signIn("红包", 1, 200);
        ChatActivity chat = openChat(peer).get();
        chat.findViewById(R.id.iv_chat_add).performClick();
        clickText(chat.findViewById(R.id.rcy_chat_selecte), "红包");
        Dialog dialog = dialogWith(R.id.et_input_money);
        ((EditText) dialog.findViewById(R.id.et_input_money)).setText("88");
        dialog.findViewById(R.id.bt_commint).performClick();

        waitFor(() -> texts(chat, R.id.rcy_chat).contains("[88金币]"));
        // 200 coins minus the 88 sent leaves 112.
        assertEquals(112, TestServer.get().store().account(me).deposit);
    }

    @Test
    public void aVoiceMessageIsRecordedAndSentEvenAfterAVoiceCall() throws Exception {
        String peer = TestServer.signUp("听众", 2);
        signIn("语音", 1, 100);
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatActivity chat = openChat(peer).get();
        chat.findViewById(R.id.iv_chat_add).performClick();
        clickText(chat.findViewById(R.id.rcy_chat_selecte), "语音通话");
        // nextStarted takes the VAChatActivity start off the queue, so the assertNull below checks
        // only what the voice toggle started.
        assertEquals(VAChatActivity.class.getName(), ChatTestSupport.nextStarted(chat).getComponent().getClassName());

        chat.findViewById(R.id.iv_chat_voice).performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());
        View button = chat.findViewById(R.id.bt_chat_voice);
        assertEquals(View.VISIBLE, button.getVisibility());
        ChatTestSupport.touch(button, MotionEvent.ACTION_DOWN);
        // Holds for 1 s on both clocks: real time for the recorder and looper time for posted
        // timers. The bubble then shows a duration of 1".
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ChatTestSupport.touch(button, MotionEvent.ACTION_UP);
        waitFor(() -> texts(chat, R.id.rcy_chat).contains("[1\"]"));
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static void grantCameraStorage() {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes a 64×64 JPEG at quality 80 into the cache directory, replacing any file of the same
     * name.
     */
    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** The number of visible views with the id in the chat list. */
    private static int shown(ChatActivity chat, int id) {
        // Counts only rows attached to the list right now; rows not laid out are not counted.
        // findViewById takes the first view with the id in each row.
        RecyclerView list = chat.findViewById(R.id.rcy_chat);
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            count += view != null && view.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aPhotoFromTheGalleryIsSentAndCharged() throws Exception {
        String peer = TestServer.signUp("看照片", 2);
        String me = signIn("照片", 2, 100);
        grantCameraStorage();
        ChatActivity chat = openChat(peer).get();
        chat.findViewById(R.id.iv_chat_add).performClick();
        clickText(chat.findViewById(R.id.rcy_chat_selecte), "照片");
        clickText(dialogWith(R.id.lLayout_content).getWindow().getDecorView(), "从相册选择");
        Intent gallery = shadowOf(chat).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("chat-photo.jpg").getPath());
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));

        // Exactly one image bubble, none of them locked, and a deposit of 90 means the photo cost
        // 10 of the 100 coins.
        waitFor(() -> shown(chat, R.id.iv_chat_img) == 1);
        assertEquals(0, shown(chat, R.id.iv_chat_lock));
        waitFor(() -> TestServer.get().store().account(me).deposit == 90);
    }

    @Test
    public void aManNeedsTheHostToFollowHimBeforeSendingPhotos() throws Exception {
        // A man (sex 1) writing to the seed host, who does not follow him, gets a toast instead of
        // the photo options.
        signIn("关注", 1, 100);
        grantCameraStorage();
        ChatActivity chat = openChat(HOST).get();
        chat.findViewById(R.id.iv_chat_add).performClick();
        clickText(chat.findViewById(R.id.rcy_chat_selecte), "照片");
        waitFor(() -> "快告诉她你喜欢她，她关注你后就可以发照片啦".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog shown last must not offer picking from the gallery.
        assertFalse(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("从相册选择"));
    }

    @Test
    public void aPaidShortVideoIsPickedAndSent() throws Exception {
        String peer = TestServer.signUp("看视频", 1);
        signIn("短视频", 2, 100);
        grantCameraStorage();
        ChatActivity chat = openChat(peer).get();
        chat.findViewById(R.id.iv_chat_add).performClick();
        clickText(chat.findViewById(R.id.rcy_chat_selecte), "收费短视频");
        Intent pick = shadowOf(chat).getNextStartedActivity();
        // The paid short video entry starts a system pick. An empty file created in the cache
        // stands as the picked video, returned as the result's data URI.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        new FileOutputStream(video).close();
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        waitFor(() -> shown(chat, R.id.ll_chat_video_info) == 1);
    }

    @Test
    public void aRobotAnswersOnlyAVip() throws Exception {
        String robotId = TestServer.signUp("机器人", 2);
        // isRobot set to 1 in the user info extension marks the account as a robot for the chat
        // screen.
        Map<String, Object> robot = new HashMap<>();
        robot.put("isRobot", 1);
        UserService.putUserInfo(robotId, "机器人", null, robot);
        signIn("普通", 1, 100);
        ChatActivity plain = openChat(robotId).get();
        ((EditText) plain.findViewById(R.id.et_chat_input)).setText("哈喽");
        plain.findViewById(R.id.bt_send_message).performClick();
        // A non-VIP gets ToVipHintFragment, and the message is not shown.
        waitFor(() -> plain.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ToVipHintFragment));
        assertFalse(texts(plain, R.id.rcy_chat).contains("[哈喽]"));

        String vip = signIn("贵宾", 1, 100);
        TestServer.get().store().setVip(vip, 30);
        ChatTestSupport.fetchUser();
        ChatActivity chat = openChat(robotId).get();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("哈喽");
        chat.findViewById(R.id.bt_send_message).performClick();
        waitFor(() -> texts(chat, R.id.rcy_chat).contains("[哈喽]"));
        // Advances the looper 5 s so the robot's delayed answer is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The answer must be one of three fixed replies, so any of them is accepted.
        waitFor(() -> texts(chat, R.id.rcy_chat).matches(".*\\[(你好呀，在吗？|哥哥在做什么呢|可以视频聊聊吗)\\].*"));
    }
}
