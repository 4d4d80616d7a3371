package com.gartatix.ml.media;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.gartatix.ml.ui.activity.CertificationActivity;

/**
 * Host certification: opens the certification wizard, and picks the video that a certified host
 * sends or publishes as a paid short video.
 */
public class CertifyHelper {

    /**
     * The picked video comes back to onActivityResult under this request code.
     */
    public static final int REQUEST_VIDEO = 100;

    private static CertifyHelper instance;

    public static CertifyHelper getInstance() {
        if (instance == null) {
            instance = new CertifyHelper();
        }
        return instance;
    }

    public void startCertify(Activity activity) {
        CertificationActivity.start(activity);
    }

    public void pickVideo(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_VIDEO);
    }
}
