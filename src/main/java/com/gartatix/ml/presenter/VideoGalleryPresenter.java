/*
 * Loads every video of one user in a single request and binds them into a grid. The overlays it
 * shows depend on whether the viewer owns the gallery, on each video's open type and on the
 * viewer's VIP flag. parseArguments must run first: it sets userId and decides self by comparing
 * it with the signed-in user, and self picks both the API in loadData and the branch in the
 * adapter. When the owner may add videos, loadData puts a placeholder item with video id "-1" at
 * the head of the list, which the adapter draws as an add tile. Results reach the view through
 * setVideos, and deleteVideo asks the view to drop a row once the server confirms.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.VideoBean;
import com.gartatix.ml.contract.VideoContract.IVideoGalleryPresenter;
import com.gartatix.ml.contract.VideoContract.IVideoGalleryView;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.UserManager;
import com.briveno.util.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoGalleryPresenter extends BasePresenter<IVideoGalleryView> implements IVideoGalleryPresenter {

    private String userId;

    /**
     * True when the gallery's userId matches the signed-in user. It chooses both the request in
     * loadData and the overlays in convert.
     */
    private boolean self = false;
    /**
     * Defaults to true when the argument is absent, and only matters for the owner's own gallery.
     */
    private boolean canAdd = true;

    private List<VideoBean> videos = new ArrayList<>();

    private int page = 1;

    private Activity activity;

    public VideoGalleryPresenter(Activity context) {
        WeakReference<Activity> reference = new WeakReference<Activity>(context);
        this.activity = reference.get();
    }

    @Override
    public void parseArguments(Bundle args) {
        if (args != null) {
            userId = args.getString("userId");
            canAdd = args.getBoolean("canAdd", true);
            self = userId.equals(UserManager.getUserInfo().getUserId());
        }
    }

    @Override
    public BaseQuickAdapter<VideoBean, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<VideoBean, BaseViewHolder>(R.layout.item_rv_video, videos) {
            @Override
            protected void convert(final BaseViewHolder helper, VideoBean o) {
                final ImageView imageView = (ImageView) helper.getView(R.id.iv_pic);
                // The item is stored under a keyed tag so that an asynchronous image callback can
                // tell whether this view has since been rebound to another item.
                imageView.setTag(R.id.iv_pic, o);
                final VideoBean item = o;
                if (self) {
                    // The "-1" item is the placeholder added by loadData. It hides all three
                    // overlays and shows the add icon stretched to fit.
                    if ("-1".equals(o.getVideoId())) {
                        helper.setGone(R.id.iv_check, false);
                        helper.setGone(R.id.iv_lock, false);
                        helper.setGone(R.id.iv_start, false);
                        imageView.setImageResource(R.mipmap.add_pic2);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // Owner view: a selected video (state 1) shows the check and start icons
                        // without the lock. Otherwise the lock appears only when the open type is
                        // not 1.
                        if (o.getState() == 1) {// 选中状态
                            helper.setGone(R.id.iv_lock, false);
                            helper.setGone(R.id.iv_check, true);
                            helper.setGone(R.id.iv_start, true);

                            ImageLoader.loadImage(helper.getConvertView().getContext(), o.getCoverUrl(), imageView);
                        } else {
                            // 未选中状态
                            if (o.getVideoOpenType() == 1) {
                                helper.setGone(R.id.iv_lock, false);
                                helper.setGone(R.id.iv_check, false);
                                helper.setGone(R.id.iv_start, true);

                                ImageLoader.loadImage(helper.getConvertView().getContext(), o.getCoverUrl(), imageView);

                            } else {
                                helper.setGone(R.id.iv_lock, true);
                                helper.setGone(R.id.iv_check, false);
                                helper.setGone(R.id.iv_start, true);

                                ImageLoader.loadImage(helper.getConvertView().getContext(), o.getCoverUrl(), imageView);
                            }
                        }
                    }
                } else {

                    // Visitor view: iv_start is not touched here. Open type 1 shows the plain
                    // cover, while any other type shows the lock, and its cover stays sharp only
                    // for VIP users.
                    if (o.getVideoOpenType() == 1) {
                        helper.setGone(R.id.iv_lock, false);
                        helper.setGone(R.id.iv_check, false);
                        ImageLoader.loadImage(helper.getConvertView().getContext(), o.getCoverUrl(), imageView);
                    } else {
                        if (UserManager.getUserInfo().getIsVip() == 1) {
                            helper.setGone(R.id.iv_lock, true);
                            helper.setGone(R.id.iv_check, false);

                            ImageLoader.loadImage(helper.getConvertView().getContext(), o.getCoverUrl(), imageView);
                        } else {
                            helper.setGone(R.id.iv_lock, true);
                            helper.setGone(R.id.iv_check, false);

                            // non-VIP users see a blurred cover
                            Glide.with(helper.getConvertView().getContext()).load(o.getCoverUrl()).asBitmap().centerCrop().into(new SimpleTarget() {
                                @Override
                                public void onResourceReady(Object resource, GlideAnimation animation) {
                                    onBitmapReady((Bitmap) resource, animation);
                                }

                                public void onBitmapReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // If the view now holds another item, the late bitmap is
                                    // dropped so that it does not overwrite the newer cover.
                                    if (imageView.getTag(R.id.iv_pic) != item) {
                                        return;
                                    }
                                    // The cover is first shrunk by blurBitmap, then blurred by
                                    // Blurry with radius 25 into the same ImageView.
                                    jp.wasabeef.blurry.Blurry.with(helper.getConvertView().getContext()).radius(25)
                                            .from(blurBitmap(bitmap)).into(imageView);
                                }
                            });
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns a filtered copy scaled to a fifth of each side; for example, 500x400 becomes 100x80.
     * This gives Blurry a smaller bitmap to work on.
     */
    private Bitmap blurBitmap(Bitmap bitmap) {
        Bitmap outBitmap;

        Matrix matrix = new Matrix();
        matrix.setScale(0.2f, 0.2f);

        outBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);

        return outBitmap;
    }

    /**
     * The refresh flag is not used. Both branches ask for page 1 with a page size of 10000, so one
     * response holds the whole gallery, and it replaces the view's data through setVideos.
     */
    @Override
    public void loadData(final boolean refresh) {
        if (self) {
            // The owner's list comes from getVideoDetail and other users' lists from
            // getUserVideos. Apart from the placeholder, both callbacks handle results the same
            // way.
            ApiRequests.getVideoDetail(userId, 1, 10000, new ApiCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    if (getView() != null) {
                        getView().hideLoading();
                    }
                }

                @Override
                public void onSuccess(String response) {
                    if (getView() == null) {
                        return;
                    }

                    List<VideoBean> temp = JsonUtil.fromJsonList(response, VideoBean.class);

                    // Inserting at index 0 puts the add tile first: 3 videos become 4 entries,
                    // with the tile at position 0. With the tile present the list is never empty,
                    // so showEmpty is reached only when the tile is not added.
                    if (self && canAdd) {
                        // 加一个填充数据
                        VideoBean videoBean = new VideoBean();
                        videoBean.setVideoId("-1");
                        temp.add(0, videoBean);
                    }

                    if (temp.size() == 0) {
                        getView().showEmpty();
                    } else {
                        getView().setVideos(temp);
                        getView().showLoadMoreComplete();
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    if (getView() != null) {
                        getView().showLoadFailed();
                        getView().showToast(message);
                    }
                }
            });
        } else {
            ApiRequests.getUserVideos(userId, 1, 10000, new ApiCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    if (getView() != null) {
                        getView().hideLoading();
                    }
                }

                @Override
                public void onSuccess(String response) {
                    if (getView() == null) {
                        return;
                    }
                    List<VideoBean> temp = JsonUtil.fromJsonList(response, VideoBean.class);

                    if (temp.size() == 0) {
                        getView().showEmpty();
                    } else {
                        getView().setVideos(temp);
                        getView().showLoadMoreComplete();
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    if (getView() != null) {
                        getView().showLoadFailed();
                        getView().showToast(message);
                    }
                }
            });
        }
    }

    /**
     * Sends no request and only re-enables load-more on the view, since loadData already returned
     * every video.
     */
    @Override
    public void loadMore() {
        getView().enableLoadMore(true);
    }

    @Override
    public void refresh() {
        loadData(true);
    }

    /**
     * position is the row the caller wants removed. The view drops it only after the server
     * accepts the delete, and the loading dialog is dismissed on finish in either case.
     */
    @Override
    public void deleteVideo(String videoId, final int position) {
        ApiRequests.requestDeleteVideo(videoId, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                if (getView() == null) {
                    return;
                }

                getView().dismissLoading();
            }

            @Override
            public void onSuccess(String response) {
                if (getView() == null) {
                    return;
                }

                getView().removeVideo(position);
            }

            @Override
            public void onFail(int code, String message) {
                if (getView() == null) {
                    return;
                }

                getView().showToast(message);
            }
        });
    }

    public boolean isSelf() {
        return self;
    }

    /**
     * Overrides the value derived in parseArguments. The new value applies to the next loadData
     * and to the next rows the adapter binds.
     */
    public void setSelf(boolean self) {
        this.self = self;
    }
}
