/*
 * Uploads local files to an object storage bucket through the OSS SDK, using temporary STS
 * credentials fetched as JSON from HttpRequester.getOssKey before every upload. uploadFile sends
 * one file and reports both its full URL and the base access URL. uploadFiles builds one client
 * and hands the path list to uploadNext, which uploads the head, removes it on success and
 * recurses until the list is empty. SDK outcomes reach UploadCallback through runOnUiThread on the
 * context cast to Activity, so callers must pass an Activity. The uploader holds no per-upload
 * state, so one shared instance serves every call.
 */
package com.briveno.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.briveno.bean.OSSKeyBean;
import com.briveno.net.api.HttpRequester;
import com.briveno.net.api.callback.ResponseCallback;

import java.io.File;
import java.util.List;

/**
 * 阿里云对象存储服务上传工具类
 */

public class OssUploader {

    private static OssUploader instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static OssUploader getInstance() {
        if (instance == null) {
            instance = new OssUploader();
        }
        return instance;
    }

    private OssUploader() {

    }

    /**
     * onFileUploaded receives the base access URL joined with one object key, onAllUploaded
     * receives the base access URL alone, and onFailure receives nothing. uploadFile fires both
     * success methods back to back, while uploadFiles fires onFileUploaded once per file and
     * onAllUploaded once when the list is drained.
     */
    public interface UploadCallback {
        void onFileUploaded(String accessUrl);
        void onAllUploaded(String accessUrl);
        void onFailure();
    }

