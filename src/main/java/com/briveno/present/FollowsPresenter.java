/*
 * Fetches the followed users in one request, turns each JSON row into a UserBean and keeps them in
 * userList, which the screen reads through getUserList. loadData tells the view whether the list
 * is empty. follow and unfollow send the logged-in user's id with the target's id. They report
 * only success or failure and leave userList unchanged.
 */
package com.briveno.present;

import com.briveno.bean.UserBean;
import com.briveno.contract.FollowsContract;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.util.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the users the logged-in user follows, and follows or unfollows one of them.
 */
public class FollowsPresenter extends BasePresenter<FollowsContract.View> implements FollowsContract.Presenter {

    /**
     * Refilled on each successful load. getUserList returns this same object, so an adapter
     * holding it sees the new rows.
     */
    private List<UserBean> userList = new ArrayList<>();

    @Override
    public void loadData() {
        if (getView() != null) {
            getView().showLoading();
        }
        ApiRequests.requestFollowList(1, Integer.MAX_VALUE, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // Cleared before parsing, so a reload does not append to the old rows.
                userList.clear();
                // The server's user rows (userId, nickName, icon, isFollow 1 = followed) become
                // this list's UserBean (id, nickname, profilePicture, payAttention).
                Gson gson = new Gson();
                // The body must be a JSON array of rows; an empty array leads to showEmpty.
                for (JsonElement element : new JsonParser().parse(result).getAsJsonArray()) {
                    JsonObject row = element.getAsJsonObject();
                    JsonObject user = new JsonObject();
                    user.add("id", row.get("userId"));
                    user.add("nickname", row.get("nickName"));
                    user.add("profilePicture", row.get("icon"));
                    // isFollow is compared with 1, so 1 gives true and 0 or any other number gives
                    // false.
                    user.addProperty("payAttention", row.get("isFollow").getAsInt() == 1);
                    userList.add(gson.fromJson(user, UserBean.class));
                }
                // The list is filled even if the screen has closed; the view is told only if it is
                // still attached.
                if (getView() == null) {
                    return;
                }
                if (userList.isEmpty()) {
                    getView().showEmpty();
                } else {
                    getView().showContent();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (getView() != null) {
                    getView().showError(msg);
                }
            }
        });
    }

    @Override
    public void follow(String userId) {
        // Both ids are sent. On success the screen must update its own row, because userList is
        // not changed here.
        ApiRequests.requestFollow(UserManager.getInstance().getUserId(), userId, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                if (getView() != null) {
                    getView().onFollowResult(true);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (getView() != null) {
                    getView().onFollowResult(false);
                }
            }
        });
    }

    @Override
    public void unfollow(String userId) {
        ApiRequests.requestUnfollow(UserManager.getInstance().getUserId(), userId, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                if (getView() != null) {
                    getView().onUnfollowResult(true);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (getView() != null) {
                    getView().onUnfollowResult(false);
                }
            }
        });
    }

    public List<UserBean> getUserList() {
        return userList;
    }
}
