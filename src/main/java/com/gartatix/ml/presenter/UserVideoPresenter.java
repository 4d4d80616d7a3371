/*
 * Pages through one user's videos for a grid screen, appending each batch to the list that the
 * adapter from createAdapter also renders. parseIntent must run first so that userId is set before
 * loadData sends it. refresh and loadMore move the shared page counter and then call loadData,
 * whose callback edits the list and tells the view which rows changed. Callbacks check getView()
 * before touching the view, because a response can arrive after the view is detached.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.content.Intent;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.VideoBean;
import com.gartatix.ml.contract.UserVideoContract.IUserVideoPresenter;
import com.gartatix.ml.contract.UserVideoContract.UserVideoView;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder.ViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserVideoPresenter extends BasePresenter<UserVideoView> implements IUserVideoPresenter {

    private Activity activity;

    private String userId;
    private String nickname;

    private List<VideoBean> videos = new ArrayList<>();

    /**
     * 1-based page number. loadMore raises it before the request, and onFail lowers it again so a
     * retry asks for the same page.
     */
    private int page = 1;

    /**
     * Set from the size of the last batch. Once it is true, loadMore shows the end footer instead
     * of sending a request.
     */
    private boolean noMore = false;

    public UserVideoPresenter(Activity activity) {
        WeakReference<Activity> reference = new WeakReference<Activity>(activity);
        this.activity = reference.get();
    }

    @Override
    public void parseIntent(Intent intent) {
        if (intent != null) {
            userId = intent.getStringExtra("userId");
            nickname = intent.getStringExtra("nickname");
        }
    }

    @Override
    public void loadData(final boolean refresh) {
        ApiRequests.getUserVideos(userId, page, 18, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                if (getView() == null) {
                    return;
                }

                // The list is cleared only when the refresh response arrives, so old items stay on
                // screen while the request is pending.
                if (refresh) {
                    videos.clear();
                    getView().notifyDataChanged();
                }

                List<VideoBean> temp = JsonUtil.fromJsonList(response, VideoBean.class);
                // Only an empty first page counts as empty. An empty later page appends nothing
                // and marks the list exhausted.
                if (temp.size() == 0 && page == 1) {
                    getView().showEmptyView();
                } else {
                    videos.addAll(temp);

                    getView().showLoadingView();
                    // The inserted range starts at the old size. With 36 items and a third page of
                    // 7, the list grows to 43 and rows 36 to 42 are announced. Because 7 is below
                    // 10, noMore becomes true.
                    getView().notifyItemsInserted(videos.size() - temp.size(), temp.size());
                    getView().showNormalFooter();
                    noMore = temp.size() < 10;
                }
            }

            @Override
            public void onFail(int code, String message) {
                // A refresh already sits on page 1, so only a failed load-more steps back.
                if (!refresh && page > 1) {
                    page--;
                }
                if (getView() != null) {
                    getView().showErrorView();
                    getView().showToast(message);
                }
            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().hideRefreshing();
                }
            }
        });
    }

    @Override
    public void loadMore() {
        if (getView() == null) {
            return;
        }

        if (!noMore) {
            getView().showLoadingFooter();
            page++;
            loadData(false);
        } else {
            getView().showTheEndFooter();
        }
    }

    @Override
    public void refresh() {
        page = 1;
        loadData(true);
    }

    @Override
    public BaseRecyclerAdapter<VideoBean> createAdapter() {
        // Binds only each video's cover into iv_pic. The rows come from the same videos list that
        // loadData fills.
        return new BaseRecyclerAdapter<VideoBean>(activity, R.layout.item_rv_uservideo, videos) {
            @Override
            protected void convert(ViewHolder viewHolder, VideoBean bean, int position) {
                viewHolder.setImageUrl(R.id.iv_pic, bean.getCoverUrl());
            }
        };
    }

    @Override
    public VideoBean getItem(int position) {
        return videos.get(position);
    }

    public String getNickname() {
        return nickname;
    }
}
