/*
 * Feeds a home video feed for one category in pages of five, and handles the per-row actions of
 * that feed: follow, like, and a check before a paid video chat. parseArguments sets the category,
 * refresh resets the page to 1 and loadMore advances it. All three routes end in loadData, whose
 * callback appends to videoList, the same list handed to VideoListAdapter. A follow success is
 * also posted on the default EventBus. The chat check chains two requests: the other user's status
 * first, then the signed-in user's wallet.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.bean.VideoListBean;
import com.gartatix.ml.contract.VideoListContract.IVideoListPresenter;
import com.gartatix.ml.contract.VideoListContract.IVideoListView;
import com.gartatix.ml.event.FollowEvent;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.VideoListAdapter;
import com.briveno.util.JsonUtil;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.UserManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListPresenter extends BasePresenter<IVideoListView> implements IVideoListPresenter {
    /**
     * Held directly from the constructor and used by every callback below without a null check.
     */
    private IVideoListView view;
    private Activity context;
    /**
     * page, loading, refreshing, pickMode and selectedPositions are only read and written through
     * the accessors below. Paging itself runs on pageNumber.
     */
    private int page = 0;
    private int category = 1;
    private boolean loading = false;
    private boolean refreshing = false;
    private UserWalletBean userWallet;
    private boolean pickMode = false;
    private int pageNumber = 1;
    /**
     * Set by loadMore and cleared in the onFinish of a load-more request, so a second scroll event
     * while a request is pending is ignored.
     */
    private boolean loadingMore = false;

    private List<VideoListBean> videoList = new ArrayList<>();
    private List<Integer> selectedPositions = new ArrayList<>();
    private boolean noMore = false;

    public VideoListPresenter(IVideoListView contract, Activity activity) {
        view = contract;
        WeakReference<Activity> reference = new WeakReference<Activity>(activity);
        context = reference.get();
    }

    @Override
    public void parseArguments(Bundle args) {
        if (args != null) {
            // Reads an int under the key "VideoListFragment". If the key is absent, Bundle.getInt
            // yields 0, which replaces the default of 1.
            category = args.getInt("VideoListFragment");
        }
    }

    @Override
    public VideoListAdapter createAdapter() {
        return new VideoListAdapter(context, R.layout.item_videolist, videoList);
    }

    @Override
    public void loadData(final boolean refresh) {
        ApiRequests.getHomeVideos(pageNumber, 5, category, new ApiCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                view.hideRefreshing();
                // Only load-more requests set loadingMore, so only they clear it. A refresh leaves
                // the flag as it is.
                if (!refresh) {
                    loadingMore = false;
                }
            }

            @Override
            public void onSuccess(String response) {
                if (refresh) {
                    videoList.clear();
                    view.notifyDataChanged();
                }

                List<VideoListBean> temp = JsonUtil.fromJsonList(response, VideoListBean.class);

                // A full page is 5 items. A shorter batch, for example 3, sets noMore, so loadMore
                // shows the end-of-list toast instead of sending a request.
                if (temp.size() == 0 && pageNumber == 1) {
                    view.showEmptyView();
                } else {
                    videoList.addAll(temp);
                    // With 10 rows loaded and a batch of 3, the list grows to 13 and rows 10 to 12
                    // are announced.
                    view.notifyItemInserted(videoList.size() - temp.size(), temp.size());
                    view.showContent();
                    view.hideLoadingFooter();
                    noMore = temp.size() < 5;
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (!refresh && pageNumber > 1) {
                    pageNumber--;
                }
                view.showToast(message);
            }
        });
    }

    @Override
    public void loadMore() {
        if (loadingMore) {
            return;
        }
        if (!noMore) {
            // pageNumber advances before the request, steps back if it fails, and is reset by refresh.
            loadingMore = true;
            pageNumber++;
            loadData(false);
        } else {
            view.showToast("已经到底了");
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void follow(final String targetUserId, int position) {
        ApiRequests.requestFollow(UserManager.getUserInfo().getUserId(), targetUserId, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String response) {
                view.showToast("关注成功");
                // targetUserId must be a plain integer string for the event. Otherwise parseInt
                // throws inside the success callback, after the toast is shown.
                EventBus.getDefault().post(new FollowEvent(1, Integer.parseInt(targetUserId), true));
            }

            @Override
            public void onFail(int code, String message) {
                view.showToast(message);
            }
        });
    }

    @Override
    public void refresh() {
        // Resetting to 1 before loadData(true) means the list is cleared and refilled from the
        // first page when the response arrives.
        pageNumber = 1;
        loadData(true);
    }

    @Override
    public void collect(int id, final int position) {
        ApiRequests.loveVideo(id, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String targetUrl) {
                // The body is read as JSON. A "missage" field equal to "add" marks the row as
                // liked, and any other value marks it as not liked. A null body, invalid JSON or a
                // missing field falls through to the server-error toast.
                if (targetUrl != null) {
                    try {
                        JSONObject object = new JSONObject(targetUrl);
                        if (object.has("missage")) {
                            if ("add".equals(object.getString("missage"))) {
                                view.updateLikeState(position, true);
                            } else {
                                view.updateLikeState(position, false);
                            }
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                view.showToast("服务器异常");
            }

            @Override
            public void onFail(int code, String message) {
                view.showToast(message);
            }
        });
    }

    @Override
    public void checkVideoChat(final int position, String userId) {
        // position must be a valid index into videoList, or get throws before any request is sent.
        final String videoPrice = videoList.get(position).getVideoPrice();
        ApiRequests.getUserStatus(userId, new ApiCallback() {
            @Override
            public void onSuccess(String targetUrl) {
                // An empty status response ends the check without any message.
                if (StringUtils.isEmpty(targetUrl)) {
                    return;
                }

                try {
                    // If the body is not valid JSON or lacks receiveVideo or lineStatus, the check
                    // ends with no toast.
                    JSONObject object = new JSONObject(targetUrl);

                    // whether the other side accepts video and is online
                    if (object.has("receiveVideo") && object.has("lineStatus")) {
                        boolean receiveVideo = object.getBoolean("receiveVideo");
                        int lineStatus = object.getInt("lineStatus");

                        // Only a user who accepts video and has line status 1 goes on to the
                        // wallet request. Every other combination falls through to a toast below.
                        if (receiveVideo && lineStatus == 1) {
                            // check own balance against the video price
                            ApiRequests.requestUserWallet(UserManager.getUserInfo().getUserId(), new ApiCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    // onCoinCheck gets true when the deposit covers the price: a
                                    // deposit of 30 against a price of "20" passes, while a
                                    // deposit of 15 fails.
                                    userWallet = JsonUtil.fromJson(response, UserWalletBean.class);
                                    // The video price is read when the check starts, so a refresh
                                    // in between does not change it. The video price must be a
                                    // plain integer string, or parseInt throws.
                                    view.onCoinCheck(userWallet.getDeposit()
                                            >= Integer.parseInt(videoPrice));
                                }

                                @Override
                                public void onFail(int code, String message) {
                                    view.showToast(message);
                                }

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFinish() {

                                }
                            });
                            return;
                        }

                        // Refusal takes priority over status: receiveVideo false gives the refusal
                        // toast. Otherwise status 2 reads as busy and 0 as offline, and any other
                        // value, such as 3, falls back to the refusal message.
                        if (!receiveVideo) {
                            view.showToast("对方拒绝接受视频");
                        } else if (lineStatus == 2) {
                            view.showToast("对方状态繁忙");
                        } else if (lineStatus == 0) {
                            view.showToast("对方已经离线");
                        } else {
                            view.showToast("对方拒绝接受视频");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {
                view.showToast(message);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public int getCategory() {
        return category;
    }

    /**
     * Returns the same list object that createAdapter passes to VideoListAdapter.
     */
    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public boolean isPickMode() {
        return pickMode;
    }

    public void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
    }

    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }
}
