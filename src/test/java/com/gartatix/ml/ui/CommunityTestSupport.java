package com.gartatix.ml.ui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartatix.ml.TestServer;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.UserManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the community and video job tests share: waiting on the main looper, finding shown texts, posting as the signed-in user, a picked video. */
public class CommunityTestSupport {

    /**
     * Signs a new user up and in (TestServer.signUp) and loads the user's info as the main screen
     * does after a login, so screens opened later find it; gives the user id.
     */
    public static String signIn(String nickName, int sex) throws Exception {
        String userId = TestServer.signUp(nickName, sex);
        UserManager.fetchUserInfo(null);
        waitFor(() -> UserManager.getUserInfo() != null);
        return userId;
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met in 5 s");
    }

    /** The first shown TextView under root whose text contains the given words, or null. */
    public static TextView text(View root, String words) {
        return find(root, words, false);
    }

    private static TextView find(View root, String words, boolean exact) {
        if (root instanceof TextView && root.isShown()) {
            String shown = ((TextView) root).getText().toString();
            if (exact ? shown.equals(words) : shown.contains(words)) return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), words, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row (a RecyclerView's child) that holds the shown text. */
    public static View row(View root, String words) {
        View view = text(root, words);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Clicks the view and runs what the click posted (ButterKnife takes the next click only then). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the shown text (that text exactly, else one containing it) where a tap on it lands: its nearest clickable view. */
    public static void click(View root, String words) {
        View view = find(root, words, true);
        if (view == null) view = text(root, words);
        while (!view.isClickable()) view = (View) view.getParent();
        tap(view);
    }

    /** A video file of the given size, with the size, length and frame that the device's media framework reads from it. */
    public static File video(String name, long size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 6000000, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        return file;
    }

    /** Posts a form to the server stand-in as the signed-in user; gives the answer's body. */
    public static String post(String path, String... fields) throws Exception {
        return send("POST", path, fields);
    }

    public static String get(String path) throws Exception {
        return send("GET", path);
    }

    /** Sends a request with the given form fields to the server stand-in as the signed-in user; gives the answer's body. */
    public static String send(String method, String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(TestServer.get().baseUrl() + path)
                .header("x-auth-token", (String) SpUtils.get("x-auth-token", ""))
                .method(method, "GET".equals(method) ? null : form.build()).build()).execute()) {
            return response.body().string();
        }
    }
}
