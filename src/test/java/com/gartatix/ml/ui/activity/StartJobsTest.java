/*
 * Checks the app's entry screens: SplashActivity with and without the server's splash image, and
 * SplashAdActivity's permission request, each ending by starting the login or the main screen. The
 * public static helpers are for other tests too. waitUntil sleeps and idles the main looper so
 * that HTTP answers posted from other threads run. The fixed waits instead advance Robolectric's
 * clock with ShadowLooper.idleMainLooper. next reads the class name of the activity an activity
 * started.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the splash (with the server's splash image and without it) and the ad splash, each
 * going on to the login screen or, when signed in, to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /** Runs the main looper while HTTP answers come in, until done holds (at most 5 s). */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds with a 10 ms sleep each give the 5 s bound. done is tested before each
        // sleep, so a condition that already holds returns at once.
        for (int i = 0; i < 500; i++) {
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
            // Idling after the sleep runs whatever the HTTP threads posted to the main looper in
            // the meantime.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // fail throws, so running out of rounds always ends the test here.
        fail("not in time");
    }

    /** Starts the activity as the system would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible, so the
        // returned activity is on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    @Before
    public void setUp() throws Exception {
        TestServer.get();
    }

    public static String next(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each call of next reads a
        // different start.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashShowsTheServersImageAndCountsDownToLogin() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        final View overlay = splash.findViewById(R.id.rl_container);
        // The overlay shows only after the server's image has come in; from then on the skip label
        // counts down from 3s.
        waitUntil(() -> overlay.getVisibility() == View.VISIBLE);
        TextView skip = splash.findViewById(R.id.tvJump);
        assertEquals("跳过 3s", skip.getText().toString());
        // After 2.1 s the label reads 1s and nothing has started. One more second passes 3 s, and
        // with no one signed in the countdown opens LoginPhoneActivity.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals("跳过 1s", skip.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(LoginPhoneActivity.class.getName(), next(splash));
    }

    @Test
    public void splashWithoutImageWaitsFourSecondsThenOpensMainWhenSignedIn() throws Exception {
        // The store stops offering the splash image; the finally turns it back on so later tests
        // see the default.
        TestServer.get().store().showSplash(false);
        try {
            TestServer.signUp("启动", 1);
            SplashActivity splash = open(SplashActivity.class);
            // 150 rounds of a 10 ms sleep plus an idle give the HTTP answer about 1.5 s of real
            // time to arrive. idle runs only what is already due, so the four seconds below still
            // count from the start.
            for (int i = 0; i < 150; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.GONE, splash.findViewById(R.id.rl_container).getVisibility());
            assertNull(shadowOf(splash).getNextStartedActivity());
            // Four seconds of clock take the splash, with a user signed up, to MainActivity.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            assertEquals(MainActivity.class.getName(), next(splash));
        } finally {
            TestServer.get().store().showSplash(true);
        }
    }

    @Test
    public void adSplashAsksForPermissionsThenGoesOnWithoutAnAd() throws Exception {
        // a refusal opens the app's settings and closes the splash
        SplashAdActivity refused = open(SplashAdActivity.class);
        // The ad splash asks for three permissions as soon as it is created.
        String[] asked = shadowOf(refused).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        // Whatever the splash started so far is drained, so the next read sees only what the
        // permission result starts.
        shadowOf(refused).getNextStartedActivity();
        // A result with the second permission denied (-1) opens the app's details settings and
        // finishes the splash.
        refused.onRequestPermissionsResult(1024, asked, new int[]{0, -1, 0});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(refused).getNextStartedActivity().getAction());
        assertTrue(refused.isFinishing());

        SplashAdActivity splash = open(SplashAdActivity.class);
        // This time the permissions are also granted in the shadow application, and the result
        // reports all three as granted.
        shadowOf(splash.getApplication()).grantPermissions(asked);
        shadowOf(splash).getNextStartedActivity();
        splash.onRequestPermissionsResult(1024, asked, new int[]{0, 0, 0});
        // Nothing starts within 2.5 s; another 0.6 s (3.1 s in all) brings the login screen, with
        // no ad shown.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(LoginPhoneActivity.class.getName(), next(splash));
    }
}
