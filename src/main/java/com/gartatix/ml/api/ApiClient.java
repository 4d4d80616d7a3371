/*
 * Builds each request from the shared base address plus a path, stamps it with the stored token,
 * and hands it to OkGo, which runs it and reports to the caller's Callback. The two private
 * builders, get and post, make every call except requestUrl. GET calls put their arguments into
 * the path; POST calls send them as form fields. Most methods pass the caller's callback through
 * untouched, while requestUrl and requestRobotReply supply their own. No state is kept between
 * calls, so the token is read again for every request.
 */
package com.gartatix.ml.api;

import android.app.Activity;
import android.text.TextUtils;

import com.gartatix.ml.api.client.RetrofitFactory;
import com.gartatix.ml.util.SpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

/**
 * The app's second gateway to its server, beside ApiRequests: static OkGo calls whose answers come
 * back on the main thread to JsonCallback, ListCallback, StringCallback or ActionCallback. Calls
 * that ApiService already declares use its paths; the others post their fields to a path named
 * after the call.
 */
public class ApiClient {

    /**
     * The token is read when the request is built, so a token saved or cleared through SpUtils
     * takes effect on the next call. An empty default is passed for when none is stored.
     */
    private static GetRequest<String> get(String path) {
        return OkGo.<String>get(RetrofitFactory.BASE_URL + path)
                .headers("x-auth-token", (String) SpUtils.get("x-auth-token", ""));
    }

    /**
     * Uses the same base address and token header as get. Each caller adds its own form fields
     * before execute.
     */
    private static PostRequest<String> post(String path) {
        return OkGo.<String>post(RetrofitFactory.BASE_URL + path)
                .headers("x-auth-token", (String) SpUtils.get("x-auth-token", ""));
    }

    /**
     * The user id goes straight into the path: userId "42" requests BASE_URL + "userInfo/42".
     */
    public static void getUserInfo(String userId, Callback<String> callback) {
        get("userInfo/" + userId).execute(callback);
    }

    /**
     * Follows the same pattern as getUserInfo, under "userWallet/".
     */
    public static void getUserWallet(String userId, Callback<String> callback) {
        get("userWallet/" + userId).execute(callback);
    }

    /**
     * The int type is written into the path as a number: type 3 gives "appkey/3".
     */
    public static void getConvertInfo(int type, Callback<String> callback) {
        get("appkey/" + type).execute(callback);
    }

    /**
     * Takes no arguments, so only the token header goes with it, as with getOssKey.
     */
    public static void getVipList(Callback<String> callback) {
        get("vip").execute(callback);
    }

    public static void getOssKey(Callback<String> callback) {
        get("ossKey").execute(callback);
    }

    /** Type 1 pages the users I follow, type 2 my fans. */
    public static void getFansList(int type, int page, int pageSize, Callback<String> callback) {
        get((type == 1 ? "follow/list/" : "follow/fans/") + page + "-" + pageSize).execute(callback);
    }

    /**
     * Posts to "video". The videoUrl argument travels under the key "vidUrl", not "videoUrl" as in
     * the other overload.
     */
    public static void publishVideo(String coverUrl, String videoUrl, boolean isSecret, String describe,
                                    Callback<String> callback) {
        post("video").params("coverUrl", coverUrl).params("vidUrl", videoUrl)
                .params("describe", describe).params("isSecret", isSecret).execute(callback);
    }

    /**
     * This overload posts to a different path, "publishVideo". It sends the duration, width and
     * height as the strings given, without checking them.
     */
    public static void publishVideo(String content, String videoUrl, String coverUrl, String videoDuration,
                                    String width, String height, Callback<String> callback) {
        post("publishVideo").params("content", content).params("videoUrl", videoUrl)
                .params("coverUrl", coverUrl).params("videoDuration", videoDuration)
                .params("width", width).params("height", height).execute(callback);
    }

