package com.gartatix.ml.bean;

public class VersionUpdateInfo {
    private boolean haveUpdating;

    public boolean isHaveUpdating() {
        return haveUpdating;
    }
}
