/*
 * Robolectric tests for MainActivity run against the shared TestServer. They cover tab switching
 * and the sign-in gate, the dialogs shown after sign-in, kick-out, a refused token, the unread
 * badge and robot pushes. A typical test signs up an account on the server, opens the main screen
 * through signedInMain, then waits with waitUntil for a dialog, fragment or toast. The public
 * static helpers signedInMain, dialogWith, tab, shown and recent can be reused by other tests.
 * answered drains both HTTP clients and the main looper so that late responses cannot leak into
 * later assertions.
 */
package com.gartatix.ml.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.api.client.RetrofitFactory;
import com.gartatix.ml.event.LoginEvent;
import com.gartatix.ml.media.StatusStore;
import com.gartatix.ml.ui.fragment.MessageMainFragment;
import com.gartatix.ml.ui.fragment.Mine3Fragment;
import com.gartatix.ml.ui.fragment.VipAreaFragment;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.UserManager;
import com.lzy.okgo.OkGo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static com.gartatix.ml.ui.activity.StartJobsTest.open;
import static com.gartatix.ml.ui.activity.StartJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: its tabs and their sign-in gate, the checks after sign-in (daily sign-in,
 * host greeting, update), kick-out and logout, the unread badge and robot pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * TestServer.get() is called before each test so the shared server is obtained before any
     * screen sends a request.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.get();
    }

    /** The main screen as a start with stored credentials opens it (see SplashActivity). */
    public static MainActivity signedInMain() {
        // The LoginEvent is posted as sticky so MainActivity still receives it, even though it
        // registers only after this post.
        EventBus.getDefault().postSticky(new LoginEvent());
        return open(MainActivity.class);
    }

    /** Runs the main looper until every request under way is answered and handled. */
    private static void answered() throws Exception {
        // The Retrofit call factory is cast to OkHttpClient so its dispatcher can be read. Both
        // HTTP stacks are counted because screens use either one.
        Dispatcher api = ((OkHttpClient) RetrofitFactory.getInstance().getRetrofit().callFactory()).dispatcher();
        Dispatcher okGo = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitUntil(() -> api.runningCallsCount() + okGo.runningCallsCount() == 0);
        // A running count of zero does not mean the callbacks ran. Twenty rounds of a 10 ms sleep
        // followed by a looper idle let responses posted back to the main thread be handled.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The shown dialog that holds the view, or null. */
    public static Dialog dialogWith(int viewId) {
        // getShownDialogs keeps every dialog ever shown, dismissed ones included, so isShowing
        // filters them. The first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    public static View tab(MainActivity main, String title) {
        RecyclerView bar = main.findViewById(R.id.rcy_tab);
        // Only tabs that have been laid out are searched. An unknown title fails the test with an
        // AssertionError instead of returning null.
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView text = bar.getChildAt(i).findViewById(R.id.tv_tab_title);
            if (title.equals(text.getText().toString())) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    public static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the main container count. The first one not hidden is the
            // visible page, and null means none is shown yet.
            if (fragment.getId() == R.id.main_fl_container && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** The conversation with the account as the IM message service lists it. */
    public static RecentContact recent(String account) throws Exception {
        final List<RecentContact> recents = new ArrayList<>();
        // The query answers through a callback, so results are gathered into a list. Failures are
        // ignored, which leaves the list empty and keeps waitUntil polling.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> result) {
                recents.addAll(result);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        waitUntil(() -> !recents.isEmpty());
        // Only the conversation whose contact id equals the account is returned. A missing one
        // fails the test.
        for (RecentContact recent : recents) {
            if (recent.getContactId().equals(account)) {
                return recent;
            }
        }
        throw new AssertionError("no conversation with " + account);
    }

    @Test
    public void tabsSwitchPagesAndAskSignedOutUsersToSignIn() throws Exception {
        // Removing the stored user id and token makes the screen open as a guest.
        SpUtils.remove("user_id");
        SpUtils.remove("x-auth-token");
        MainActivity guest = open(MainActivity.class);
        tab(guest, "消息").performClick();
        // For a guest, the message tab starts the phone login screen instead of switching page.
        assertEquals(LoginPhoneActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        tab(guest, "私密专享").performClick();
        waitUntil(() -> shown(guest) instanceof VipAreaFragment);
        // the guest's requests are refused, which ends on the login screen too
        waitUntil(guest::isFinishing);
        // Requests still in flight from the guest screen are drained, so their responses cannot
        // reach the signed-in screen opened next.
        answered();

        TestServer.signUp("看看", 1);
        MainActivity main = signedInMain();
        tab(main, "消息").performClick();
        waitUntil(() -> shown(main) instanceof MessageMainFragment);
        tab(main, "我的").performClick();
        waitUntil(() -> shown(main) instanceof Mine3Fragment);
    }

    @Test
    public void userGetsTheDailySignInOnceADayAndSignsIn() throws Exception {
        String userId = TestServer.signUp("签到", 1);
        signedInMain();
        // A fresh account must be offered day 1 in the dialog's first title before the sign-in
        // button is pressed.
        waitUntil(() -> dialogWith(R.id.tv_sign) != null
                && "第1天".equals(((TextView) dialogWith(R.id.tv_sign).findViewById(R.id.tv_title1)).getText().toString()));
        Dialog signIn = dialogWith(R.id.tv_sign);
        assertEquals("签到", ((TextView) signIn.findViewById(R.id.tv_sign)).getText().toString());
        signIn.findViewById(R.id.tv_sign).performClick();
        waitUntil(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // One successful sign-in records exactly one day on the server account.
        assertEquals(1, TestServer.get().store().account(userId).signDays.size());

        // signed in today: not offered again
        ShadowDialog.reset();
        signedInMain();
        // About one second of polling lets the second start's requests finish. After that, no
        // sign-in dialog may be showing.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(dialogWith(R.id.tv_sign));
    }

    @Test
    public void femaleHostIsOfferedMenToGreetWithAPhoto() throws Exception {
        String man = TestServer.signUp("路人", 1);
        String host = TestServer.signUp("主播", 2);
        // The host flag is set on the server account before the main screen opens, so the greeting
        // offer is made after sign-in. The man signed up first is the one expected in the list.
        TestServer.get().store().account(host).isHost = 1;
        MainActivity main = signedInMain();
        waitUntil(() -> dialogWith(R.id.tv_hello) != null
                && ((RecyclerView) dialogWith(R.id.tv_hello).findViewById(R.id.rv)).getChildCount() > 0);
        Dialog hello = dialogWith(R.id.tv_hello);
        // Camera and storage are granted before the greet button, which opens the photo picker.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hello.findViewById(R.id.tv_hello).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        ArrayList<String> photo = new ArrayList<>(Collections.singletonList("stubs/server/seed/host1.png"));
        // One seed picture is returned as the picked photo, using the same "select_result" key as
        // the profile tests.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photo));
        assertFalse(hello.isShowing());
        // The greeting goes out as an image message, so the conversation with the man ends on an
        // image.
        assertEquals(MsgTypeEnum.image, recent(man).getMsgType());
    }

    @Test
    public void kickOutAsksToSignInAgainAndSignsOut() throws Exception {
        TestServer.signUp("被踢", 1);
        MainActivity main = signedInMain();
        // A KICKOUT status is delivered directly, and the notice dialog is expected to be showing
        // right away, without waiting.
        AuthService.deliverStatus(StatusCode.KICKOUT);
        Dialog notice = dialogWith(R.id.tv_pos);
        assertEquals("账号已在其他设备登录,请重新登录", ((TextView) notice.findViewById(R.id.tv_msg)).getText().toString());
        notice.findViewById(R.id.tv_pos).performClick();
        // Idling the looper runs the logout work, after which the user is signed out and the main
        // screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.isLogin());
        assertTrue(main.isFinishing());
        AccountJobsTest.follow(main, LoginPhoneActivity.class);
    }

    @Test
    public void aTokenTheServerRefusesEndsOnTheLoginScreen() throws Exception {
        TestServer.signUp("过期", 1);
        // The stored token is replaced with a value the server refuses, so the first authorized
        // request fails.
        SpUtils.put("x-auth-token", "expired");
        MainActivity main = signedInMain();
        AccountJobsTest.follow(main, LoginPhoneActivity.class);
        // After the refusal the stored token is cleared to the empty string.
        assertEquals("", SpUtils.get("x-auth-token", ""));
        assertTrue(main.isFinishing());
        // the other refused requests open no second login screen
        answered();
        for (Intent again; (again = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue(again.getComponent() == null || !LoginPhoneActivity.class.getName().equals(again.getComponent().getClassName()));
        }
    }

    @Test
    public void messagesRaiseTheUnreadBadgeAndRobotPushesOpenTheRobotScreen() throws Exception {
        TestServer.signUp("收信", 1);
        MainActivity main = signedInMain();
        // The unread count is read before delivery so the badge is checked relative to it. For
        // example, a count of 0 must show "1".
        int unread = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        MsgService.deliver(MessageBuilder.createTextMessage("200002", SessionTypeEnum.P2P, "在吗"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = tab(main, "消息").findViewById(R.id.tv_tab_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(String.valueOf(unread + 1), badge.getText().toString());

        IMMessage robot = MessageBuilder.createCustomMessage("200003", SessionTypeEnum.P2P, null);
        Map<String, Object> push = new HashMap<>();
        push.put("videotype", "1");
        push.put("msg", "seed/robot.mp4");
        robot.setRemoteExtension(push);
        // Push status is set to true explicitly so an earlier test cannot leave robot pushes
        // disabled.
        StatusStore.getInstance().setPushStatus(true); // the default; a robot screen turns it off while open
        MsgService.deliver(robot);
        // The robot screen is started from the application context, so the start is read from the
        // application's shadow, not the activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RobotMessageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("200003", started.getStringExtra(RobotMessageActivity.EXTRA_OTHER_USER_ID));
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdate() throws Exception {
        String userId = TestServer.signUp("旧版", 1);
        // Setting the account's version to 0.9.0 makes the update check offer 1.0.0.
        TestServer.get().store().account(userId).versionNum = "0.9.0";
        MainActivity main = signedInMain();
        waitUntil(() -> dialogWith(R.id.bt_update_app) != null);
        Dialog update = dialogWith(R.id.bt_update_app);
        assertEquals("新版本 1.0.0", ((TextView) update.findViewById(R.id.tv_update_info)).getText().toString());
        update.findViewById(R.id.bt_update_app).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        // The update button opens the download link with ACTION_VIEW, and the link must end with
        // the seed APK path.
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("seed/app.apk"));
    }
}
