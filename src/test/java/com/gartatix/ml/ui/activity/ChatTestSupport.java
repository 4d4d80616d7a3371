package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.UserManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the chat, message and call tests share: a signed-in user as the main screen leaves it
 * (user info saved), waiting on the main looper for HTTP answers, and the
 * texts a view shows.
 */
public class ChatTestSupport {

    /** A new user of the given sex (1 man, 2 woman), signed in, with the given coins. */
    public static String signIn(String nickName, int sex, int coins) throws Exception {
        String id = TestServer.signUp(nickName, sex);
        TestServer.get().store().setCoins(id, coins);
        final boolean[] loaded = {false};
        UserManager.fetchUserInfo(new UserManager.UserInfoCallback() {
            @Override
            public void onSuccess() {
                loaded[0] = true;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        waitFor(() -> loaded[0]);
        return id;
    }

    /** Signs in an account of the seed (e.g. the host 13800000001) through the login endpoint. */
    public static String signInAs(String phone) throws Exception {
        FormBody form = new FormBody.Builder().add("username", phone).add("password", "123456").build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(TestServer.get().baseUrl() + "login/username").post(form).build()).execute()) {
            JsonObject token = new JsonParser().parse(response.body().string()).getAsJsonObject();
            SpUtils.put("x-auth-token", token.get("token").getAsString());
            SpUtils.put("user_id", token.get("userId").getAsString());
            NIMClient.getService(AuthService.class).login(new LoginInfo(token.get("userId").getAsString(), token.get("token").getAsString()));
        }
        fetchUser();
        return (String) SpUtils.get("user_id", "");
    }

    /** Saves the signed-in user's info again, as the app does after a change (e.g. VIP bought). */
    public static void fetchUser() throws Exception {
        final boolean[] loaded = {false};
        UserManager.fetchUserInfo(new UserManager.UserInfoCallback() {
            @Override
            public void onSuccess() {
                loaded[0] = true;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        waitFor(() -> loaded[0]);
    }

    /** The unread count of the conversation with the account, as the IM keeps it. */
    public static int unreadCount(String account) throws Exception {
        final int[] count = {-1};
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> recents) {
                count[0] = 0;
                for (RecentContact recent : recents) {
                    if (recent.getContactId().equals(account)) {
                        count[0] = recent.getUnreadCount();
                    }
                }
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        waitFor(() -> count[0] >= 0);
        return count[0];
    }

    /**
     * Runs the main looper, its clock going on with the real one (so that views lay out and timers
     * fire), until the condition holds, for at most 5 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        boolean met = condition.call();
        for (int i = 0; i < 250 && !met; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            met = condition.call();
        }
        assertTrue(met);
    }

    /** The next screen the activity (or, in a new task, the app) starts, once it starts one. */
    public static Intent nextStarted(Activity activity) throws Exception {
        Intent[] next = {null};
        waitFor(() -> (activity != null && (next[0] = shadowOf(activity).getNextStartedActivity()) != null)
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next start of the given screen by the activity (null: from outside a screen) or the app. */
    public static Intent nextStarted(Activity activity, Class<? extends Activity> screen) throws Exception {
        Intent[] next = {null};
        waitFor(() -> (next[0] = nextStarted(activity)).getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    /** The dialog shown last, once one that holds the view is shown. */
    public static Dialog dialogWith(int id) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts the screen as the app would with this intent; closeAll ends it. */
    public static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller;
    }

    private static final List<ActivityController<?>> stopped = new ArrayList<>();

    /** Sends the view one touch of the given action, as a finger does (a disabled view ignores it). */
    public static void touch(View view, int action) {
        view.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stops the screens the test started, as pressing home does: the app goes to the background. */
    public static void background() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop();
        }
        stopped.addAll(started);
        started.clear();
    }

    /** Ends the screens the test started, so that none of them lives on into the next test. */
    public static void closeAll() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        for (ActivityController<?> controller : stopped) {
            controller.destroy();
        }
        started.clear();
        stopped.clear();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started and not followed (e.g. one incoming call launched once per earlier test's application)
        }
    }

    public static ActivityController<ChatActivity> openChat(String peerId) throws Exception {
        ActivityController<ChatActivity> chat = start(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", peerId));
        waitFor(() -> ((RecyclerView) chat.get().findViewById(R.id.rcy_chat)).getAdapter() != null);
        return chat;
    }

    /** Clicks the nearest clickable view that holds the visible text, once it is laid out. */
    public static void clickText(View root, String text) throws Exception {
        View view = findText(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The text view that shows the text, once it is laid out. */
    public static View findText(View root, String text) throws Exception {
        try {
            waitFor(() -> find(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        return find(root, text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible text views under the view, each in brackets. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String texts(Activity activity, int id) {
        return texts(activity.findViewById(id));
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
