/*
 * Launches the app as a device launcher would and drives it inside Robolectric, switching to each
 * activity the app asks to start, then reports the screen it ends on. Control runs from the
 * launcher lookup into a loop that advances the main looper in 100 ms steps and swaps the current
 * ActivityController, and then hands the last window to collectTexts and a software render.
 */
package com.gartatix.ml;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start on this machine (not a test: the plain test run skips it).
 * mvn -q test -Dtest=AppStart [-Dseconds=8]
 * Starts the API server stand-in (where the build points the app), then the manifest's launcher activity, runs the main looper for the given seconds while
 * following the activities the app starts, then prints the resumed activity with its visible texts
 * and saves a screenshot (target/screenshot.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("AppStart: API server stand-in at " + TestServer.get().baseUrl());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // With no launcher entry the run prints a note and returns, so it passes without starting
        // anything.
        if (launchers.isEmpty()) {
            System.out.println("AppStart: the manifest has no launcher activity yet");
            return;
        }
        // If several activities answer the launcher intent, only the first is taken.
        Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);
        System.out.println("AppStart: launching " + launcher.getName());
        ActivityController<? extends Activity> current =
                Robolectric.buildActivity(launcher.asSubclass(Activity.class), main).setup();
        // Each pass idles 100 ms of looper time, so the default 5 seconds gives 50 passes and
        // -Dseconds=8 gives 80.
        long seconds = Long.getLong("seconds", 5);
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Starts made through the application are checked before those of the current
            // activity, and at most one start is taken per pass; an intent without a component is
            // taken from the queue and ignored.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(current.get()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                System.out.println("AppStart: app starts " + next.getComponent().getClassName());
                // An activity that called finish is destroyed; otherwise it is only stopped.
                if (current.get().isFinishing()) {
                    current.pause().stop().destroy();
                } else {
                    current.pause().stop();
                }
                // The new activity is built with the started intent, so its extras reach it.
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup();
            }
        }
        Activity shown = current.get();
        System.out.println("AppStart: resumed activity " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("AppStart: visible texts:" + texts);
        // The decor view is measured and laid out at exactly 480 by 800 so that it matches the
        // bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative name lands in the working directory.
        String file = System.getProperty("screenshot.file", "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: screenshot " + file);
    }

    /**
     * Walks the tree depth first in child order, appending each non-empty TextView text as [text];
     * a view that is not VISIBLE is skipped together with all its children.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
