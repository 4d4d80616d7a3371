/*
 * Uploads local files to Alibaba Cloud OSS with short-lived STS credentials fetched from the app
 * server before every upload. uploadFile and uploadFiles both call ApiClient.getOssKey first, then
 * build a new OSS client from the returned key, bucket and access URL using the shared client
 * configuration. uploadSingle puts one file, while uploadNext works through a list one file at a
 * time, starting each put from the previous put's success callback. A stored file's URL is the
 * access URL followed by its object key, and the results of the puts are posted to the main
 * thread.
 */
package com.gartatix.ml.media;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.ServiceException;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.bean.OSSKeyBean;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.briveno.util.DeviceUtil;
import com.gartatix.ml.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.List;

public class OssUploader {
    private static OssUploader instance;
    private com.alibaba.sdk.android.oss.ClientConfiguration clientConfig;

    private OssUploader(){
        clientConfig = createClientConfig();
    }

    public static OssUploader getInstance(){
        if(instance == null){
            instance = new OssUploader();
        }
        return instance;
    }

    private com.alibaba.sdk.android.oss.ClientConfiguration createClientConfig(){
        com.alibaba.sdk.android.oss.ClientConfiguration conf = new com.alibaba.sdk.android.oss.ClientConfiguration();
        // 15-second connect and socket timeouts, at most 10 concurrent requests and up to 2
        // retries apply to every client this instance creates.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(10);
        conf.setMaxErrorRetry(2);
        return conf;
    }

    /**
     * A client is built per upload call because each call brings its own temporary key id, secret
     * and security token; the access URL doubles as the endpoint.
     */
    private OSS createClient(Context context, OSSKeyBean ossKeyBean){
        // STS 临时授权凭证
        com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider credentialProvider = new com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider(ossKeyBean.getAccessKeyId(),
                ossKeyBean.getAccessKeySecret(), ossKeyBean.getSecurityToken());
        return new OSSClient(context, ossKeyBean.getAccessurl(), credentialProvider, clientConfig);
    }

    public void uploadFile(final Context context, final String filePath, final String keyPrefix, final ImageUploadCallback callback){
        // A null callback or empty path means nothing happens, not even a failure report.
        if(TextUtils.isEmpty(filePath) || callback == null){
            return;
        }

        // Credentials are requested on every call; if that request fails the callback gets
        // onFailure and no file is touched.
        ApiClient.getOssKey(new JsonCallback<OSSKeyBean>(OSSKeyBean.class) {
            @Override
            public void onSuccess(OSSKeyBean ossKeyBean) {
                uploadSingle(context,ossKeyBean,keyPrefix,filePath,callback);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                callback.onFailure();
            }
        });
    }



    /**
     * The list is consumed: uploadNext removes each entry as it is handled, so it must be mutable
     * and ends up empty after a full run.
     */
    public void uploadFiles(final Context context, final List<String> filePaths, final String keyPrefix, final ImageUploadCallback callback){
        if(filePaths == null || filePaths.size() == 0 || callback == null){
            return;
        }

        ApiClient.getOssKey(new JsonCallback<OSSKeyBean>(OSSKeyBean.class) {
            @Override
            public void onSuccess(OSSKeyBean ossKeyBean) {
                uploadFilesWithKey(context, ossKeyBean, keyPrefix, filePaths, callback);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                callback.onFailure();
            }
        });
    }

    private void uploadFilesWithKey(Context context, OSSKeyBean ossKeyBean, String keyPrefix, List<String> filePaths, final ImageUploadCallback callback){
        OSS client = createClient(context, ossKeyBean);
        uploadNext(context, client, ossKeyBean.getBucketname(), ossKeyBean.getAccessurl(), keyPrefix, filePaths, callback);
    }

