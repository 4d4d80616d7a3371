package com.gartatix.ml.util;

import android.os.Environment;

public class AppConstants {

    /**
     * Where generated images (video covers) are saved; ends with a separator.
     */
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getPath() + "/miliao/image/";
}