    /**
     * picUrls is sent as one comma-joined field: ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg", and an
     * empty list becomes an empty string.
     */
    public static void publishPost(String content, List<String> picUrls, String videoUrl, Callback<String> callback) {
        post("publishPost").params("content", content).params("picUrls", TextUtils.join(",", picUrls))
                .params("videoUrl", videoUrl).execute(callback);
    }

    /**
     * page and pageSize go out as form fields here, unlike getFansList, which writes them into the
     * path.
     */
    public static void getDynamicList(String queryKey, int page, int pageSize, Callback<String> callback) {
        post("getDynamicList").params("queryKey", queryKey).params("page", page)
                .params("pageSize", pageSize).execute(callback);
    }

    /**
     * Sends the dynamic's id as the only field; likeDynamic and deleteDynamic send the same single
     * field.
     */
    public static void getDynamicDetail(String dynamicId, Callback<String> callback) {
        post("getDynamicDetail").params("dynamicId", dynamicId).execute(callback);
    }

    public static void likeDynamic(String dynamicId, Callback<String> callback) {
        post("likeDynamic").params("dynamicId", dynamicId).execute(callback);
    }

    /**
     * Comments on a dynamic by its id. A reply to an existing comment goes through replyComment
     * with the comment's id instead.
     */
    public static void postComment(String dynamicId, String content, Callback<String> callback) {
        post("postComment").params("dynamicId", dynamicId).params("content", content).execute(callback);
    }

    public static void replyComment(String commentId, String content, Callback<String> callback) {
        post("replyComment").params("commentId", commentId).params("content", content).execute(callback);
    }

    /**
     * Pages one dynamic's comments with the same page and pageSize fields as getDynamicList.
     */
    public static void getCommentList(String dynamicId, int page, int pageSize, Callback<String> callback) {
        post("getCommentList").params("dynamicId", dynamicId).params("page", page)
                .params("pageSize", pageSize).execute(callback);
    }

    public static void getCommentDetail(String commentId, Callback<String> callback) {
        post("getCommentDetail").params("commentId", commentId).execute(callback);
    }

    /**
     * content is the free text of the report, sent beside the dynamic's id.
     */
    public static void reportDynamic(String dynamicId, String content, Callback<String> callback) {
        post("reportDynamic").params("dynamicId", dynamicId).params("content", content).execute(callback);
    }

    public static void deleteDynamic(String dynamicId, Callback<String> callback) {
        post("deleteDynamic").params("dynamicId", dynamicId).execute(callback);
    }

    /**
     * giftId and number are sent as ints, and the quantity is passed on as given, unchecked here.
     */
    public static void giveDynamicGift(String dynamicId, int giftId, int number, Callback<String> callback) {
        post("giveDynamicGift").params("dynamicId", dynamicId).params("giftId", giftId)
                .params("number", number).execute(callback);
    }

    /**
     * Sends no fields at all, so the token header is the only thing that tells one user's request
     * from another's; getUserList, checkVersion and getPicCheckParameter do the same.
     */
    public static void checkAuthentication(Callback<String> callback) {
        post("checkAuthentication").execute(callback);
    }

    /**
     * isVip is the single form field.
     */
    public static void getGiftList(boolean isVip, Callback<String> callback) {
        post("getGiftList").params("isVip", isVip).execute(callback);
    }

    public static void getUserList(Callback<String> callback) {
        post("getUserList").execute(callback);
    }

    public static void getGradeList(int type, Callback<String> callback) {
        post("getGradeList").params("type", type).execute(callback);
    }

    /**
     * Pages visitors with page and pageSize only; no user id is sent besides the token.
     */
    public static void getVisitors(int page, int pageSize, Callback<String> callback) {
        post("getVisitors").params("page", page).params("pageSize", pageSize).execute(callback);
    }

    public static void checkVersion(Callback<String> callback) {
        post("checkVersion").execute(callback);
    }

