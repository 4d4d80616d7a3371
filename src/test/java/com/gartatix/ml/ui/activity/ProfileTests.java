package com.gartatix.ml.ui.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatix.ml.TestServer;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.UserManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import apiserver.Store;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the profile tests: a signed-in user with saved info, waiting on the main looper, clicking by text. */
public class ProfileTests {

    /** A new user, signed in, whose info the app has loaded (as the main screen does). */
    public static String signIn(String nick, int sex) throws Exception {
        String id = TestServer.signUp(nick, sex);
        refreshUserInfo();
        return id;
    }

    public static void refreshUserInfo() throws Exception {
        final boolean[] done = {false};
        UserManager.fetchUserInfo(new UserManager.UserInfoCallback() {
            public void onSuccess() { done[0] = true; }
            public void onFail(int code, String msg) { done[0] = true; }
        });
        waitFor(() -> done[0]);
    }

    /** Signs the app in again as a user made earlier (signIn leaves the newest one signed in). */
    public static void signInAs(String userId, String token) throws Exception {
        SpUtils.put("x-auth-token", token);
        SpUtils.put("user_id", userId);
        refreshUserInfo();
    }

    public static String token() {
        return (String) SpUtils.get("x-auth-token", "");
    }

    public static Store.User account(String userId) throws Exception {
        return TestServer.get().store().account(userId);
    }

    public static void grantCameraStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * A tap. ButterKnife's click listeners take one tap per main-looper turn: a tap shuts them
     * until a posted runnable opens them again, which a test that ends first leaves shut.
     */
    public static void click(View view) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with the id. */
    public static void click(android.app.Activity screen, int id) throws Exception {
        click(screen.findViewById(id));
    }

    /** Clicks the view showing the text, or its nearest clickable parent. */
    public static boolean clickText(View view, String text) throws Exception {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View clickable = view;
            while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            click(clickable);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Lays a list out on a phone-sized screen, so that its rows exist. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static File picture(Context context, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** What the server stand-in answers the signed-in user on a GET of the path. */
    public static JsonElement api(String path) throws Exception {
        Request request = new Request.Builder().url(TestServer.get().baseUrl() + path)
                .header("x-auth-token", token()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string());
        }
    }

    /** A form post of the signed-in user to the server stand-in, as the app's calls send it. */
    public static JsonElement post(String path, String... fields) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(TestServer.get().baseUrl() + path).post(form.build())
                .header("x-auth-token", token()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string());
        }
    }

    /** The bytes the server stand-in serves at the URL. */
    public static byte[] get(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().bytes() : new byte[0];
        }
    }
}