    /**
     * Fetches fresh credentials, then uploads filePath asynchronously. A fetch error, an empty
     * response, a missing file or an SDK failure each end in onFailure, and nothing is thrown to
     * the caller.
     */
    public void uploadFile(final Context context, final String filePath,
                           final UploadCallback callback) {

        Logger.debug(filePath);

        HttpRequester.getOssKey(new ResponseCallback() {
            @Override
            public void onError(Throwable throwable, int i) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(String s) {
                // An empty body cannot be parsed into credentials, so the upload ends here with
                // onFailure.
                if (StringUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }

                // The parsed bean supplies the credential triple, endpoint, bucket name, target
                // dir and access URL, and every later step reads from it.
                final OSSKeyBean bean = new Gson().fromJson(s, OSSKeyBean.class);

                OSSStsTokenCredentialProvider oSSFederationCredentialProvider = new OSSStsTokenCredentialProvider(
                        bean.getAccessKeyId(),bean.getAccessKeySecret(),bean.getSecurityToken());

                ClientConfiguration clientConfiguration = new ClientConfiguration();
                clientConfiguration.setConnectionTimeout(15 * 1000); // 连接超时
                clientConfiguration.setSocketTimeout(15 * 1000); // socket超时
                clientConfiguration.setMaxConcurrentRequest(5); // 最大并发请求数
                clientConfiguration.setMaxErrorRetry(2); // 失败后最大重试次数

                OSSLog.enableLog();

                // A new client is built on every call and bound to this call's temporary token, so
                // credentials never carry over between uploads.
                final OSS oss = new OSSClient(context, bean.getEndpoint(), oSSFederationCredentialProvider, clientConfiguration);

                // The existence check runs only after the credential fetch, so a missing path
                // still costs one network request before onFailure.
                final File file = new File(filePath);
                if (!file.exists()) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }

                // The suffix keeps the extension with its dot: "photo.jpg" gives ".jpg" and
                // "README" gives "". A directory also gives "" because isFile is false.
                String suffix = "";
                if (file.isFile()) {
                    int lastIndexOfDot = file.getName().lastIndexOf(".");
                    if (lastIndexOfDot >= 0) {
                        suffix = file.getName().substring(lastIndexOfDot);
                    }
                }

                // The key is dir + "alioss_" + device id + current milliseconds + suffix. For
                // example, dir "img/" and file "a.png" give "img/alioss_<id><millis>.png".
                final String objectKey = bean.getDir()
                        + "alioss_" + DeviceUtil.getDeviceUniqueId(context) + System.currentTimeMillis() + suffix;

                PutObjectRequest putObjectRequest = new PutObjectRequest(
                        bean.getBucketName(), objectKey, filePath);

                // Progress is delivered to an empty handler, so callers receive no progress
                // updates.
                putObjectRequest.setProgressCallback(
                        new OSSProgressCallback<PutObjectRequest>() {

                            @Override
                            public void onProgress(PutObjectRequest request, long currentSize,
                                                  long totalSize) {

                            }
                        });

                // Both outcomes are reposted with runOnUiThread, so UploadCallback always runs on
                // the Activity's UI thread.
                oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Logger.debug("上传成功:" + bean.getAccessUrl() + objectKey);
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(callback != null) {
                                    // The full URL is the access URL with the object key appended
                                    // directly, with no separator added between them.
                                    callback.onFileUploaded(bean.getAccessUrl() + objectKey);
                                    callback.onAllUploaded(bean.getAccessUrl());
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                         ServiceException serviceException) {
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(callback != null) {
                                    callback.onFailure();                    }
                            }
                        });
                        // Logging happens after onFailure has been posted and does not change what
                        // the caller sees.
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Logger.debug(serviceException.getErrorCode());
                            Logger.debug(serviceException.getRequestId());
                            Logger.debug(serviceException.getHostId());
                            Logger.debug(serviceException.getRawMessage());
                        }
                    }

                });

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Uploads the paths one after another with a single client and one credential set. A null or
     * empty list returns at once and no callback is called at all. uploadNext consumes the list in
     * place, so the list must be modifiable and the caller should not change it while uploading.
     */
    public void uploadFiles(final Context context, final List<String> filePaths,
                            final UploadCallback callback) {
        if (filePaths == null || filePaths.size() == 0) {
            return;
        }

        HttpRequester.getOssKey(new ResponseCallback() {
            @Override
            public void onError(Throwable throwable, int i) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(String s) {
                if (StringUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }

                final OSSKeyBean bean = new Gson().fromJson(s, OSSKeyBean.class);

                OSSStsTokenCredentialProvider oSSFederationCredentialProvider = new OSSStsTokenCredentialProvider(
                        bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken());

                ClientConfiguration clientConfiguration = new ClientConfiguration();
                clientConfiguration.setConnectionTimeout(15 * 1000); // 连接超时
                clientConfiguration.setSocketTimeout(15 * 1000); // socket超时
                clientConfiguration.setMaxConcurrentRequest(10); // 最大并发请求数
                clientConfiguration.setMaxErrorRetry(2); // 失败后最大重试次数

                OSSLog.enableLog();

                // One client serves the whole batch, so every file uses the credentials fetched
                // here.
                OSSClient oss = new OSSClient(context, bean.getEndpoint(), oSSFederationCredentialProvider, clientConfiguration);

                uploadNext(context, oss, bean.getBucketName(), bean.getEndpoint(),
                        bean.getAccessUrl(), bean.getDir(), filePaths, callback);

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 依次上传列表中的第一个文件，上传成功后移除并继续上传剩余文件
     */
    private void uploadNext(final Context context,
                            final OSS client,
                            final String bucketName,
                            final String endpoint,
                            final String accessUrl,
                            final String dir,
                            final List<String> filePaths,
                            final UploadCallback callback) {
        // Base case: when no paths are left, onAllUploaded reports the base access URL once. This
        // also happens when every entry was skipped.
        if (filePaths.size() <= 0) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(callback != null) {
                        callback.onAllUploaded(accessUrl);
                    }
                }
            });
            return;
        }

        // Each call handles only the head of the list, and empty or missing paths are dropped
        // without any callback. For example, ["a.jpg", "", "b.png"] uploads a.jpg, skips the blank
        // entry, uploads b.png, then reaches the base case.
        String filePath = filePaths.get(0);
        if (TextUtils.isEmpty(filePath)) {
            filePaths.remove(0);
            uploadNext(context,
                    client,
                    bucketName,
                    endpoint,
                    accessUrl,
                    dir,
                    filePaths,
                    callback);
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            filePaths.remove(0);
            uploadNext(context,
                    client,
                    bucketName,
                    endpoint,
                    accessUrl,
                    dir,
                    filePaths,
                    callback);
            return;
        }

        String suffix = "";
        if (file.isFile()) {
            int lastIndexOfDot = file.getName().lastIndexOf(".");
            if (lastIndexOfDot >= 0) {
                suffix = file.getName().substring(lastIndexOfDot);
            }
        }

        final String objectKey = dir
                + "alioss_" + DeviceUtil.getDeviceUniqueId(context) + System.currentTimeMillis() + suffix;

        PutObjectRequest putObjectRequest = new PutObjectRequest(
                bucketName, objectKey, filePath);

        // The next upload starts only from this success callback, so files go strictly in list
        // order and never overlap.
        client.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.debug("成功:" + accessUrl + objectKey);
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null) {
                            callback.onFileUploaded(accessUrl + objectKey);
                        }
                    }
                });
                // The head is removed only after a successful upload and after its onFileUploaded
                // has been posted.
                filePaths.remove(0);
                uploadNext(context,
                        client,
                        bucketName,
                        endpoint,
                        accessUrl,
                        dir,
                        filePaths,
                        callback);
            }

            // A failure posts onFailure and does not recurse, so the batch stops here. The failed
            // path stays at the head, later paths are untouched, and onAllUploaded is not called.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                 ServiceException serviceException) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null) {
                            callback.onFailure();                    }
                    }
                });
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
            }

        });

    }

}
