// Stub: SVGAPlayer's SVGAParser (stand-in; see SVGAVideoEntity). It really loads the file, from
// the app's assets by name or from a URL, off the main thread, and answers onComplete or onError
// on the main thread as the real parser does; it does not decode the animation.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static class FileDownloader {
        private boolean noCache;

        /**
         * The flag is stored but never read, and this stub keeps no cache, whereas SVGAPlayer's
         * downloader uses it to bypass its HTTP cache.
         */
        public void setNoCache(boolean noCache) {
            this.noCache = noCache;
        }
    }

    private interface Source {
        InputStream open() throws Exception;
    }

    private final Context context;
    private final FileDownloader fileDownloader = new FileDownloader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public FileDownloader getFileDownloader() {
        return fileDownloader;
    }

    public void parse(final String assetsName, ParseCompletion callback) {
        load(new Source() {
            @Override
            public InputStream open() throws Exception {
                return context.getAssets().open(assetsName);
            }
        }, callback);
    }

    public void parse(final URL url, ParseCompletion callback) {
        load(new Source() {
            @Override
            public InputStream open() throws Exception {
                return url.openStream();
            }
        }, callback);
    }

    private void load(final Source source, final ParseCompletion callback) {
        // Starts a new thread for each call, whereas SVGAPlayer runs its parses on a shared thread
        // pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity = null;
                try (InputStream in = source.open()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                    entity = new SVGAVideoEntity(out.toByteArray());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final SVGAVideoEntity result = entity;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) return;
                        if (result != null) callback.onComplete(result);
                        else callback.onError();
                    }
                });
            }
        }).start();
    }
}
