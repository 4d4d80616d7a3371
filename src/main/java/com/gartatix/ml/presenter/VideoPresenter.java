/*
 * Pages through the videos of the UserManager user and deletes them. loadVideos fetches one page
 * and appends it, or, on a refresh, clears the list first. loadMore and refresh set page before
 * calling loadVideos, and a failed load-more rolls page back. The adapter works on the same videos
 * list and, from each row, starts playback or a confirmed delete. deleteVideo removes the item by
 * id once the server agrees.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.view.View;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.VideoBean;
import com.gartatix.ml.contract.VideoContract2;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.VideoPlayerActivity;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;
import com.gartatix.ml.view.dialog.ConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoPresenter extends BasePresenter<VideoContract2.VideoView>
        implements VideoContract2.Presenter {
    private List<VideoBean> videos = new ArrayList<>();
    /**
     * One-based page number, sent with a page size of 18. loadMore raises it before requesting,
     * and a failed non-reset load lowers it again.
     */
    private int page = 1;
    /**
     * Set when a page returns fewer than 10 items; loadMore then shows the end footer instead of
     * requesting.
     */
    private boolean noMore = false;
    private Activity activity;

    public VideoPresenter(Activity activity) {
        this.activity = new WeakReference<>(activity).get();
    }

    @Override
    public void loadVideos(final boolean reset) {
        ApiRequests.getVideoDetail(UserManager.getInstance().getUserId(), page, 18,
                new ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (getView() == null) {
                            return;
                        }
                        // The old list is cleared only after a refresh succeeds, so the items stay
                        // on screen if the refresh fails.
                        if (reset) {
                            videos.clear();
                            getView().notifyDataChanged();
                        }
                        List<VideoBean> newList = JsonUtil.fromJsonList(result, VideoBean.class);
                        // An empty first page shows the empty layout. An empty later page goes to
                        // the else branch, inserts nothing and sets noMore.
                        if (newList.size() == 0 && page == 1) {
                            getView().showEmpty();
                        } else {
                            videos.addAll(newList);
                            getView().showContent();
                            // The inserted range starts at the old size. For example, 18 videos
                            // plus 7 new give a size of 25 and onItemRangeInserted(18, 7).
                            getView().onItemRangeInserted(videos.size() - newList.size(), newList.size());
                            getView().hideRefresh();
                            noMore = newList.size() < 10;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (getView() != null) {
                            getView().resetFooter();
                        }
                    }

                    @Override
                    public void onFail(int code, String error) {
                        // Undoes loadMore's increment so the next attempt asks for the same page;
                        // a refresh leaves page at 1.
                        if (!reset) {
                            page--;
                        }
                        if (getView() != null) {
                            getView().showErrorLayout();
                            getView().showToast(error);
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
            getView().showFooterLoading();
            // Raised before the call because loadVideos reads page when it builds the request.
            page++;
            loadVideos(false);
        } else {
            getView().showFooterTheEnd();
        }
    }

    @Override
    public void refresh() {
        page = 1;
        loadVideos(true);
    }

    @Override
    public BaseRecyclerAdapter<VideoBean> getAdapter() {
        return new BaseRecyclerAdapter<VideoBean>(activity, R.layout.item_rv_myvideo, videos) {
            @Override
            protected void convert(final RecyclerViewHolder.ViewHolder holder, final VideoBean video, int position) {
                // The check mark is set only when the state equals 1.
                if (video.getState() == 1) {
                    holder.setChecked(R.id.tv_check, true);
                } else {
                    holder.setChecked(R.id.tv_check, false);
                }
                holder.setImageUrl(R.id.iv_pic, video.getCoverUrl());
                holder.setOnClickListener(R.id.iv_pic, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoPlayerActivity.start(video, activity);
                    }
                });
                holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is deleted until the positive button is pressed. The loading
                        // dialog that button opens is closed in deleteVideo's onFinish.
                        new ConfirmDialog(activity).build()
                                .setTitle("确定删除该视频？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定删除", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (getView() == null) {
                                            return;
                                        }
                                        getView().showLoadingDialog("删除中");
                                        // Reads the adapter position when the delete is confirmed,
                                        // not the position the row was bound with.
                                        deleteVideo(video.getVideoId(), holder.getAdapterPosition());
                                    }
                                })
                                .show();
                    }
                });
            }
        };
    }

    @Override
    public void deleteVideo(final String videoId, final int position) {
        ApiRequests.requestDeleteVideo(videoId, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                // Looks the deleted video up by id, since the list may have changed meanwhile.
                int index = -1;
                for (int i = 0; i < videos.size(); i++) {
                    if (videoId.equals(videos.get(i).getVideoId())) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    return;
                }
                videos.remove(index);
                getView().onItemRemoved(index);
            }

            @Override
            public void onFail(int code, String error) {
                if (getView() == null) {
                    return;
                }
                // On failure the video stays in the list and only the error is shown.
                getView().showToast(error);
            }

            @Override
            public void onFinish() {
                if (getView() == null) {
                    return;
                }
                getView().dismissLoadingDialog();
            }
        });
    }
}
