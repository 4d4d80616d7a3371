/*
 * Robolectric tests that drive the sign-in, sign-up, device-login and password-reset screens
 * against the shared TestServer. Each test clicks views, reads toasts and moves from screen to
 * screen with follow, which takes the intent the current activity started, checks its class and
 * opens it through StartJobsTest.open. The server's store is read directly to get verification
 * codes and to check saved accounts. The "user_id" entry in SpUtils records who is signed in, and
 * several tests compare it before and after a step.
 */
package com.gartatix.ml.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;
import com.gartatix.ml.ui.fragment.FindFragment;
import com.gartatix.ml.util.SpUtils;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import apiserver.Store;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.gartatix.ml.ui.activity.StartJobsTest.open;
import static com.gartatix.ml.ui.activity.StartJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs: password login, code and device login, sign-up with its profile steps, and
 * finding a lost password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Waits for the activity to start the next screen (passing over permission requests) and starts
     * that screen as the system would.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        // The one-element array lets the lambda hand the matched intent back out to this method.
        final Intent[] next = new Intent[1];
        // Each poll pops one intent from the shadow's queue, so intents without a component are
        // used up and skipped until a real screen launch appears.
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        // Fails right here if the activity started some other screen than the one the test
        // expects.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return open(expected, next[0]);
    }

    /**
     * Joins the tv_tab_title text of every attached child with single spaces and trims the
     * trailing space, so five tabs read "发现 社区 私密专享 消息 我的".
     */
    public static String tabs(RecyclerView bar) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            out.append(((TextView) bar.getChildAt(i).findViewById(R.id.tv_tab_title)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    @Before
    public void setUp() throws Exception {
        // Obtains the shared test server before each test, so it exists before any screen sends a
        // request.
        TestServer.get();
    }

    @Test
    public void passwordLoginShowsTheServersRefusalThenReachesTheMainScreen() throws Exception {
        LoginPhoneActivity login = open(LoginPhoneActivity.class);
        ((EditText) login.findViewById(R.id.loginphone_et_username)).setText("13800000000");
        ((EditText) login.findViewById(R.id.loginphone_et_pwd)).setText("654321");
        login.findViewById(R.id.loginphone_tv_login).performClick();
        // The login reply arrives asynchronously, so the test polls until the refusal toast shows
        // before asserting it.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.loginphone_et_pwd)).setText("123456");
        // Advances main-looper time by one second before the second tap, so work queued by the
        // first attempt runs first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        login.findViewById(R.id.loginphone_tv_login).performClick();
        MainActivity main = follow(login, MainActivity.class);
        // A successful login finishes the login screen as well as opening the main screen.
        assertTrue(login.isFinishing());
        assertEquals("发现 社区 私密专享 消息 我的", tabs(main.findViewById(R.id.rcy_tab)));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fl_container) instanceof FindFragment);
    }

    @Test
    public void signUpWithCodeAndProfileThenLikedTypesRadarAndMain() throws Exception {
        // Builds an 11-digit number from the nanosecond clock modulo 10^8, padded to eight digits;
        // a clock ending in 00012345 gives "13700012345", so repeated runs are unlikely to reuse a
        // registered number.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        LoginPhoneActivity login = open(LoginPhoneActivity.class);
        login.findViewById(R.id.loginphone_tv_register).performClick();
        RegisterActivity register = follow(login, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.register_et_username)).setText(phone);
        register.findViewById(R.id.register_tv_getcode).performClick();
        // The code exists only in the server's store once the request has landed, so the test
        // waits for it and then reads it.
        waitUntil(() -> TestServer.get().store().verificationCode(phone) != null);
        ((EditText) register.findViewById(R.id.register_et_code)).setText("000000");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        register.findViewById(R.id.register_tv_next).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.register_et_code)).setText(TestServer.get().store().verificationCode(phone));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        register.findViewById(R.id.register_tv_next).performClick();
        InputInfoActivity info = follow(register, InputInfoActivity.class);

        // avatar: picked from the gallery, cropped by uCrop, then uploaded
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The header tap opens a chooser dialog; "从相册选择" starts the picker, whose result is fed
        // back as a select_result path list.
        info.findViewById(R.id.inputinfo_header).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("stubs/server/seed/man1.png"))));
        // After the picked image comes back, the screen starts uCrop; the test takes that intent
        // and reads the output Uri from it.
        Intent crop = shadowOf(info).getNextStartedActivity();
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Writes the seed image to the crop output path so the upload that follows has a real file
        // to send.
        Files.copy(new File("stubs/server/seed/man1.png").toPath(), new File(cropped.getPath()).toPath());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        info.findViewById(R.id.inputinfo_ll_sex).performClick();
        // Confirming the sex dialog without changing it gives "男", which the server stores as sex
        // 1.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("男", ((TextView) info.findViewById(R.id.inputinfo_tv_sex)).getText().toString());
        ((EditText) info.findViewById(R.id.inputinfo_et_nickname)).setText("新人");
        ((EditText) info.findViewById(R.id.inputinfo_et_pwd)).setText("abc123");
        ((EditText) info.findViewById(R.id.inputinfo_et_confirmpwd)).setText("abc124");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        info.findViewById(R.id.inputinfo_tv_ok).performClick();
        // The mismatch is checked on the device, so the toast is already there without any wait.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.inputinfo_et_confirmpwd)).setText("abc123");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A fixed last-known GPS fix of 31.2, 121.5; the server later holds it as longitude 121.5
        // and latitude 31.2.
        shadowOf((LocationManager) info.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        info.findViewById(R.id.inputinfo_tv_ok).performClick();
        UserTypeActivity types = follow(info, UserTypeActivity.class);
        // The new account's id is saved in SpUtils by sign-up and is used to look the account up
        // in the store.
        String userId = (String) SpUtils.get("user_id", "");
        Store.User user = TestServer.get().store().account(userId);
        assertEquals("新人 1 abc123 " + phone, user.nickName + " " + user.sex + " " + user.password + " " + user.phone);
        // Downloads the stored avatar URL and compares its byte count with the seed file to show
        // that the cropped image was uploaded.
        try (Response icon = new OkHttpClient().newCall(new Request.Builder().url(user.icon).build()).execute()) {
            assertEquals(new File("stubs/server/seed/man1.png").length(), icon.body().bytes().length);
        }

        // liked types, then the device's location goes up
        RecyclerView grid = types.findViewById(R.id.rv_lebal);
        // Waits until the five type cards have loaded before tapping.
        waitUntil(() -> grid.getChildCount() == 5);
        // Taps the cards at positions 1 and 3; the server records them as like types [2, 4].
        grid.getChildAt(1).performClick();
        grid.getChildAt(3).performClick();
        types.findViewById(R.id.tv_next).performClick();
        RadarActivity radar = follow(types, RadarActivity.class);
        assertEquals("[2, 4] 121.5 31.2", user.likeTypes + " " + user.longitude + " " + user.latitude);

        // Polls at most 100 times, 100 ms of looper time each (10 s in all), until the say-hello
        // button is on screen.
        for (int i = 0; i < 100 && !radar.findViewById(R.id.tv_sayhello).isShown(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        radar.findViewById(R.id.tv_sayhello).performClick();
        MainActivity main = follow(radar, MainActivity.class);
        assertEquals("发现 社区 私密专享 消息 我的", tabs(main.findViewById(R.id.rcy_tab)));
    }

    @Test
    public void deviceLoginSetsUpANewUserFirstAndGoesStraightToMainAfterwards() throws Exception {
        LoginPhoneActivity login = open(LoginPhoneActivity.class);
        // The first device login has no account yet, so it goes to type selection and creates one.
        login.findViewById(R.id.loginphone_tv_device).performClick();
        follow(login, UserTypeActivity.class);
        String userId = (String) SpUtils.get("user_id", "");

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A fresh login screen with the same device now goes straight to the main screen and keeps
        // the same user id.
        LoginPhoneActivity again = open(LoginPhoneActivity.class);
        again.findViewById(R.id.loginphone_tv_device).performClick();
        follow(again, MainActivity.class);
        assertEquals(userId, SpUtils.get("user_id", ""));
    }

    @Test
    public void findPasswordResetsItWithTheCodeAndSignsIn() throws Exception {
        // Creates a seeded account on the server, then removes user_id so the app starts signed
        // out.
        String userId = TestServer.signUp("忘记", 2);
        String phone = TestServer.get().store().account(userId).phone;
        SpUtils.remove("user_id");
        LoginPhoneActivity login = open(LoginPhoneActivity.class);
        login.findViewById(R.id.loginphone_tv_forgetpwd).performClick();
        FindPwdActivity find = follow(login, FindPwdActivity.class);
        ((EditText) find.findViewById(R.id.findpwd_et_username)).setText(phone);
        find.findViewById(R.id.findpwd_tv_getcode).performClick();
        waitUntil(() -> TestServer.get().store().verificationCode(phone) != null);
        ((EditText) find.findViewById(R.id.findpwd_et_code)).setText(TestServer.get().store().verificationCode(phone));
        ((EditText) find.findViewById(R.id.findpwd_et_pwd)).setText("new123");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        find.findViewById(R.id.findpwd_tv_ok).performClick();
        follow(find, MainActivity.class);
        // The reset both changes the stored password and signs that account in.
        assertEquals("new123", TestServer.get().store().account(userId).password);
        assertEquals(userId, SpUtils.get("user_id", ""));
    }

    /** Taps the text shown under root: clicks it or its nearest clickable parent. */
    public static void click(View root, String text) {
        // Matches only a TextView whose whole text equals the given text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // Climbs from the matched text to its nearest clickable ancestor, since labels inside
            // list rows or dialog buttons are often not clickable themselves.
            while (!root.isClickable()) {
                root = (View) root.getParent();
            }
            root.performClick();
        } else if (root instanceof ViewGroup) {
            // Recurses into every child, so each matching view in the tree gets clicked, not only
            // the first one.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
