/*
 * Three-step progress interface for an upload; onUploadFinish hands over the list of resulting
 * addresses.
 */
package com.gartatix.ml.callback;

import java.util.List;

public interface PostCallback {

    void onUploadStart();

    void onImageUploaded();

    void onUploadFinish(List<String> urls);
}
