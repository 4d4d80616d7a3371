/*
 * Loads one topic by themeId, which must be set through setThemeId before loadData, and rebuilds
 * the server's post JSON into a ThemeBean through Gson. loadTheme serves both the full load and
 * the replies-only reload. Its flag chooses whether theme is replaced and showContent called, or
 * only the new reply list is handed to the view. Each load also refreshes liked, which like()
 * reads to skip a second request.
 */
package com.briveno.present;

import com.briveno.bean.ThemeBean;
import com.briveno.contract.ThemeContract;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.api.StringCallback;
import com.gartatix.ml.bean.ZanMessage;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A topic is a community post: its text, author and likes, with its comments as the replies.
 */
public class ThemePresenter extends BasePresenter<ThemeContract.View> implements ThemeContract.Presenter {

    /**
     * Sent as a string in every request except sendComment; it is 0 until setThemeId is called.
     */
    private int themeId;
    /**
     * Set only by a full load. It is null until the first full load succeeds, and a replies reload
     * leaves it as it was.
     */
    private ThemeBean theme;
    /**
     * The server's like toggles, so a topic already liked is not sent again.
     */
    private boolean liked;

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public ThemeBean getTheme() {
        return theme;
    }

    @Override
    public void loadData() {
        if (getView() != null) {
            getView().showLoading();
        }
        loadTheme(true);
    }

    @Override
    public void reloadReplies() {
        loadTheme(false);
    }

    /**
     * The post's fields (dynamicId, userId, nickName, icon, dynamicTextContent, likeNumber, isLike
     * 1 = liked, commentList) become this screen's ThemeBean.
     */
    private void loadTheme(final boolean whole) {
        ApiClient.getDynamicDetail(String.valueOf(themeId), new StringCallback() {
            @Override
            public void onSuccess(String result) {
                JsonObject post = new JsonParser().parse(result).getAsJsonObject();
                JsonObject bean = new JsonObject();
                bean.add("id", post.get("dynamicId"));
                bean.add("content", post.get("dynamicTextContent"));
                bean.add("likes", post.get("likeNumber"));
                bean.add("user", user(post.get("userId"), post.get("nickName"), post.get("icon")));
                JsonArray replies = new JsonArray();
                // commentList must be present as an array. The sender fields of each comment
                // become the reply's user.
                for (JsonElement element : post.getAsJsonArray("commentList")) {
                    JsonObject comment = element.getAsJsonObject();
                    JsonObject reply = new JsonObject();
                    reply.add("user", user(comment.get("fromUserId"), comment.get("fromUserNickName"), comment.get("fromUserIcon")));
                    reply.add("content", comment.get("comment"));
                    reply.add("showTime", comment.get("showTime"));
                    replies.add(reply);
                }
                bean.add("replyList", replies);
                // The built keys match ThemeBean's field names, so Gson maps them directly; likes
                // reads likeNumber as an int.
                ThemeBean loaded = new Gson().fromJson(bean, ThemeBean.class);
                // Updated before the view check, so like() sees the server's state even if the
                // screen has closed.
                liked = post.get("isLike").getAsInt() == 1;
                if (getView() == null) {
                    return;
                }
                // whole is true when called from loadData and false when called from
                // reloadReplies.
                if (whole) {
                    theme = loaded;
                    getView().showContent();
                } else {
                    getView().onRepliesLoaded(true, loaded.getReplyList());
                }
            }

            @Override
            public void onFailure() {
                if (getView() == null) {
                    return;
                }
                if (whole) {
                    getView().showError("加载失败");
                } else {
                    getView().onRepliesLoaded(false, null);
                }
            }
        });
    }

    /**
     * Builds the JSON for a UserBean from three elements. payAttention is left out, so it stays
     * false.
     */
    private static JsonObject user(JsonElement id, JsonElement nickname, JsonElement icon) {
        JsonObject user = new JsonObject();
        user.add("id", id);
        user.add("nickname", nickname);
        user.add("profilePicture", icon);
        return user;
    }

    @Override
    public void sendComment(int themeId, String content) {
        // Uses the themeId argument, not the field set by setThemeId.
        ApiClient.postComment(String.valueOf(themeId), content, new ActionCallback() {
            @Override
            public void onResult(boolean success, int code) {
                if (getView() != null) {
                    getView().onSubmitResult(success);
                }
            }
        });
    }

    @Override
    public void like() {
        // A topic already marked as liked returns here, and the view gets no callback.
        if (liked) {
            return;
        }
        ApiClient.likeDynamic(String.valueOf(themeId), new JsonCallback<ZanMessage>(ZanMessage.class) {
            @Override
            public void onSuccess(ZanMessage message) {
                // The answer's type is "add" when the like was recorded. Any other type sets liked
                // to false and reports onLikeResult(false), so a later like() sends the request
                // again.
                liked = "add".equals(message.getType());
                if (getView() != null) {
                    getView().onLikeResult(liked);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                if (getView() != null) {
                    getView().onLikeResult(false);
                }
            }
        });
    }
}
