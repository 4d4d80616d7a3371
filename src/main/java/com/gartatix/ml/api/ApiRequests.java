/*
 * Static facade over a Retrofit-generated ApiService. One shared proxy is built when the class
 * loads, and each public method passes its arguments on to a service call, or to several calls
 * chained with concatArray for the two profile methods. Most methods run the request on the RxJava
 * io scheduler, deliver results on the Android main thread and subscribe an ApiObserver wrapping
 * the caller's ApiCallback. The two upload methods build a multipart body through MultipartHelper
 * and subscribe the caller's ResponseCallback instead. Methods ending in Observable return the
 * service's Observable<String> untouched, leaving threads and subscription to the caller, and no
 * response is cached between calls.
 */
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
     * Built once during class initialization and shared by every method, so all requests go
     * through whatever Retrofit instance RetrofitFactory holds at that moment. If building it
     * throws, class initialization fails and no method of this class can be used afterwards.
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
        // Retrofit.create returns a proxy implementing the interface, whose annotated methods
        // become HTTP requests. The class literal fixes the type parameter, so the proxy comes
        // back as the service type without a cast.
        return RetrofitFactory.getInstance().getRetrofit().create(serviceClass);
    }

    /**
     * 上传单个文件
     * 
     * @param file 要上传的文件
     * @param callback 回调
     */
    public static void uploadFile(File file, ResponseCallback<ResponseBody> callback) {
        // The wrapper holds the file and the caller's callback. It is handed only to the body
        // builder below, while the raw callback, not the wrapper, is what gets subscribed to the
        // response.
        FileUploadCallback uploadCallback = new FileUploadCallback(file, callback);
        
        // The body is built while the arguments are evaluated, so MultipartHelper runs on the
        // calling thread. Only the request started by subscription moves to the io scheduler, and
        // the ResponseCallback receives the ResponseBody on the main thread.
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
        // No FileUploadCallback is made here: the same ResponseCallback is passed to
        // createFilesBody and also subscribed. The request goes to the same uploadFile service
        // method as a single file, so the two upload methods differ only in how the body is
        // assembled. The list, empty or not, is passed on without a check.
        service.uploadFile(MultipartHelper.createFilesBody(files, callback))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Every callback method below follows one pattern: call the service, move the work off the
     * caller's thread with subscribeOn, deliver results on the Android main thread with observeOn,
     * and subscribe a fresh ApiObserver around the callback. Because each call gets its own
     * ApiObserver, one ApiCallback can be reused for several requests. The subscription is not
     * returned, so a request cannot be cancelled from here.
     */
    public static void sendVerificationCode(String id, ApiCallback callback) {
        // Nothing is sent when service.sendVerificationCode returns; the Observable starts its
        // request when subscribe attaches the ApiObserver, and subscribeOn puts that work on an io
        // thread.
        service.sendVerificationCode(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * id1 and id2 are passed by position, so swapping them at a call site still compiles but sends
     * each value in the other's slot.
     */
    public static void validateVerificationCode(String id1, String id2, ApiCallback callback) {
        service.validateVerificationCode(id1, id2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Seven values go through in declared order: strings a, b, c, int d, strings e and f, then int
     * g. Mixing up same-typed neighbours such as e and f is not caught by the compiler.
     */
    public static void registerByPhone(String a, String b, String c, int d, String e, String f, int g, ApiCallback callback) {
        service.registerByPhone(a, b, c, d, e, f, g)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Callback form of the login request; loginByUsernameObservable below calls the same service
     * method when the result has to be chained with other calls.
     */
    public static void loginByUsername(String a, String b, ApiCallback callback) {
        service.loginByUsername(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Same endpoint and arguments as loginByUsername, but returned without subscribeOn, observeOn or a
     * subscriber. The caller picks the threads and subscribes itself, and can chain this with
     * other calls.
     */
    public static Observable<String> loginByUsernameObservable(String a, String b) {
        // Calling this sends nothing; each subscription to the returned Observable issues its own
        // request, so subscribing twice sends the login twice. The caller must add subscribeOn and
        // observeOn if it wants the io/main split that loginByUsername applies.
        return service.loginByUsername(a, b);
    }

    /**
     * Three strings passed by position as a, b, c; resetPasswordObservable sends the same request
     * without threading.
     */
    public static void resetPassword(String a, String b, String c, ApiCallback callback) {
        service.resetPassword(a, b, c)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Same endpoint as resetPassword, returned without threading so the caller can compose it.
     */
    public static Observable<String> resetPasswordObservable(String a, String b, String c) {
        // No request until subscription, and one request per subscription; scheduling is left to
        // the caller.
        return service.resetPassword(a, b, c);
    }

    /**
     * Strings a, b, c and int d reach autoLogin unchanged. Nothing here stores the response, so
     * keeping any part of it is up to the callback.
     */
    public static void autoLogin(String a, String b, String c, int d, ApiCallback callback) {
        service.autoLogin(a, b, c, d)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Parameter types alternate as String, String, int, String, String, int; the Observable
     * variant below takes the identical list in the same order.
     */
    public static void loginThirdParty(String a, String b, int c, String d, String e, int f, ApiCallback callback) {
        service.loginThirdParty(a, b, c, d, e, f)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Same endpoint as loginThirdParty, returned without threading or subscriber.
     */
    public static Observable<String> loginThirdPartyObservable(String a, String b, int c, String d, String e, int f) {
        // The returned Observable carries no scheduler, so it can be merged or flatMapped with
        // other calls before a single subscribeOn is applied to the whole chain.
        return service.loginThirdParty(a, b, c, d, e, f);
    }

    /**
     * key is the only input. getUserProfile and getUserProfileWithWalletObservable call the same
     * service method with String.valueOf(id) in this position.
     */
    public static void getUserInfo(String key, ApiCallback callback) {
        service.getUserInfo(key)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * The map is handed on after id as the caller built it; this method neither copies nor checks
     * it, so its keys and values reach the service method unchanged.
     */
    public static void updateUserInfo(String id, java.util.Map<String, String> params, ApiCallback callback) {
        service.updateUserInfo(id, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Four ints in order a, b, c, d. There is no Observable variant, so the result is only
     * available through the callback.
     */
    public static void getUserSort(int a, int b, int c, int d, ApiCallback callback) {
        service.getUserSort(a, b, c, d)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * code is forwarded unchanged, and the result arrives on the main thread, where the callback
     * may update views.
     */
    public static void cleanUserInfo(String code, ApiCallback callback) {
        service.cleanUserInfo(code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * token goes straight to getUserPhotos; the two profile methods call the same service method
     * with their id converted by String.valueOf.
     */
    public static void getUserPhotos(String token, ApiCallback callback) {
        service.getUserPhotos(token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void updateUserPhoto(String a, String b, ApiCallback callback) {
        service.updateUserPhoto(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * a and b are ints passed in that order, with no range check here, so zero or negative values
     * reach the service unchanged.
     */
    public static void updateMessageSettings(int a, int b, ApiCallback callback) {
        service.updateMessageSettings(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Takes no request data, so every call issues an identical request. Nothing here caches the
     * answer, so calling it twice sends two requests.
     */
    public static void getVip(ApiCallback callback) {
        service.getVip()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getCoinPrice(ApiCallback callback) {
        service.getCoinPrice()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * id first, then ints a and b. getGiftSpend and getUserVideos share this String, int, int
     * shape, so calling the wrong one of them still compiles.
     */
    public static void getBillDetail(String id, int a, int b, ApiCallback callback) {
        service.getBillDetail(id, a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getCashDetail(int a, int b, ApiCallback callback) {
        service.getCashDetail(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Only four values come from the caller. The fifth argument is fixed at 1 in this method, so
     * every request made through it sends 1 in the last position.
     */
    public static void createPay(int a, int b, int payType, String name, ApiCallback callback) {
        service.createPay(a, b, payType, name, 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Callback form. getPrivatePhotosObservable and getUserProfile also reach getPrivatePhotos,
     * the latter as the third request in its chain.
     */
    public static void getPrivatePhotos(String id, ApiCallback callback) {
        service.getPrivatePhotos(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Same endpoint as getPrivatePhotos, returned without threading so it can be combined with other
     * calls.
     */
    public static Observable<String> getPrivatePhotosObservable(String id) {
        // Kept unscheduled so it can be composed; the caller owns the threads and the
        // subscription.
        return service.getPrivatePhotos(id);
    }

    public static void uploadPrivatePhoto(String a, String b, ApiCallback callback) {
        service.uploadPrivatePhoto(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * count is an int sent after the two strings; no range check happens here, so zero or negative
     * counts reach the service as given.
     */
    public static void addPrivatePhoto(String a, String b, int count, ApiCallback callback) {
        service.addPrivatePhoto(a, b, count)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * offset is sent as given; this method applies no bounds rule to it.
     */
    public static void deletePrivatePhoto(String id, int offset, ApiCallback callback) {
        service.deletePrivatePhoto(id, offset)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getBoughtPrivatePhoto(String a, String b, ApiCallback callback) {
        service.getBoughtPrivatePhoto(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getAppKey(int id, ApiCallback callback) {
        service.getAppKey(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * No arguments, so repeated calls send the same request, and each call subscribes a fresh
     * ApiObserver.
     */
    public static void getFruitMachineKey(ApiCallback callback) {
        service.getFruitMachineKey()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Three ints passed in order a, b, c, with no defaults filled in here.
     */
    public static void getHomeVideos(int a, int b, int c, ApiCallback callback) {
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
     * Chooses the service method by type. For example, type 2 with a = 1 and b = 20 calls
     * getFansPage(1, 20). Any value other than 1 or 2 subscribes nothing, so the callback receives
     * no call at all.
     */
    public static void getFollowOrFansList(int type, int a, int b, ApiCallback callback) {
        // 根据参数判断类型
        if (type == 1) { // 关注
            // The follow-list request takes no arguments, so a and b only matter on the type 2
            // branch.
            service.getFollowList()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver(callback));
        } else if (type == 2) { // 粉丝
            // a and b reach getFansPage in the order received.
            service.getFansPage(a, b)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver(callback));
        }
    }

    /**
     * Strings a and b go to follow in that order; requestUnfollow below has the same signature and
     * calls unfollow.
     */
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

    /**
     * id is an int here, while getVideoDetail, getUserVideos and requestDeleteVideo take a String
     * id, so callers moving a value between them must convert it.
     */
    public static void loveVideo(int id, ApiCallback callback) {
        service.loveVideo(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * type, a and b pass in order; getVideoCommentsObservable sends the same request when it must
     * be chained with other calls.
     */
    public static void getVideoComments(int type, int a, int b, ApiCallback callback) {
        service.getVideoComments(type, a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Same endpoint as getVideoComments, returned without threading or subscriber.
     */
    public static Observable<String> getVideoCommentsObservable(int type, int a, int b) {
        return service.getVideoComments(type, a, b);
    }

    /**
     * An int id and a String name go to postVideoComment in that order.
     */
    public static void postVideoComment(int id, String name, ApiCallback callback) {
        service.postVideoComment(id, name)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * No arguments; this class passes the response string to the ApiObserver without reading it.
     */
    public static void getOssKey(ApiCallback callback) {
        service.getOssKey()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void publishVideo(String a, String b, String c, ApiCallback callback) {
        service.publishVideo(a, b, c)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * id, then ints a and b, in the same shape as getUserVideos below.
     */
    public static void getVideoDetail(String id, int a, int b, ApiCallback callback) {
        service.getVideoDetail(id, a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * getUserProfile makes this same request with its own id, a and b as the fourth source in its
     * chain.
     */
    public static void getUserVideos(String id, int a, int b, ApiCallback callback) {
        service.getUserVideos(id, a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Nothing is returned to the caller; whether the deletion succeeded is only seen through the
     * callback.
     */
    public static void requestDeleteVideo(String id, ApiCallback callback) {
        service.deleteVideo(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * id is the only input. getUserProfileWithWalletObservable calls getUserWallet with its c
     * argument, not with its id.
     */
    public static void requestUserWallet(String id, ApiCallback callback) {
        service.getUserWallet(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getDynamicShare(int id, ApiCallback callback) {
        service.getDynamicShare(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Takes nothing, whereas getMessageSettings below narrows the request by an int id.
     */
    public static void getAllMessageSettings(ApiCallback callback) {
        service.getAllMessageSettings()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getMessageSettings(int id, ApiCallback callback) {
        service.getMessageSettings(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getCashWallet(ApiCallback callback) {
        service.getCashWallet()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Four strings passed in order a, b, c, d; no validation happens in this method.
     */
    public static void withdrawCash(String a, String b, String c, String d, ApiCallback callback) {
        service.withdrawCash(a, b, c, d)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Two strings a and b go to setLabels in that order; getUserLabels reads with a single string.
     */
    public static void setLabels(String a, String b, ApiCallback callback) {
        service.setLabels(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getUserLabels(String hash, ApiCallback callback) {
        service.getUserLabels(hash)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * getUserProfile also requests this, with its id plus its c and d, as the sixth source.
     */
    public static void getGiftSpend(String id, int a, int b, ApiCallback callback) {
        service.getGiftSpend(id, a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getCommonHavingList(int b, int a, int d, ApiCallback callback) {
        service.getCommonHavingList(a)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void reportContent(String a, String b, String c, ApiCallback callback) {
        service.reportContent(a, b, c)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Five strings passed in order. reportContent above takes three, so the two cannot be swapped
     * at a call site.
     */
    public static void reportUser(String a, String b, String c, String d, String e, ApiCallback callback) {
        service.reportUser(a, b, c, d, e)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void addToBlacklist(String key, int index, ApiCallback callback) {
        service.addToBlacklist(key, index)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void submitFeedback(String a, String b, String c, String d, ApiCallback callback) {
        service.submitFeedback(a, b, c, d)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * token, user_id and state go through in that order, ints after the token.
     */
    public static void createAnswerPay(String token, int user_id, int state, ApiCallback callback) {
        service.createAnswerPay(token, user_id, state)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * type is the only input; the response goes to the callback on the main thread.
     */
    public static void getAnswerPrice(int type, ApiCallback callback) {
        service.getAnswerPrice(type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getUserCallList(ApiCallback callback) {
        service.getUserCallList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getUserStatus(String code, ApiCallback callback) {
        service.getUserStatus(code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getLabels(int a, ApiCallback callback) {
        service.getLabels(a)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getUserLikeLabels(ApiCallback callback) {
        service.getUserLikeLabels()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * hash is forwarded unchanged; getUserLikeLabels above reads without arguments.
     */
    public static void setUserLikeLabels(String hash, ApiCallback callback) {
        service.setUserLikeLabels(hash)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Two strings passed as a then b; no parsing or range check happens here.
     */
    public static void updateCoordinate(String a, String b, ApiCallback callback) {
        service.updateCoordinate(a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void updateCoverUrl(String code, ApiCallback callback) {
        service.updateCoverUrl(code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getMatchHostIcon(ApiCallback callback) {
        service.getMatchHostIcon()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void matchHost(ApiCallback callback) {
        service.matchHost()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getWarnManUsers(ApiCallback callback) {
        service.getWarnManUsers()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Parameters are declared b, a, d and sent in that same order, so the first value a caller
     * writes is the first the service receives.
     */
    public static void getQualityHostList(int b, int a, int d, ApiCallback callback) {
        service.getQualityHostList(b, a, d)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * userId first, then ints a and b, matching the shape of getGiftSpend and getUserVideos.
     */
    public static void getSecretEavesdrop(String userId, int a, int b, ApiCallback callback) {
        service.getSecretEavesdrop(userId, a, b)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getNotice(ApiCallback callback) {
        service.getNotice()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getRobotMessage(ApiCallback callback) {
        service.getRobotMessage()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * Each numeric parameter feeds one source: a and b go to getUserVideos, c and d to
     * getGiftSpend, and getReports receives none of them.
     */
    public static void getUserProfile(String id, int a, int b, int c, int d, ApiCallback callback) {
        // concatArray subscribes each source only after the previous one completes, and the single
        // ApiObserver receives every response in source order. An error ends the chain: if
        // getPrivatePhotos fails, the observer sees photos and info, then the error, and
        // getUserVideos onward are never requested. String.valueOf returns a String argument
        // unchanged, but a null id becomes the text "null" for the first two requests while the
        // others receive null itself.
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
     * Five sources under the same ordering rules as getUserProfile, but returned unscheduled. c is
     * the wallet argument, separate from id.
     */
    public static Observable<String> getUserProfileWithWalletObservable(String id, String c) {
        // Nothing is subscribed here. The caller's subscription starts getUserPhotos, and each
        // later request starts only when the previous one completes.
        return Observable.concatArray(
            service.getUserPhotos(String.valueOf(id)),
            service.getUserInfo(String.valueOf(id)),
            service.getUserWallet(c),
            service.getReports(),
            service.getBlacklist(id)
        );
    }

    /**
     * Standalone form of the reports request that both profile chains also include.
     */
    public static void getReports(ApiCallback callback) {
        service.getReports()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * url is sent as an ordinary argument to getFreeHostLines, unmodified.
     */
    public static void getFreeHostLines(String url, ApiCallback callback) {
        service.getFreeHostLines(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * getGiftWall and getReceiveGiftSort below share the (type, a) int shape.
     */
    public static void getGiftWall(int type, int a, ApiCallback callback) {
        service.getGiftWall(type, a)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getReceiveGiftSort(int type, int a, ApiCallback callback) {
        service.getReceiveGiftSort(type, a)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * id is an int passed as is; the callback sees the outcome on the main thread.
     */
    public static void likeGift(int id, ApiCallback callback) {
        service.likeGift(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void getFreeHostIcons(String name, ApiCallback callback) {
        service.getFreeHostIcons(name)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * getCoverUrls takes nothing, addCoverUrls below sends a string and deleteCoverUrl takes an
     * int id.
     */
    public static void getCoverUrls(ApiCallback callback) {
        service.getCoverUrls()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void addCoverUrls(String url, ApiCallback callback) {
        service.addCoverUrls(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    public static void deleteCoverUrl(int id, ApiCallback callback) {
        service.deleteCoverUrl(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * No arguments, so each call sends the same request again and nothing here caches it.
     */
    public static void getCoinPriceWindow(ApiCallback callback) {
        service.getCoinPriceWindow()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver(callback));
    }

    /**
     * This method and the four after it exist only as raw Observables, with no callback form. Each
     * sends one request per subscription and needs the caller to choose the threads.
     */
    public static Observable<String> activateOneObservable() {
        return service.activateOne();
    }

    /**
     * Cold like the others, so it can be chained before signInObservable with concatWith or
     * flatMap to run the two requests one after another.
     */
    public static Observable<String> checkSignInObservable() {
        return service.checkSignIn();
    }

    /**
     * Returns the service Observable directly; nothing is requested until a subscriber attaches.
     */
    public static Observable<String> getSignInStatusObservable() {
        return service.getSignInStatus();
    }

    /**
     * Same shape as the other sign-in methods: no scheduler and no subscriber are applied here.
     */
    public static Observable<String> getSignInListObservable() {
        return service.getSignInList();
    }

    /**
     * Subscribing more than once sends the request more than once, since nothing here shares or
     * caches the result.
     */
    public static Observable<String> signInObservable() {
        return service.signIn();
    }
}
