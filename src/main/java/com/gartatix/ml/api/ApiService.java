/*
 * Declares the app's HTTP endpoints as a Retrofit interface, where each method describes one
 * request whose Observable does nothing until subscribed. Every call except uploadFile emits the
 * raw response body as a String, so callers subscribe with ApiObserver or a ResultObserver<String>
 * and parse the JSON themselves; uploadFile emits a ResponseBody. Paths are relative and resolve
 * against the base URL of the Retrofit instance that creates the service. That instance must
 * register an RxJava 2 call adapter and a converter able to produce String. A non-2xx reply
 * reaches onError as an HttpException, which the observers map to error codes.
 */
package com.gartatix.ml.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * 获取图片上传配置
     */
    @GET("ossKey")
    Observable<String> getOssKey();

    /**
     * 获取appkey配置
     */
    @GET("appkey/{type}")
    Observable<String> getAppKey(@Path("type") int type);

    /**
     * 设置消息显示id
     */
    @FormUrlEncoded
    @PATCH("messageSettings/showMessageId")
    Observable<String> updateMessageSettings(@Field("messageType") int messageType,
                                             @Field("showMessageId") int showMessageId);

    /**
     * 获取首页视频列表
     */
    @GET("home/video/{pageNum}-{pageSize}")
    Observable<String> getHomeVideos(@Path("pageNum") int pageNum,
                                     @Path("pageSize") int pageSize,
                                     @Query("type") int type);


    /**
     * 获取用户排行榜
     */
    @GET("userSort/{type}/{day}/{page}-{pageSize}")
    Observable<String> getUserSort(@Path("type") int type,
                                   @Path("day") int day,
                                   @Path("page") int page,
                                   @Path("pageSize") int pageSize);

    /**
     * 创建支付
     */
    @FormUrlEncoded
    @POST("pay")
    Observable<String> createPay(@Field("payType") int payType,
                                 @Field("contentType") int contentType,
                                 @Field("contentId") int contentId,
                                 @Field("versionNum") String versionNum,
                                 @Field("phoneSystem") int phoneSystem);

    /**
     * 发布评论
     */
    @FormUrlEncoded
    @POST("video/comment")
    Observable<String> postVideoComment(@Field("videoId") int videoId,
                                        @Field("content") String content);

    /**
     * 发送短信验证码
     *
     * @param phoneNum 手机号码
     */
    @FormUrlEncoded
    @POST("verificationCode/phoneNum")
    Observable<String> sendVerificationCode(@Field("phoneNum") String phoneNum);

    /**
     * 删除私密照片
     *
     * @param userId  用户Id
     * @param privateId 照片id
     */
    @DELETE("privatePhoto/{userId}-{privateId}")
    Observable<String> deletePrivatePhoto(@Path("userId") String userId,
                                          @Path("privateId") int privateId);


    /**
     * 获取用户账单
     */
    @GET("billDetail/{userId}/{page}-{pageSize}")
    Observable<String> getBillDetail(@Path("userId") String userId,
                                     @Path("page") int page,
                                     @Path("pageSize") int pageSize);

    /**
     * 验证验证码
     *
     * @param phoneNum         手机号码
     * @param verificationCode 验证码
     */
    @FormUrlEncoded
    @POST("verificationCode/validate")
    Observable<String> validateVerificationCode(@Field("phoneNum") String phoneNum,
                                                @Field("verificationCode") String verificationCode);

    /**
     * 添加私密照片
     *
     * @param userId  用户id
     * @param picUrl  图片url
     * @param picType 图片类型
     */
    @POST("privatePhoto/batch")
    @FormUrlEncoded
    Observable<String> addPrivatePhoto(@Field("userId") String userId,
                                       @Field("picUrl") String picUrl,
                                       @Field("picType") int picType);

    /**
     * 使用第三方登录
     *
     * @param accessToken 访问token
     * @param openid      openid
     * @param type        登录类型
     */
    @FormUrlEncoded
    @POST("login/thirdParty")
    Observable<String> loginThirdParty(@Field("access_token") String accessToken,
                                       @Field("openid") String openid,
                                       @Field("type") int type,
                                       @Field("channel") String channel,
                                       @Field("versionNum") String versionNum,
                                       @Field("phoneSystem") int phoneSystem);

    /**
     * 重置密码
     *
     * @param verificationCode 验证码
     * @param phoneNum         手机号码
     * @param password         密码
     */
    @FormUrlEncoded
    @POST("verificationCode/reset")
    Observable<String> resetPassword(@Field("verificationCode") String verificationCode,
                                     @Field("phoneNum") String phoneNum,
                                     @Field("password") String password);

    /**
     * 自动登录
     */
    @FormUrlEncoded
    @POST("login/automatic")
    Observable<String> autoLogin(@Field("deviceNo") String deviceNo,
                                 @Field("channel") String channel,
                                 @Field("versionNum") String versionNum,
                                 @Field("phoneSystem") int phoneSystem);

    /**
     * 手机号码注册
     *
     * @param nickName    昵称
     * @param username    账号
     * @param password    密码
     * @param sex         性别
     * @param icon        头像
     * @param versionNum  版本号
     * @param phoneSystem 手机系统
     */
    @FormUrlEncoded
    @POST("register/phoneNumber")
    Observable<String> registerByPhone(@Field("nickName") String nickName,
                                       @Field("username") String username,
                                       @Field("password") String password,
                                       @Field("sex") int sex,
                                       @Field("icon") String icon,
                                       @Field("versionNum") String versionNum,
                                       @Field("phoneSystem") int phoneSystem);

    /**
     * 提现提交记录
     *
     * @param userId  用户Id
     * @param money   提现金额
     * @param zfbNum  支付宝帐号
     * @param zfbName 支付宝姓名
     */
    @FormUrlEncoded
    @POST("userCash")
    Observable<String> withdrawCash(@Field("userId") String userId,
                                    @Field("money") String money,
                                    @Field("zfbNum") String zfbNum,
                                    @Field("zfbName") String zfbName);

    /**
     * 举报用户
     *
     * @param reportIds    举报id
     * @param reportPhotos 举报图片
     * @param sketch       举报描述
     */
    @FormUrlEncoded
    @POST("report")
    Observable<String> reportUser(@Field("reportUserId") String reportUserId,
                                  @Field("sufferUserId") String sufferUserId,
                                  @Field("reportIds") String reportIds,
                                  @Field("reportPhotos") String reportPhotos,
                                  @Field("sketch") String sketch);

    /**
     * 更新用户信息
     */
    @PATCH("userInfo")
    @FormUrlEncoded
    Observable<String> updateUserInfo(@Field("userId") String userId,
                                      @FieldMap Map<String, String> params);

    /**
     * 上传文件
     */
    @POST("file")
    Observable<ResponseBody> uploadFile(@Body MultipartBody body);

    /**
     * 获取会员列表
     */
    @GET("vip")
    Observable<String> getVip();

    /**
     * 视频点赞
     */
    @GET("video/love/{videoId}")
    Observable<String> loveVideo(@Path("videoId") int videoId);

    /**
     * 获取提现详情
     */
    @GET("userCash/detail/{page}-{pageSize}")
    Observable<String> getCashDetail(@Path("page") int page,
                                     @Path("pageSize") int pageSize);

    /**
     * 获取视频评论
     */
    @GET("video/comment/{videoId}/{pageNum}-{pageSize}")
    Observable<String> getVideoComments(@Path("videoId") int videoId,
                                        @Path("pageNum") int pageNum,
                                        @Path("pageSize") int pageSize);

    /**
     * 获取用户信息
     */
    @GET("userInfo/{userId}")
    Observable<String> getUserInfo(@Path("userId") String userId);

    /**
     * 添加到黑名单
     *
     * @param blacklistUserId 拉黑userId
     * @param type            拉黑类型
     */
    @FormUrlEncoded
    @POST("blacklist")
    Observable<String> addToBlacklist(@Field("blacklistUserId") String blacklistUserId,
                                      @Field("type") int type);

    /**
     * 获取用户视频
     */
    @GET("video/{userId}/{pageNum}-{pageSize}")
    Observable<String> getUserVideos(@Path("userId") String userId,
                                     @Path("pageNum") int pageNum,
                                     @Path("pageSize") int pageSize);

    /**
     * 账号密码登录
     *
     * @param username 账号
     * @param password 密码
     */
    @FormUrlEncoded
    @POST("login/username")
    Observable<String> loginByUsername(@Field("username") String username,
                                       @Field("password") String password);

    /**
     * 举报用户
     */
    @POST("report")
    @FormUrlEncoded
    Observable<String> reportContent(@Field("reportId") String reportId,
                                     @Field("reportUserId") String reportUserId,
                                     @Field("sufferUserId") String sufferUserId);

    /**
     * 提交意见反馈
     */
    @FormUrlEncoded
    @POST("opinion")
    Observable<String> submitFeedback(@Field("userId") String userId,
                                      @Field("des") String des,
                                      @Field("picUrl") String picUrl,
                                      @Field("contact") String contact);

    /**
     * 获取会员权益
     */
    @GET("vipRight")
    Observable<String> getVipRight();

    /**
     * 获取标签列表
     *
     * @param sex 性别
     */
    @GET("lable")
    Observable<String> getLabels(@Query("sex") int sex);

    /**
     * 查询关注信息
     */
    @GET("follow/list/{page}-{pageSize}")
    Observable<String> getFollowPage(@Path("page") int page,
                                     @Path("pageSize") int pageSize);

    /**
     * 查询优质主播列表
     */
    @GET("userInfo/qualityHostList/{type}/{page}-{pageSize}")
    Observable<String> getQualityHostList(@Path("type") int type,
                                          @Path("page") int page,
                                          @Path("pageSize") int pageSize);

    /**
     * 查询用户照片
     */
    @GET("userPhoto/{userId}")
    Observable<String> getUserPhotos(@Path("userId") String userId);


    /**
     * 获取视频列表
     */
    @GET("video/detail/{userId}/{pageNum}-{pageSize}")
    Observable<String> getVideoDetail(@Path("userId") String userId,
                                      @Path("pageNum") int pageNum,
                                      @Path("pageSize") int pageSize);

    /**
     * 修改头像url
     */
    @FormUrlEncoded
    @PATCH("userPhoto")
    Observable<String> updateUserPhoto(@Field("userId") String userId,
                                       @Field("picUrl") String picUrl);

    /**
     * 发布视频
     *
     * @param coverUrl 视频封面
     * @param vidUrl   视频地址
     * @param describe 描述
     */
    @FormUrlEncoded
    @POST("video")
    Observable<String> publishVideo(@Field("coverUrl") String coverUrl,
                                    @Field("vidUrl") String vidUrl,
                                    @Field("describe") String describe);

    /**
     * 获取金币价格
     */
    @GET("coinPrice")
    Observable<String> getCoinPrice();

    /**
     * 动态分享
     */
    @GET("dynamic/share/{dynamicId}")
    Observable<String> getDynamicShare(@Path("dynamicId") int dynamicId);

    /**
     * 查询粉丝列表
     */
    @GET("follow/fans/{page}-{pageSize}")
    Observable<String> getFansPage(@Path("page") int page,
                                   @Path("pageSize") int pageSize);

    /**
     * 清理用户资料
     */
    @PATCH("userInfo/clean")
    @FormUrlEncoded
    Observable<String> cleanUserInfo(@Field("userId") String userId);

    /**
     * 送出礼物
     */
    @GET("giftSpend/{inUserId}/{page}-{pageSize}")
    Observable<String> getGiftSpend(@Path("inUserId") String inUserId,
                                    @Path("page") int page,
                                    @Path("pageSize") int pageSize);


    /**
     * 获取购买的私密照片
     */
    @GET("privatePhoto/{buyUserId}-{privateId}")
    Observable<String> getBoughtPrivatePhoto(@Path("buyUserId") String buyUserId,
                                             @Path("privateId") String privateId);
    /**
     * 获取水果机key
     */
    @GET("appkey/key/fruitMachine")
    Observable<String> getFruitMachineKey();

    /**
     * 获取消息设置
     */
    @GET("messageSettings/list/{type}")
    Observable<String> getMessageSettings(@Path("type") int type);

    /**
     * 获取礼物墙列表
     */
    @GET("giftWall/{page}-{pageSize}")
    Observable<String> getGiftWall(@Path("page") int page,
                                   @Path("pageSize") int pageSize);

    /**
     * 获取个人私密照片
     */
    @GET("privatePhoto/{userId}")
    Observable<String> getPrivatePhotos(@Path("userId") String userId);

    /**
     * 提交答案支付
     */
    @FormUrlEncoded
    @POST("answer/pay/create")
    Observable<String> createAnswerPay(@Field("questionId") String questionId,
                                       @Field("type") int type,
                                       @Field("payId") int payId);

    /**
     * 上传私密照片
     */
    @FormUrlEncoded
    @POST("privatePhoto")
    Observable<String> uploadPrivatePhoto(@Field("userId") String userId,
                                          @Field("picUrl") String picUrl);

    /**
     * 获取minicash key
     */
    @GET("appkey/key/miniCash")
    Observable<String> getMiniCashKey();


    /**
     * 获取常用用户列表
     */
    @GET("userInfo/commonHavingList/{page}")
    Observable<String> getCommonHavingList(@Path("page") int page);

    /**
     * 获取收到礼物排行列表
     */
    @GET("receiveGiftSort/{page}-{pageSize}")
    Observable<String> getReceiveGiftSort(@Path("page") int page,
                                          @Path("pageSize") int pageSize);

    /**
     * 删除个人视频
     */
    @DELETE("video/{videoId}")
    Observable<String> deleteVideo(@Path("videoId") String videoId);

    /**
     * 获取秘密列表
     */
    @GET("eavesdropping/secret/{userId}/{page}-{pageSize}")
    Observable<String> getSecretEavesdrop(@Path("userId") String userId,
                                          @Path("page") int page,
                                          @Path("pageSize") int pageSize);

    /**
     * 关注用户
     */
    @FormUrlEncoded
    @POST("follow")
    Observable<String> follow(@Field("userId")String userId,
                              @Field("followUserId") String followUserId);

    /**
     * 获取关注列表
     */
    @GET("follow/list")
    Observable<String> getFollowList();


    /**
     * 获取答案价格
     */
    @GET("eavesdropping/answer/price/{type}")
    Observable<String> getAnswerPrice(@Path("type") int type);

    /**
     * 获取用户个人标签
     */
    @GET("lable/{userId}")
    Observable<String> getUserLabels(@Path("userId") String userId);

    /**
     * 取消关注
     */
    @DELETE("follow/{userId}/{followUserId}")
    Observable<String> unfollow(@Path("userId") String userId,
                                @Path("followUserId") String followUserId);

    /**
     * 获取用户喜欢的标签列表
     */
    @GET("lable/user-like")
    Observable<String> getUserLikeLabels();

    /**
     * 点赞礼物
     */
    @FormUrlEncoded
    @POST("giftWall/like")
    Observable<String> likeGift(@Field("sendId") int sendId);

    /**
     * 设置用户喜欢的标签
     * @param labels 标签id拼接字符串
     */
    @FormUrlEncoded
    @POST("lable/user-like")
    Observable<String> setUserLikeLabels(@Field("ids") String labels);

    /**
     * 设置标签
     * @param labelIds 标签id拼接字符串
     */
    @FormUrlEncoded
    @POST("lable")
    Observable<String> setLabels(@Field("userId") String userId,
                                 @Field("label") String labelIds);


    /**
     * 获取所有消息设置
     */
    @GET("messageSettings/list/")
    Observable<String> getAllMessageSettings();


    /**
     * 删除个人封面
     */
    @DELETE("user/coverUrl/{id}")
    Observable<String> deleteCoverUrl(@Path("id") int id);

    /**
     * 获取用户钱包信息
     */
    @GET("userWallet/{userId}")
    Observable<String> getUserWallet(@Path("userId") String userId);

    /**
     * 更新地址
     */
    @FormUrlEncoded
    @PUT("address/coordinate")
    Observable<String> updateCoordinate(@Field("longitude") String longitude,
                                        @Field("latitude") String latitude);

    /**
     * 获取钱包中的现金
     */
    @GET("userCash/wallet")
    Observable<String> getCashWallet();

    /**
     * 获取用户状态
     */
    @GET("userInfo/{userId}/status")
    Observable<String> getUserStatus(@Path("userId") String userId);

    /**
     * 获取用户呼叫列表
     */
    @GET("userCall/list")
    Observable<String> getUserCallList();

    /**
     * 获取黑名单列表
     */
    @GET("blacklist/{userId}")
    Observable<String> getBlacklist(@Path("userId") String userId);

    /**
     * 获取举报列表
     */
    @GET("report")
    Observable<String> getReports();

    /**
     * 设置用户封面
     */
    @FormUrlEncoded
    @PUT("userInfo/userCoverUrl")
    Observable<String> updateCoverUrl(@Field("userCoverUrl") String userCoverUrl);

    /**
     * 获取警示用户信息
     */
    @GET("warnManUser")
    Observable<String> getWarnManUsers();

    /**
     * 获取免费匹配主播列表
     */
    @GET("hostLine/list/free/{userId}")
    Observable<String> getFreeHostLines(@Path("userId") String userId);

    /**
     * 获取主播匹配头像
     */
    @GET("match/host/icon")
    Observable<String> getMatchHostIcon();

    /**
     * 获取免费主播头像
     */
    @GET("hostLine/list/freeIcon/{userId}")
    Observable<String> getFreeHostIcons(@Path("userId") String userId);

    /**
     * 匹配主播
     */
    @POST("match/host")
    Observable<String> matchHost();


    /**
     * 增加封面图
     */
    @FormUrlEncoded
    @POST("user/coverUrl/batch")
    Observable<String> addCoverUrls(@Field("coverUrl") String coverUrl);

    /**
     * 获取系统通知
     */
    @GET("notice")
    Observable<String> getNotice();

    /**
     * 获取机器人消息
     */
    @GET("vestRobotMessage")
    Observable<String> getRobotMessage();

    /**
     * 获取封面图
     */
    @GET("user/coverUrl")
    Observable<String> getCoverUrls();

    /**
     * 获取金币价格弹窗信息
     */
    @GET("coinPrice/window")
    Observable<String> getCoinPriceWindow();

    /**
     * 检查是否已签过到
     */
    @GET("userSignIn/check/signIn")
    Observable<String> checkSignIn();

    /**
     * 获取签到状态
     */
    @GET("userSignIn/status")
    Observable<String> getSignInStatus();

    /**
     * 获取签到列表
     */
    @GET("userSignIn/list")
    Observable<String> getSignInList();

    /**
     * 激活配置
     */
    @POST("activeConfiguration/activeByOne")
    Observable<String> activateOne();

    /**
     * 签到
     */
    @POST("userSignIn/")
    Observable<String> signIn();
}