    /**
     * Recursive step over the front of filePaths. Empty paths and files that do not exist are
     * removed and skipped with no callback; an existing file is put, and on success its URL goes
     * to onSuccess. For ["", "a.jpg", "b.png"] with both files present, the callback sees
     * onSuccess twice and then onComplete.
     */
    private void uploadNext(final Context context,
                            final OSS client,
                            final String bucketName,
                            final String accessUrl,
                            final String keyPrefix,
                            final List<String> filePaths,
                            final ImageUploadCallback callback){
        // Reached once every entry has been handled, including when all were skipped, which gives
        // onComplete with no onSuccess.
        if(filePaths.size() <= 0 ){
            runInBackground(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    callback.onComplete();
                }
            });
            return;
        }

        String filePath = filePaths.get(0);

        if(TextUtils.isEmpty(filePath)){
            filePaths.remove(0);
            uploadNext(context, client, bucketName, accessUrl, keyPrefix, filePaths, callback);
            return;
        }

        final File file = new File(filePath);
        if (!file.exists()) {
            filePaths.remove(0);
            uploadNext(context, client, bucketName, accessUrl, keyPrefix, filePaths, callback);
            return;
        }


        // The extension keeps its dot and starts at the last dot of the name: "clip.tar.gz" gives
        // ".gz", while a name with no dot, or a directory, gives "".
        String extension = "";
        if(file.isFile()){
            String fileName = file.getName();
            int dotIndex = fileName.lastIndexOf(".");
            extension = dotIndex >= 0 ? fileName.substring(dotIndex) : "";
        }
        // With prefix "miliao/pic/", millisecond time 123 and file "a.jpg", the key is
        // "miliao/pic/alioss_", then the device id, then "123.jpg".
        final String objectKey = keyPrefix + "alioss_" + DeviceUtil.getDeviceUniqueId(context) + System.currentTimeMillis() + extension;
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        client.asyncPutObject(put, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest,PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runInBackground(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        callback.onSuccess(accessUrl + objectKey);
                    }
                });

                // The next put starts only after this one succeeds, so files go up strictly one at
                // a time.
                filePaths.remove(0);
                uploadNext(context, client, bucketName, accessUrl, keyPrefix, filePaths, callback);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A failure reports onFailure and ends the chain: the failed and remaining paths
                // stay in the list and onComplete is not called.
                runInBackground(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        callback.onFailure();
                    }
                });

                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    private void uploadSingle(Context context,OSSKeyBean ossKeyBean,String keyPrefix,String filePath,final ImageUploadCallback callback){
        if(callback == null){
            return;
        }
        final OSS client = createClient(context,ossKeyBean);

        final File file = new File(filePath);
        // A missing file fails at once, before any network request.
        if (!file.exists()) {
            callback.onFailure();
            return;
        }

        // objectKey 是保存在 OSS 服务器上的文件名称
        String extension = "";
        if(file.isFile()){
            String fileName = file.getName();
            int dotIndex = fileName.lastIndexOf(".");
            extension = dotIndex >= 0 ? fileName.substring(dotIndex) : "";
        }
        final String objectKey = keyPrefix + "alioss_" + DeviceUtil.getDeviceUniqueId(context) + System.currentTimeMillis() + extension;
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(ossKeyBean.getBucketname(), objectKey, filePath);
        // Progress reports are received but ignored.
        put.setProgressCallback(new com.alibaba.sdk.android.oss.callback.OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });

        // 异步上传
        client.asyncPutObject(put, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest,PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runInBackground(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        callback.onSuccess(ossKeyBean.getAccessurl() + objectKey);
                    }
                });

            }

            // Failure is posted through the context cast to Activity, so this path needs callers
            // to pass an Activity.
            @Override
            public void onFailure(PutObjectRequest request,
                          ClientException clientExcepion, ServiceException serviceException) {

                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });

                // 请求异常
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                // Server-side errors are logged field by field: error code, request id, host id
                // and raw message.
                if (serviceException != null) {
                    LogUtil.log(serviceException.getErrorCode());
                    LogUtil.log(serviceException.getRequestId());
                    LogUtil.log(serviceException.getHostId());
                    LogUtil.log(serviceException.getRawMessage());
                }

            }
        });
    }

    /**
     * subscribeOn the Android main thread makes the given block run on the main thread; it emits
     * nothing and the empty consumer ignores items, so this only moves callback delivery onto the
     * main thread.
     */
    public void runInBackground(ObservableOnSubscribe<String> oe){
        Observable.create(oe).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        });
    }
}