    /** Requests the given address and ignores the answer. */
    public static void requestUrl(String url) {
        // Skips both the base address and the token header, so any absolute URL can be passed.
        // StringCallback here is OkGo's own class, named by the explicit import, not the app's
        // class of the same name in this package.
        OkGo.<String>get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * type is the only field sent.
     */
    public static void getGoodsPrice(int type, Callback<String> callback) {
        post("getGoodsPrice").params("type", type).execute(callback);
    }

    public static void getShortVideoPrice(boolean isSecret, Callback<String> callback) {
        post("getShortVideoPrice").params("isSecret", isSecret).execute(callback);
    }

    /**
     * Both user ids are sent explicitly, beside the token.
     */
    public static void unlockContent(String userId, String toUserId, int type, Callback<String> callback) {
        post("unlockContent").params("userId", userId).params("toUserId", toUserId)
                .params("type", type).execute(callback);
    }

    /**
     * tag(tag) marks the request with the caller's object, so OkGo can cancel it along with others
     * that share that tag. coin is passed as a string.
     */
    public static void sendRedPacket(Object tag, String toUserId, String userId, String coin,
                                     Callback<String> callback) {
        post("sendRedPacket").tag(tag).params("toUserId", toUserId).params("userId", userId)
                .params("coin", coin).execute(callback);
    }

    /**
     * getRelation, checkChat, recordChat and getFollow each send only the other user's id, as
     * toUserId.
     */
    public static void getRelation(String toUserId, Callback<String> callback) {
        post("getRelation").params("toUserId", toUserId).execute(callback);
    }

    public static void checkChat(String toUserId, Callback<String> callback) {
        post("checkChat").params("toUserId", toUserId).execute(callback);
    }

    public static void recordChat(String toUserId, Callback<String> callback) {
        post("recordChat").params("toUserId", toUserId).execute(callback);
    }

    /**
     * Also sends count as an int.
     */
    public static void updateChatCount(String toUserId, int count, Callback<String> callback) {
        post("updateChatCount").params("toUserId", toUserId).params("count", count).execute(callback);
    }

    public static void getFollow(String toUserId, Callback<String> callback) {
        post("getFollow").params("toUserId", toUserId).execute(callback);
    }

    /**
     * Asks the server to have the robot user answer. The server sends the robot's line through
     * IM; with the in-process IM replacement its answer ({userId, msg}) arrives here and is handed
     * to the IM as the robot's message.
     */
    public static void requestRobotReply(String toUserId) {
        // Only onSuccess is overridden, so a request that fails never delivers a robot message.
        post("requestRobotReply").params("toUserId", toUserId).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Any code other than 200, such as 204 or 500, is dropped without delivering
                // anything.
                if (response.code() != 200) {
                    return;
                }
                // The body must be a JSON object with string fields userId and msg. A body that is
                // not an object, or lacks either field, makes this callback throw.
                JsonObject reply = new JsonParser().parse(response.body()).getAsJsonObject();
                // userId becomes the P2P session id of the text message: {"userId":"7","msg":"hi"}
                // delivers "hi" in the session with "7".
                MsgService.deliver(MessageBuilder.createTextMessage(reply.get("userId").getAsString(),
                        SessionTypeEnum.P2P, reply.get("msg").getAsString()));
            }
        });
    }

    public static void robotHangUp(String toUserId, Callback<String> callback) {
        post("robotHangUp").params("toUserId", toUserId).execute(callback);
    }

    /**
     * Tagged with the Activity, so the pending charge can be cancelled under that Activity as the
     * tag. minutes is sent as an int count.
     */
    public static void chargeCall(Activity tag, int minutes, String userId, Callback<String> callback) {
        post("chargeCall").tag(tag).params("minutes", minutes).params("userId", userId).execute(callback);
    }

    /**
     * status is sent as an int.
     */
    public static void updateCallStatus(String userId, int status, Callback<String> callback) {
        post("updateCallStatus").params("userId", userId).params("status", status).execute(callback);
    }

    /** Settles a finished call; type 1 is voice, 2 video, duration in seconds. */
    public static void endChat(String callUserId, String answerUserId, int type, int duration, String chatId,
                               Callback<String> callback) {
        // chatId is a String here and in saveSnapshot, but a long in getChatSpend.
        post("endChat").params("callUserId", callUserId).params("answerUserId", answerUserId)
                .params("type", type).params("duration", duration).params("chatId", chatId).execute(callback);
    }

    public static void getChatSpend(long chatId, Callback<String> callback) {
        post("getChatSpend").params("chatId", chatId).execute(callback);
    }

    public static void saveSnapshot(String chatId, String picUrl, Callback<String> callback) {
        post("saveSnapshot").params("chatId", chatId).params("picUrl", picUrl).execute(callback);
    }

    public static void getPicCheckParameter(Callback<String> callback) {
        post("getPicCheckParameter").execute(callback);
    }

    /**
     * This call keys the question by a long id, while the official-question calls below use int
     * ids.
     */
    public static void answerQuestion(long questionId, String audioUrl, long audioDuration, Callback<String> callback) {
        post("answerQuestion").params("questionId", questionId).params("audioUrl", audioUrl)
                .params("audioDuration", audioDuration).execute(callback);
    }

    public static void askQuestion(String userId, String questionContent, Callback<String> callback) {
        post("askQuestion").params("userId", userId).params("questionContent", questionContent).execute(callback);
    }

    /** The official questions, newest first: page 1 begins with the current one. */
    public static void getOfficialList(int page, int pageSize, Callback<String> callback) {
        post("getOfficialList").params("page", page).params("pageSize", pageSize).execute(callback);
    }

    public static void getOfficialQuestion(int questionId, Callback<String> callback) {
        post("getOfficialQuestion").params("questionId", questionId).execute(callback);
    }

    /**
     * Pages the answers to one official question by its int id.
     */
    public static void getOfficialAnswers(int questionId, int page, int pageSize, Callback<String> callback) {
        post("getOfficialAnswers").params("questionId", questionId).params("page", page)
                .params("pageSize", pageSize).execute(callback);
    }

    /**
     * Unlike answerQuestion, this call also sends userId and takes an int questionId.
     */
    public static void sendAnswer(int questionId, String userId, String audioUrl, long audioDuration,
                                  Callback<String> callback) {
        post("sendAnswer").params("questionId", questionId).params("userId", userId)
                .params("audioUrl", audioUrl).params("audioDuration", audioDuration).execute(callback);
    }

    public static void loadVoiceList(int type, int page, int pageSize, Callback<String> callback) {
        post("loadVoiceList").params("type", type).params("page", page).params("pageSize", pageSize)
                .execute(callback);
    }

    /**
     * The path is the method name letter for letter, so the spelling must stay as written to reach
     * the same server path.
     */
    public static void loadSecrekList(String userId, int page, int pageSize, Callback<String> callback) {
        post("loadSecrekList").params("userId", userId).params("page", page).params("pageSize", pageSize)
                .execute(callback);
    }

    public static void getVoiceUrl(long id, Callback<String> callback) {
        post("getVoiceUrl").params("id", id).execute(callback);
    }

    public static void requestSecretVoice(int secretId, Callback<String> callback) {
        post("requestSecretVoice").params("secretId", secretId).execute(callback);
    }

    public static void buyVoice(String userId, String toUserId, Callback<String> callback) {
        post("buyVoice").params("userId", userId).params("toUserId", toUserId).execute(callback);
    }

    /**
     * picUrls is comma-joined as in publishPost.
     */
    public static void postCertification(List<String> picUrls, String voiceUrl, String selfieUrl,
                                         Callback<String> callback) {
        post("postCertification").params("picUrls", TextUtils.join(",", picUrls))
                .params("voiceUrl", voiceUrl).params("selfieUrl", selfieUrl).execute(callback);
    }

    /** Binds the phone to the signed-in user once the code sent to it is confirmed. */
    public static void bindPhone(String phoneNum, String verificationCode, Callback<String> callback) {
        post("bindPhone").params("phoneNum", phoneNum).params("verificationCode", verificationCode).execute(callback);
    }

    /**
     * Sends the id to check as the only field.
     */
    public static void checkUserId(String userId, Callback<String> callback) {
        post("checkUserId").params("userId", userId).execute(callback);
    }
}
