/*
 * Robolectric tests for ImageCompressor with native graphics, so Bitmap encoding writes real image
 * bytes. image writes a noisy 1600 × 1200 PNG over 100 KB to the cache directory, and compress
 * waits for the asynchronous result by sleeping and running the main looper. One test checks that
 * a large image comes back smaller and that a file named .GIF comes back as the same file. The
 * other checks that a missing path in a list gives exactly one onError and no error at RxJava's
 * global handler.
 */
package com.briveno.util;

import android.graphics.Bitmap;

import com.gartatix.ml.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCompressorTest {

    private File image(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        // The fixed seed gives the same pixels on every run.
        Random random = new Random(1);
        // Every fourth pixel in each direction, 400 × 300 = 120000 pixels, gets a random colour,
        // which keeps the PNG above the size checked below.
        for (int y = 0; y < 1200; y += 4) {
            for (int x = 0; x < 1600; x += 4) {
                bitmap.setPixel(x, y, random.nextInt());
            }
        }
        File file = new File(MyApplication.getAppContext().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 100 * 1024);
        return file;
    }

    private File compress(File file) throws Exception {
        final File[] result = new File[1];
        ImageCompressor.getInstance().compress(file, new ImageCompressor.CompressErrorListener() {
            @Override
            public void onSuccess(File compressed) {
                result[0] = compressed;
            }
        });
        // Waits at most 200 × 50 ms, which is 10 s, and runs main-thread callbacks after each
        // sleep.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("compressed in time", result[0]);
        return result[0];
    }

    @Test
    public void compressesALargeImageToASmallerFileAndLeavesGifsAlone() throws Exception {
        File photo = image("photo.png");
        File compressed = compress(photo);
        assertTrue(compressed.exists());
        assertTrue(compressed.length() < photo.length());

        // The file holds PNG data and only its name ends in .GIF; assertEquals on File compares
        // paths.
        File gif = image("anim.GIF");
        assertEquals(gif, compress(gif));
    }

    @Test
    public void aMissingFileInAListReportsOneErrorAndNothingUndelivered() throws Exception {
        final List<Throwable> reported = new CopyOnWriteArrayList<>();
        final List<Throwable> undelivered = new CopyOnWriteArrayList<>();
        // RxJava sends here any error that no subscriber can receive.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                undelivered.add(e);
            }
        });
        try {
            String missing = new File(MyApplication.getAppContext().getCacheDir(), "gone.png").getPath();
            ImageCompressor.getInstance().compressList(Collections.singletonList(missing), new ImageCompressor.CompressCallback() {
                @Override
                public void onError(Throwable e) {
                    reported.add(e);
                }

                @Override
                public void onSuccess(List<String> pathList) {
                }
            });
            // Waits the full 2 s instead of stopping at the first error, so a late second report
            // would still be counted.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, reported.size());
            assertEquals("undelivered errors: " + undelivered, 0, undelivered.size());
        } finally {
            // Resetting in finally keeps this handler from staying in place for other tests.
            RxJavaPlugins.reset();
        }
    }
}
