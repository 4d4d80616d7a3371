/*
 * As an interface, implementers must provide all three methods; onFailure passes no error detail.
 */
package com.gartatix.ml.callback;

public interface ImageUploadCallback {

    /** 单个文件上传成功，文件地址 */
    void onSuccess(String url);

    /** 全部文件上传结束 */
    void onComplete();

    void onFailure();
}
