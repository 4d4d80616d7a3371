package com.gartatix.ml.event;

/** Posted when private photos are uploaded; the album (PicFragment) reloads on it as on any RefreshEvent. */
public class PicUploadedEvent extends RefreshEvent {
}
