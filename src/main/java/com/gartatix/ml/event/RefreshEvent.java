/*
 * Empty marker event; subclasses such as PicUploadedEvent differ only by type.
 */
package com.gartatix.ml.event;

public class RefreshEvent {
}
