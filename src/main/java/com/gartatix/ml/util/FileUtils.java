package com.gartatix.ml.util;

import java.io.File;

public class FileUtils {

    /**
     * The file's size in the unit given by sizeType: 1 B, 2 KB, 3 MB, 4 GB. A missing file is 0.
     */
    public static double getFileSize(String path, int sizeType) {
        double size = new File(path).length();
        switch (sizeType) {
            case 2:
                return size / 1024;
            case 3:
                return size / (1024 * 1024);
            case 4:
                return size / (1024 * 1024 * 1024);
            default:
                return size;
        }
    }
}
