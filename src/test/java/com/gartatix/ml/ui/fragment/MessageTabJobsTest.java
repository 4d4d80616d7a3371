/*
 * Drives the main screen's message tab end to end under Robolectric against the test server. Each
 * test signs in, delivers IM messages or custom notifications through MsgService, opens the tab
 * with messageTab, and polls the views until the expected text appears. messages walks from the
 * activity's fragments into the visible MessageMainFragment to reach its MessageFragment page, and
 * row climbs from a shown name up to its list row. The fields mainScreen and service carry
 * controllers between helpers and tests. close destroys the notification service when one was
 * built, then calls ChatTestSupport.closeAll after every test.
 */
package com.gartatix.ml.ui.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.event.LoginEvent;
import com.gartatix.ml.im.NotificationService;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.ui.activity.ChatTestSupport;
import com.gartatix.ml.ui.activity.MainActivity;
import com.gartatix.ml.ui.activity.SearchActivity;
import com.gartatix.ml.ui.activity.SystemMessageActivity;
import com.gartatix.ml.util.SpUtils;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

import static com.gartatix.ml.ui.activity.ChatTestSupport.clickText;
import static com.gartatix.ml.ui.activity.ChatTestSupport.nextStarted;
import static com.gartatix.ml.ui.activity.ChatTestSupport.signIn;
import static com.gartatix.ml.ui.activity.ChatTestSupport.start;
import static com.gartatix.ml.ui.activity.ChatTestSupport.texts;
import static com.gartatix.ml.ui.activity.ChatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message tab of the main screen (conversations with unread counts and delete, system
 * messages, fans, search), the top banner and gift strip for incoming gifts, and the
 * notifications shown while the app is in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabJobsTest {

    /**
     * Only the background-notification test assigns this; in every other test it stays null, hence
     * the check in close.
     */
    private ServiceController<NotificationService> service;

    @After
    public void close() {
        if (service != null) {
            service.destroy();
        }
        // Runs after each test whether or not a service was built.
        ChatTestSupport.closeAll();
    }

    /**
     * Kept so the system-message test can pause and resume the same main screen that messageTab
     * started.
     */
    private ActivityController<MainActivity> mainScreen;

    /** The main screen after sign-in, on its message tab. */
    private MainActivity messageTab() throws Exception {
        // Posted as sticky before the activity starts, so a sticky subscriber that registers while
        // the screen is created still receives the login.
        EventBus.getDefault().postSticky(new LoginEvent());
        mainScreen = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity main = mainScreen.get();
        // Switches tabs by clicking the item whose text is "消息" inside rcy_tab.
        clickText(main.findViewById(R.id.rcy_tab), "消息");
        // Returns only once messages finds the page and that page has a view, so the tests' later
        // lookups of list ids run against a built tab.
        waitFor(() -> messages(main) != null && messages(main).getView() != null);
        return main;
    }

    private static MessageFragment messages(MainActivity main) {
        // Searches only a MessageMainFragment that is not hidden, and returns the first
        // MessageFragment among its children; null means the page is not attached yet, which
        // waitFor in messageTab keeps polling.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageMainFragment && !fragment.isHidden()) {
                for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                    if (page instanceof MessageFragment) {
                        return (MessageFragment) page;
                    }
                }
            }
        }
        return null;
    }

    private static View row(View list, String name) throws Exception {
        View view = ChatTestSupport.findText(list, name);
        // Climbs parents from the text view until the view with id R.id.es, the row root; the name
        // must sit inside such a row.
        while (view.getId() != R.id.es) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aConversationShowsItsUnreadCountOpensTheChatAndIsDeleted() throws Exception {
        String writer = TestServer.signUp("来信人", 2);
        signIn("收信人", 1, 100);
        // Two messages are delivered before the tab opens, so the row should show an unread count
        // of "[2]" and the later text "第二封" as its status.
        MsgService.deliver(MessageBuilder.createTextMessage(writer, SessionTypeEnum.P2P, "第一封"));
        MsgService.deliver(MessageBuilder.createTextMessage(writer, SessionTypeEnum.P2P, "第二封"));
        MainActivity main = messageTab();
        View list = main.findViewById(R.id.rcy_recent_contact);
        View row = row(list, "来信人");
        // texts wraps each shown string in brackets, so a count of 2 reads "[2]".
        assertEquals("[2]", texts(row.findViewById(R.id.tv_message_unread_count)));
        assertEquals("[第二封]", texts(row.findViewById(R.id.tv_status)));

        // Clicking the info area starts ChatActivity with the writer's account as its "userId"
        // extra.
        row.findViewById(R.id.ll_message_info).performClick();
        Intent chat = nextStarted(main, ChatActivity.class);
        assertEquals(writer, chat.getStringExtra("userId"));

        // The row is looked up again rather than reused; after delete the test waits until the
        // name leaves the list and expects no unread messages left from the writer.
        row(list, "来信人").findViewById(R.id.tv_message_delete).performClick();
        waitFor(() -> !texts(list).contains("[来信人]"));
        assertEquals(0, ChatTestSupport.unreadCount(writer));
    }

    @Test
    public void aSystemMessageIsNotifiedListedAndRead() throws Exception {
        signIn("系统", 1, 100);
        MainActivity main = messageTab();
        // A custom notification from "admin" whose JSON carries the message and type "1"; the tab
        // count becomes "[1]", the last text is the message, and a notification titled "系统消息"
        // shows it.
        MsgService.deliverCustomNotification("admin", "{\"message\":\"今晚维护\",\"type\":\"1\"}");
        waitFor(() -> texts(main, R.id.tv_system_message_count).equals("[1]"));
        assertEquals("[今晚维护]", texts(main, R.id.tv_system_message_last));
        assertTrue(contents((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).contains("系统消息: 今晚维护"));

        main.findViewById(R.id.ll_system_message).performClick();
        // The main screen is paused while SystemMessageActivity runs and resumed after its back
        // button finishes it; after that resume the count view is expected to be GONE.
        mainScreen.pause();
        SystemMessageActivity list = start(SystemMessageActivity.class, nextStarted(main, SystemMessageActivity.class)).get();
        waitFor(() -> texts(list, R.id.rcy_system_message).contains("[系统通知]"));
        assertTrue(texts(list, R.id.rcy_system_message).contains("[今晚维护]"));
        list.findViewById(R.id.iv_system_message_back).performClick();
        assertTrue(list.isFinishing());
        mainScreen.resume();
        assertEquals(View.GONE, main.findViewById(R.id.tv_system_message_count).getVisibility());
    }

    @Test
    public void theSecondPageListsTheFansAndTheSearchOpens() throws Exception {
        String me = signIn("被关注", 2, 100);
        // Captured right after sign-in, before the fan's sign-up and follow request run.
        String myToken = (String) SpUtils.get("x-auth-token", "");
        String fan = TestServer.signUp("粉丝甲", 1);
        // A one-element array lets the anonymous callback set a flag that the waitFor lambda
        // reads; onFail leaves it false, so a failed follow never satisfies the wait.
        boolean[] followed = {false};
        ApiRequests.requestFollow(fan, me, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                followed[0] = true;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        waitFor(() -> followed[0]);
        // Puts back this user's token and id, whatever the fan's sign-up or follow wrote there, so
        // the main screen loads as the followed user.
        SpUtils.put("x-auth-token", myToken);
        SpUtils.put("user_id", me);

        MainActivity main = messageTab();
        // The titles must come first and in this order; startsWith allows further titles after
        // them.
        assertTrue(texts(main.findViewById(R.id.tl_message_title)).startsWith("[消息][关注][礼物墙][礼物榜]"));
        ((ViewPager) main.findViewById(R.id.vp_message)).setCurrentItem(1);
        // Page index 1 of vp_message is the one expected to list the fan by name.
        waitFor(() -> texts(main.findViewById(R.id.vp_message)).contains("[粉丝甲]"));

        main.findViewById(R.id.iv_search).performClick();
        // nextStarted is called without a class here, so the started component's class name is
        // compared instead.
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void anIncomingGiftShowsTheTopBannerAndTheGiftStrip() throws Exception {
        signIn("收礼", 1, 100);
        // Registers a nickname and avatar for account "200001", which the banner then shows as
        // "小雪".
        UserService.putUserInfo("200001", "小雪", "seed/host1.png", null);
        MainActivity main = messageTab();
        // The gift travels only in the remote extension of a custom message with a null
        // attachment; giftnumber "3" and imagename "玫瑰" render as "给你送了 [玫瑰] X3".
        Map<String, Object> gift = new HashMap<>();
        gift.put("type", "gift");
        gift.put("imageurl", "seed/gift1.png");
        gift.put("imagename", "玫瑰");
        gift.put("giftnumber", "3");
        gift.put("giftId", "1");
        IMMessage message = MessageBuilder.createCustomMessage("200001", SessionTypeEnum.P2P, null);
        message.setRemoteExtension(gift);
        MsgService.deliver(message);
        View banner = main.findViewById(R.id.ll_message_top);
        waitFor(() -> texts(banner).equals("[小雪][给你送了 [玫瑰] X3]"));
        // Clicking the banner opens the chat with the gift's sender.
        banner.performClick();
        assertEquals("200001", nextStarted(main, ChatActivity.class).getStringExtra("userId"));

        // A messageType 2 notification drives the gift strip instead: message "大伟-送给小雪" is shown
        // as "[大伟][送给小雪]" and giftNum 2 as "[x2]".
        MsgService.deliverCustomNotification("system", "{\"messageType\":2,\"body\":{\"message\":\"大伟-送给小雪\","
                + "\"clickUserId\":\"100002\",\"giftNum\":2,\"giftIcon\":\"seed/gift4.png\",\"giftName\":\"钻戒\"}}");
        waitFor(() -> texts(main.findViewById(R.id.rl_layout_gift)).equals("[大伟][送给小雪][x2]"));
    }

    /** The title and text of each notification shown. */
    private static String contents(NotificationManager manager) {
        // One "title: text" line per posted notification, each ending in a newline; empty when
        // nothing is posted.
        StringBuilder out = new StringBuilder();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            out.append(shadowOf(notification).getContentTitle()).append(": ").append(shadowOf(notification).getContentText()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void aMessageInTheBackgroundIsNotified() throws Exception {
        String writer = TestServer.signUp("深夜来信", 2);
        signIn("后台", 1, 100);
        MainActivity main = messageTab();
        // Built from the service intent the app itself started, then created and started with
        // flags 0 and start id 1; kept in the field so close destroys it.
        service = Robolectric.buildService(NotificationService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The foreground notification's channel must already be registered with the manager and it
        // must carry a small icon.
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(manager.getNotificationChannel(foreground.getChannelId()));
        assertNotNull(foreground.getSmallIcon());
        // The app is sent to the background before the message arrives, so the text is expected in
        // a posted notification rather than only on screen.
        ChatTestSupport.background();

        MsgService.deliver(MessageBuilder.createTextMessage(writer, SessionTypeEnum.P2P, "睡了吗"));
        waitFor(() -> contents(manager).contains("睡了吗"));
    }
}
