package com.gartatix.ml.api;

import com.gartatix.ml.api.client.RetrofitFactory;

import com.gartatix.ml.api.upload.FileUploadCallback;
import com.gartatix.ml.api.upload.MultipartHelper;
import com.gartatix.ml.api.upload.ResponseCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * API请求管理类
 * 使用 Retrofit + RxJava 实现
 */
public class ApiRequests {

    /**
     * Created once, when the class is first loaded, and shared by every request below. Because the
     * field is final, whatever Retrofit instance RetrofitFactory hands out at that moment is used
     * for the app's lifetime; later changes to the factory are not picked up here.
     */
    private static final ApiService service = createService(ApiService.class);
    /**
     * 创建API服务
     * 
     * @param serviceClass 服务类
     * @param <T> 服务类型
     * @return 服务实例
     */
    private static <T> T createService(Class<T> serviceClass) {
        // Builds the implementation of the given Retrofit interface from the factory's configured
        // Retrofit, so base URL, client and converters all come from there.
        return RetrofitFactory.getInstance().getRetrofit().create(serviceClass);
    }

    /**
     * 上传单个文件
     * 
     * @param file 要上传的文件
     * @param callback 回调
     */
    public static void uploadFile(File file, ResponseCallback<ResponseBody> callback) {
        // The file and the caller's callback are wrapped together so the request body built below
        // can report through them while the bytes are written.
        FileUploadCallback uploadCallback = new FileUploadCallback(file, callback);
        
        // The callback takes part twice: wrapped inside the multipart body via uploadCallback, and
        // directly as the subscriber that gets the server's ResponseBody. With
        // observeOn(AndroidSchedulers.mainThread()) the final result reaches it on the Android
        // main thread.
        service.uploadFile(MultipartHelper.createFileBody(file, uploadCallback))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 上传多个文件
     * 
     * @param files 要上传的文件列表
     * @param callback 回调
     */
    public static void uploadFiles(List<File> files, ResponseCallback<ResponseBody> callback) {
        // Unlike uploadFile, the list variant passes the callback straight to MultipartHelper
        // instead of wrapping it in FileUploadCallback. Both variants post to the same
        // service.uploadFile endpoint; only the body differs.
        service.uploadFile(MultipartHelper.createFilesBody(files, callback))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Every request* method below follows one pattern: call the service, move the work off the
     * caller's thread with subscribeOn, deliver results on the Android main thread with observeOn,
     * and subscribe a fresh ApiObserver around the callback. Because each call gets its own
     * ApiObserver, one ApiCallback can be reused for several requests. The subscription is not
     * returned, so a request cannot be cancelled from here.
     */
    public static void requestById(String id, ApiCallback callback) {
        service.sendVerificationCode(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestByTwoIds(String id1, String id2, ApiCallback callback) {
        service.validateVerificationCode(id1, id2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void submitRecord(String a, String b, String c, int d, String e, String f, int g, ApiCallback callback) {
        service.registerByPhone(a, b, c, d, e, f, g)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestPair(String a, String b, ApiCallback callback) {
        service.loginByUsername(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Same endpoint and arguments as requestPair, but returned without subscribeOn, observeOn or a
     * subscriber. The caller picks the threads and subscribes itself, and can chain this with
     * other calls.
     */
    public static Observable<String> buildPairObservable(String a, String b) {
        return service.loginByUsername(a, b);
    }

    public static void requestTriple(String a, String b, String c, ApiCallback callback) {
        service.resetPassword(a, b, c)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Same endpoint as requestTriple, returned without threading so the caller can compose it.
     */
    public static Observable<String> buildTripleObservable(String a, String b, String c) {
        return service.resetPassword(a, b, c);
    }

    public static void requestQuad(String a, String b, String c, int d, ApiCallback callback) {
        service.autoLogin(a, b, c, d)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestSixArgs(String a, String b, int c, String d, String e, int f, ApiCallback callback) {
        service.loginThirdParty(a, b, c, d, e, f)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Same endpoint as requestSixArgs, returned without threading or subscriber.
     */
    public static Observable<String> buildSixArgsObservable(String a, String b, int c, String d, String e, int f) {
        return service.loginThirdParty(a, b, c, d, e, f);
    }

    public static void requestByKey(String key, ApiCallback callback) {
        service.getUserInfo(key)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestWithParams(String id, java.util.Map<String, String> params, ApiCallback callback) {
        service.updateUserInfo(id, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestByRange(int a, int b, int c, int d, ApiCallback callback) {
        service.getUserSort(a, b, c, d)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestByCode(String code, ApiCallback callback) {
        service.cleanUserInfo(code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestByToken(String token, ApiCallback callback) {
        service.getUserPhotos(token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestByCodePair(String a, String b, ApiCallback callback) {
        service.updateUserPhoto(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestByPage(int a, int b, ApiCallback callback) {
        service.updateMessageSettings(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestDefault(ApiCallback callback) {
        service.getVip()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestAll(ApiCallback callback) {
        service.getCoinPrice()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestPaged(String id, int a, int b, ApiCallback callback) {
        service.getBillDetail(id, a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestRange(int a, int b, ApiCallback callback) {
        service.getCashDetail(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * The pay type and name come from the caller, but the fifth argument to createPay is fixed.
     */
    public static void requestWithName(int a, int b, int payType, String name, ApiCallback callback) {
        // Always sends 1 as the last argument; callers of this method cannot choose another value.
        service.createPay(a, b, payType, name, 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestDetail(String id, ApiCallback callback) {
        service.getPrivatePhotos(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Same endpoint as requestDetail, returned without threading so it can be combined with other
     * calls.
     */
    public static Observable<String> buildDetailObservable(String id) {
        return service.getPrivatePhotos(id);
    }

    public static void requestDetailPair(String a, String b, ApiCallback callback) {
        service.uploadPrivatePhoto(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestWithCount(String a, String b, int count, ApiCallback callback) {
        service.addPrivatePhoto(a, b, count)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestWithOffset(String id, int offset, ApiCallback callback) {
        service.deletePrivatePhoto(id, offset)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestMergedPair(String a, String b, ApiCallback callback) {
        service.getBoughtPrivatePhoto(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestByNumber(int id, ApiCallback callback) {
        service.getAppKey(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestLatest(ApiCallback callback) {
        service.getFruitMachineKey()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestByTriple(int a, int b, int c, ApiCallback callback) {
        service.getHomeVideos(a, b, c)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestFollowList(int a, int b, ApiCallback callback) {
        service.getFollowList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Only type 1 and type 2 send a request. Any other value returns without a service call and
     * without ever invoking the callback, so the caller must not wait on it.
     */
    public static void requestConditional(int type, int a, int b, ApiCallback callback) {
        // 根据参数判断类型
        if (type == 1) { // 关注
            // For type 1 the list is fetched without a and b; they matter only in the type 2
            // branch.
            service.getFollowList()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver(callback));
        } else if (type == 2) { // 粉丝
            // For type 2, a and b are passed on to getFansPage in the same order.
            service.getFansPage(a, b)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver(callback));
        }
    }

    public static void requestFollow(String a, String b, ApiCallback callback) {
        service.follow(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestUnfollow(String a, String b, ApiCallback callback) {
        service.unfollow(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestByIndex(int id, ApiCallback callback) {
        service.loveVideo(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestByTriIndex(int type, int a, int b, ApiCallback callback) {
        service.getVideoComments(type, a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Same endpoint as requestByTriIndex, returned without threading or subscriber.
     */
    public static Observable<String> buildTriIndexObservable(int type, int a, int b) {
        return service.getVideoComments(type, a, b);
    }

    public static void requestByIndexName(int id, String name, ApiCallback callback) {
        service.postVideoComment(id, name)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestSummary(ApiCallback callback) {
        service.getOssKey()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestTripleKey(String a, String b, String c, ApiCallback callback) {
        service.publishVideo(a, b, c)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestRanged(String id, int a, int b, ApiCallback callback) {
        service.getVideoDetail(id, a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestRangedAlt(String id, int a, int b, ApiCallback callback) {
        service.getUserVideos(id, a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestDeleteVideo(String id, ApiCallback callback) {
        service.deleteVideo(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestUserWallet(String id, ApiCallback callback) {
        service.getUserWallet(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestIndexed(int id, ApiCallback callback) {
        service.getDynamicShare(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestStatus(ApiCallback callback) {
        service.getAllMessageSettings()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestStatusById(int id, ApiCallback callback) {
        service.getMessageSettings(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestFlag(ApiCallback callback) {
        service.getCashWallet()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestQuadKey(String a, String b, String c, String d, ApiCallback callback) {
        service.withdrawCash(a, b, c, d)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestHashPair(String a, String b, ApiCallback callback) {
        service.setLabels(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestHash(String hash, ApiCallback callback) {
        service.getUserLabels(hash)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestRangedDetail(String id, int a, int b, ApiCallback callback) {
        service.getGiftSpend(id, a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestTriIndexed(int b, int a, int d, ApiCallback callback) {
        service.getCommonHavingList(a)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestTripleAlt(String a, String b, String c, ApiCallback callback) {
        service.reportContent(a, b, c)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestQuint(String a, String b, String c, String d, String e, ApiCallback callback) {
        service.reportUser(a, b, c, d, e)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestKeyIndex(String key, int index, ApiCallback callback) {
        service.addToBlacklist(key, index)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestQuadAlt(String a, String b, String c, String d, ApiCallback callback) {
        service.submitFeedback(a, b, c, d)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestEnumRange(String token, int user_id, int state, ApiCallback callback) {
        service.createAnswerPay(token, user_id, state)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestEnumIndex(int type, ApiCallback callback) {
        service.getAnswerPrice(type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestCatalog(ApiCallback callback) {
        service.getUserCallList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestByLabel(String code, ApiCallback callback) {
        service.getUserStatus(code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestIndexAlt(int a, ApiCallback callback) {
        service.getLabels(a)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestOverview(ApiCallback callback) {
        service.getUserLikeLabels()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestTag(String hash, ApiCallback callback) {
        service.setUserLikeLabels(hash)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestLabelPair(String a, String b, ApiCallback callback) {
        service.updateCoordinate(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestName(String code, ApiCallback callback) {
        service.updateCoverUrl(code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestAllItems(ApiCallback callback) {
        service.getMatchHostIcon()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestAllGroups(ApiCallback callback) {
        service.matchHost()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestAllTags(ApiCallback callback) {
        service.getWarnManUsers()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestTriIndexAlt(int b, int a, int d, ApiCallback callback) {
        // Arguments go to getQualityHostList in declared order b, a, d, which is not alphabetical;
        // keep that order when changing the signature.
        service.getQualityHostList(b, a, d)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestFilteredRange(String userId, int a, int b, ApiCallback callback) {
        service.getSecretEavesdrop(userId, a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestFeed(ApiCallback callback) {
        service.getNotice()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestTrending(ApiCallback callback) {
        service.getRobotMessage()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * One ApiObserver is subscribed to the combined result of eight service calls, so the callback
     * can be invoked once per call and must tell the results apart itself. id is used by seven of
     * them; a and b page the user videos, c and d page the gift spend.
     */
    public static void requestCombined(String id, int a, int b, int c, int d, ApiCallback callback) {
        // All eight service methods are invoked right here, left to right, while the argument list
        // is built. For the first two, String.valueOf turns a null id into the text "null", while
        // the later calls receive id unchanged, so a null id is not sent the same way to every
        // endpoint.
        Observable.concatArray(
            service.getUserPhotos(String.valueOf(id)),
            service.getUserInfo(String.valueOf(id)),
            service.getPrivatePhotos(id),
            service.getUserVideos(id, a, b),
            service.getUserLabels(id),
            service.getGiftSpend(id, c, d),
            service.getReports(),
            service.getBlacklist(id)
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new ApiObserver(callback));
    }

    /**
     * Composable form of the combined request with five calls instead of eight: c is used only for
     * the wallet lookup and every other call uses id. No threading or subscriber is attached, so
     * the caller must add subscribeOn and observeOn before touching views.
     */
    public static Observable<String> buildCombinedObservable(String id, String c) {
        return Observable.concatArray(
            service.getUserPhotos(String.valueOf(id)),
            service.getUserInfo(String.valueOf(id)),
            service.getUserWallet(c),
            service.getReports(),
            service.getBlacklist(id)
        );
    }

    /**
     * Same endpoint as the getReports call inside the combined requests, issued on its own.
     */
    public static void requestRecent(ApiCallback callback) {
        service.getReports()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestByUrl(String url, ApiCallback callback) {
        service.getFreeHostLines(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestIntPair(int type, int a, ApiCallback callback) {
        service.getGiftWall(type, a)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestIntPairAlt(int type, int a, ApiCallback callback) {
        service.getReceiveGiftSort(type, a)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestLargeIndex(int id, ApiCallback callback) {
        service.likeGift(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestSlug(String name, ApiCallback callback) {
        service.getFreeHostIcons(name)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestPopular(ApiCallback callback) {
        service.getCoverUrls()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestSlugAlt(String url, ApiCallback callback) {
        service.addCoverUrls(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestSmallIndex(int id, ApiCallback callback) {
        service.deleteCoverUrl(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void requestSettings(ApiCallback callback) {
        service.getCoinPriceWindow()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Returned without subscribeOn, observeOn or a subscriber; the caller decides threads and
     * subscribes.
     */
    public static Observable<String> loadWork() {
        return service.activateOne();
    }

    /**
     * This method and the three below it only return the service call and attach no threading, so
     * each caller must set threads before updating the UI.
     */
    public static Observable<String> buildTokenObservable() {
        return service.checkSignIn();
    }

    public static Observable<String> buildCodeObservable() {
        return service.getSignInStatus();
    }

    public static Observable<String> buildVersionObservable() {
        return service.getSignInList();
    }

    public static Observable<String> buildSessionObservable() {
        return service.signIn();
    }
}
