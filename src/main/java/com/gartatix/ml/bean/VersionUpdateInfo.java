/*
 * Update check result holding whether an update exists, its description text and a download
 * address, all filled only by reflection.
 */
package com.gartatix.ml.bean;

public class VersionUpdateInfo {
    private boolean haveUpdating;
    private String content;
    private String downloadUrl;

    public boolean isHaveUpdating() {
        return haveUpdating;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
