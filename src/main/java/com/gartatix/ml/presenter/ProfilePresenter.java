/*
 * Backs a profile screen for the user whose id comes from the launching intent. loadUserData sends
 * one combined request and uses loadStep to route its successive results into the picture wall,
 * user info, wallet, reports and blacklist flag. Only after all five results have arrived does it
 * ask the view to build its fragments. Follow, unfollow, blacklist, report and avatar actions each
 * send one request and, on success, patch the cached state and notify the view. The getters expose
 * the cached values, and getUserInfo never returns null.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.api.ResultObserver;
import com.gartatix.ml.bean.JuBaoBean;
import com.gartatix.ml.bean.PicsWallBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.contract.MyInfoContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProfilePresenter extends BasePresenter<MyInfoContract.MyInfoView>
        implements MyInfoContract.Presenter {
    private String userId;//被查看人的id
    private UserInfoBean userInfo;//被查看人的信息
    private UserWalletBean wallet;
    /**
     * Counts the results received by loadUserData: each result raises it, a failure resets it to
     * 0, and 5 means every part has arrived.
     */
    private int loadStep = 0;
    private List<PicsWallBean> pics = new ArrayList<>();
    /**
     * Set from the fifth loaded result, then kept in step by setBlacklist after each successful
     * change.
     */
    private boolean inBlackList = false;
    private List<JuBaoBean> reports = new ArrayList<>();
    private Activity activity;

    public ProfilePresenter(Activity activity) {
        this.activity = new WeakReference<>(activity).get();
    }

    private Bitmap scaleBitmap(Bitmap bitmapIcon) {
        float scale = 0.2f;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap croppedBitmap = Bitmap.createBitmap(bitmapIcon, 0, 0,
                bitmapIcon.getWidth(), bitmapIcon.getHeight(), matrix, true);
        return croppedBitmap;
    }

    /**
     * A null intent leaves userId unchanged.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            userId = intent.getStringExtra("userId");
        }
    }

    @Override
    public void loadUserData() {
        // Reset before subscribing so the first result of this call is treated as step 0, even
        // after an earlier partial or failed load.
        loadStep = 0;
        ApiRequests.getUserProfileWithWalletObservable(userId, UserManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new ResultObserver.ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        // Results arrive in order: pictures, user info, wallet, reports, blacklist state
                        switch (loadStep) {
                            case 0:
                                List<PicsWallBean> newPicList = JsonUtil.fromJsonList(result, PicsWallBean.class);
                                pics.addAll(newPicList);
                                break;
                            case 1:
                                userInfo = JsonUtil.fromJson(result, UserInfoBean.class);
                                break;
                            case 2:
                                wallet = JsonUtil.fromJson(result, UserWalletBean.class);
                                break;
                            case 3:
                                List<JuBaoBean> newList = JsonUtil.fromJsonList(result, JuBaoBean.class);
                                reports.addAll(newList);
                                break;
                            case 4:
                                // The blacklist state comes from a text search: any result
                                // containing "blacklistUser" counts as blacklisted.
                                inBlackList = result.contains("blacklistUser");
                                break;
                        }
                        // Raised for every result. A sixth result matches no case but still takes
                        // it to 6, and onFinish then skips setupFragments.
                        loadStep++;
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (getView() == null) {
                            return;
                        }
                        getView().hideLoading();
                        getView().showToast(message);
                        // After this reset, an onFinish that runs later sees 0 and does not set up
                        // fragments from partial data.
                        loadStep = 0;
                    }

                    @Override
                    public void onFinish() {
                        if (getView() == null) {
                            return;
                        }
                        // Fragments are built only when exactly five results have arrived.
                        if (loadStep == 5) {
                            getView().setupFragments();
                        }
                    }

                    @Override
                    public void onSubscribe2(Disposable d) {
                        // Stores the subscription in the inherited disposable field.
                        disposable = d;
                    }
                }));
    }

    /**
     * Reloads only the viewed user's info and refreshes it in the view. On failure nothing is
     * shown and the cached info stays as it was.
     */
    public void loadUserInfo() {
        ApiRequests.getUserInfo(userId, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                userInfo = JsonUtil.fromJson(result, UserInfoBean.class);
                getView().refreshUserInfo();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    @Override
    public void followUser() {
        // Sends the follow with the UserManager id as follower and the viewed userId as target.
        // The view's follow state changes only on success.
        ApiRequests.requestFollow(UserManager.getInstance().getUserId(), userId, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                // isFollow is 1 when following and 2 when not (see unfollowUser). userInfo is
                // updated only if it has already been loaded.
                if (userInfo != null) {
                    userInfo.setIsFollow(1);
                }
                getView().showToast("关注成功");
                getView().setConcernState(true);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(int code, String error) {
                if (getView() == null) {
                    return;
                }
                getView().showToast(error);
            }
        });
    }

    @Override
    public void unfollowUser() {
        // Mirrors followUser: on success the cached flag becomes 2 and the view shows the
        // unfollowed state.
        ApiRequests.requestUnfollow(UserManager.getInstance().getUserId(), userId, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                if (userInfo != null) {
                    userInfo.setIsFollow(2);
                }
                getView().showToast("取消关注");
                getView().setConcernState(false);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(int code, String error) {
                if (getView() == null) {
                    return;
                }
                getView().showToast(error);
            }
        });
    }

    @Override
    public void setBlacklist(final String userId, final int action) {
        // The userId parameter shadows the field, so the request targets whichever id the caller
        // passes.
        ApiRequests.addToBlacklist(userId, action, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                // After the server accepts, the same change is mirrored in the NIM FriendService
                // blacklist and then in the local flag. Action 1 adds, and any other value
                // removes.
                if (action == 1) {
                    NIMClient.getService(FriendService.class).addToBlackList(userId);
                } else {
                    NIMClient.getService(FriendService.class).removeFromBlackList(userId);
                }
                getView().showToast(action == 1 ? "拉黑成功" : "取消拉黑成功");
                setInBlackList(action == 1);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(int code, String error) {
                if (getView() == null) {
                    return;
                }
                getView().showToast(error);
            }
        });
    }

    @Override
    public void reportUser(String hisId, String type, String content) {
        // Only the outcome is shown; a report changes no local state.
        ApiRequests.reportContent(hisId, type, content, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                getView().showToast("举报成功");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(int code, String error) {
                if (getView() == null) {
                    return;
                }
                getView().showToast(error);
            }
        });
    }

    @Override
    public void updateAvatar(String path) {
        // Works in two stages: the file is uploaded, then its result string is sent with
        // updateCoverUrl. The profile is reloaded through loadUserInfo only when both stages
        // succeed.
        OssUploader.getInstance().uploadFile(activity, path, "miliao/pic/", new ImageUploadCallback() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onFailure() {
                        if (getView() != null) {
                            getView().dismissLoadingDialog();
                            getView().showToast("上传失败，请重试");
                        }
                    }

                    @Override
                    public void onSuccess(final String result) {
                        ApiRequests.updateCoverUrl(result, new ApiCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String s) {
                                if (getView() == null) {
                                    return;
                                }
                                loadUserInfo();
                                getView().showToast("修改成功");
                            }

                            @Override
                            public void onFinish() {
                                // The loading dialog is closed here whatever the second request's
                                // outcome; an upload failure closes it in onFailure instead.
                                if (getView() != null) {
                                    getView().dismissLoadingDialog();
                                }
                            }

                            @Override
                            public void onFail(int code, String error) {
                                if (getView() != null) {
                                    getView().showToast("修改失败，请重试");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Checks the VIP flag of the UserManager user, not of the viewed user. The show value is
     * passed through unchanged to onVipCheck.
     */
    public void checkVip(final boolean show) {
        ApiRequests.getUserInfo(UserManager.getInstance().getUserId(), new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // Parsed into a local bean so the cached userInfo of the viewed user is not
                // overwritten. VIP means getIsVip() equals 1.
                UserInfoBean userInfo = JsonUtil.fromJson(result, UserInfoBean.class);
                if(getView() != null) {
                    getView().onVipCheck(userInfo.getIsVip() == 1, show);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(int code, String error) {
                LogUtil.log(error);
            }
        });
    }

    public UserInfoBean getUserInfo() {
        // Returns a fresh empty bean while nothing is loaded, so callers need no null check. That
        // empty bean is not cached.
        if (userInfo == null) {
            return new UserInfoBean();
        }
        return userInfo;
    }

    public List<JuBaoBean> getReports() {
        return reports;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    public String getUserId() {
        return userId;
    }

    public List<PicsWallBean> getPics() {
        return pics;
    }

    /**
     * Null until loadUserData has received its third result.
     */
    public UserWalletBean getWallet() {
        return wallet;
    }

}
