package com.gartatix.ml.ui;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatix.ml.TestServer;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.UserManager;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of the secrets, settings, certification, feedback and web jobs share. */
public class UserTestSupport {

    /** Signs a new user up and in, with the user info saved as the main screen leaves it; gives the id. */
    public static String signIn(String name, int sex) throws Exception {
        String id = TestServer.signUp(name, sex);
        refreshUser();
        return id;
    }

    /** Loads and saves the signed-in user's info again, as the app does after a change (e.g. VIP bought). */
    public static void refreshUser() throws Exception {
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

    /** Signs the app in again as a user made earlier (password 123456), as the login screen does. */
    public static void signInAs(String userId) throws Exception {
        FormBody form = new FormBody.Builder().add("username", TestServer.get().store().account(userId).phone)
                .add("password", "123456").build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(TestServer.get().baseUrl() + "login/username").post(form).build()).execute()) {
            String token = new JsonParser().parse(response.body().string()).getAsJsonObject().get("token").getAsString();
            SpUtils.put("x-auth-token", token);
            SpUtils.put("user_id", userId);
            NIMClient.getService(AuthService.class).login(new LoginInfo(userId, token));
        }
        refreshUser();
    }

    /** Posts a form to the server stand-in as the signed-in user; gives the answer's body. */
    public static String post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(TestServer.get().baseUrl() + path)
                .header("x-auth-token", (String) SpUtils.get("x-auth-token", "")).post(form.build()).build()).execute()) {
            return response.body().string();
        }
    }

    /** Presses the hold-to-talk button for the given seconds of recording, then lets it go. */
    public static void record(View button, int seconds) throws Exception {
        button.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        button.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met in 5 s; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the toast with the given text. */
    public static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The first shown TextView under root with the given text, or null. */
    public static TextView text(View root, String words) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(words)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), words);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row (a RecyclerView's child) that shows the text. */
    public static View row(View root, String words) {
        View view = text(root, words);
        if (view == null) fail("no " + words + " shown");
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Clicks the shown text's nearest clickable view, as a tap on it would, and runs the looper. */
    public static void click(View root, String words) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = text(root, words);
        if (view == null) fail("no " + words + " shown");
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The root view of the latest dialog, once one is showing. */
    public static View dialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }
}
