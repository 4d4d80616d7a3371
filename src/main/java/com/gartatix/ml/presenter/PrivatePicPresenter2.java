/*
 * Shows one user's private photo grid and handles buying and deleting those photos. loadArguments
 * reads the target userId and the canAdd flag, and sets isSelf by comparing userId with the
 * logged-in user. That flag, together with fields on each PrivatePicBean, decides which overlays
 * each cell of the createAdapter grid shows. loadPrivatePics fetches the photo list and,
 * separately, an app key kept in value; for one's own editable gallery it adds an "add picture"
 * tile before passing the list to the view. purchasePic and setPicStatus call the server and then
 * ask the view to update or remove a single position.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.ImageView;

import jp.wasabeef.blurry.Blurry;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.api.ResultObserver;
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.contract.PrivatePicContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.UserManager;
import com.briveno.util.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivatePicPresenter2 extends BasePresenter<PrivatePicContract.View> implements PrivatePicContract.Presenter2 {

    private Activity activity;
    private String userId;
    /**
     * This is the adapter's backing list; fetched pictures reach the grid through
     * getView().showData rather than through this field.
     */
    private List<PrivatePicBean> privatePics = new ArrayList<>();
    /**
     * Holds the "value" string from the app-key response; it keeps its earlier content if the
     * response lacks that key or fails to parse.
     */
    private String value = "";
    /**
     * True when the gallery belongs to the logged-in user; it switches the adapter between owner
     * overlays and viewer overlays.
     */
    private boolean isSelf = false;
    /**
     * When false, the owner's list gets no add tile.
     */
    private boolean canAdd = true;

    public PrivatePicPresenter2(Activity activity) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        this.activity = activityWeakReference.get();
    }

    @Override
    public void loadArguments(Bundle bundle) {
        if (bundle != null) {
            userId = bundle.getString("userId");
            canAdd = bundle.getBoolean("canAdd", true);
            // This runs only when a bundle is present; without one, isSelf stays false and canAdd
            // stays true.
            isSelf = userId.equals(UserManager.getInstance().getUserId());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public BaseQuickAdapter<PrivatePicBean, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<PrivatePicBean, BaseViewHolder>(R.layout.item_rv_pic, privatePics) {
            @Override
            protected void convert(BaseViewHolder helper, final PrivatePicBean bean) {
                final ImageView image = helper.getView(R.id.iv_pic);
                // The bean is stored as a tag on the image so a late Glide callback can tell
                // whether this view has since been rebound to another item.
                image.setTag(R.id.iv_pic, bean);
                if (isSelf) {
                    // A privateId of -1 marks the tile inserted by loadPrivatePics. It shows the
                    // add icon stretched with FIT_XY and hides every overlay.
                    if (bean.getPrivateId() == -1) {
                        helper.setGone(R.id.iv_lock, false);
                        helper.setGone(R.id.iv_shade, false);
                        helper.setGone(R.id.ll_bottom, false);
                        helper.setGone(R.id.iv_check, false);
                        image.setImageResource(R.mipmap.add_pic2);
                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // For the owner, picState 2 shows only the check mark over the photo;
                        // other states fall through to the paid/free split below.
                        if (bean.getPicState() == 2) {
                            helper.setGone(R.id.iv_lock, false);
                            helper.setGone(R.id.iv_shade, false);
                            helper.setGone(R.id.iv_check, true);
                            helper.setGone(R.id.ll_bottom, false);
                            ImageLoader.loadImage(helper.getConvertView().getContext(), bean.getPicUrl(), image);
                        } else {
                            // Owner view of a paid photo (picType 2): the lock, shade and bottom
                            // bar are shown, with the purchase count in tv_num.
                            if (bean.getPicType() == 2) {
                                helper.setGone(R.id.iv_lock, true);
                                helper.setGone(R.id.iv_shade, true);
                                helper.setGone(R.id.iv_check, false);
                                helper.setGone(R.id.ll_bottom, true);
                                ImageLoader.loadImage(helper.getConvertView().getContext(), bean.getPicUrl(), image);
                                helper.setText(R.id.tv_num, bean.getPicBuyNum() + "");
                            } else {
                                helper.setGone(R.id.iv_lock, false);
                                helper.setGone(R.id.iv_shade, false);
                                helper.setGone(R.id.iv_check, false);
                                helper.setGone(R.id.ll_bottom, false);
                                ImageLoader.loadImage(helper.getConvertView().getContext(), bean.getPicUrl(), image);
                            }
                        }
                    }
                } else {
                    // Viewer side: a paid photo the viewer has bought (isBuy 1) is drawn plainly
                    // like a free one, while an unbought one keeps the lock, shade and buy count
                    // and is drawn blurred.
                    if (bean.getPicType() == 2) {
                        if (bean.getIsBuy() == 1) {
                            helper.setGone(R.id.iv_lock, false);
                            helper.setGone(R.id.iv_shade, false);
                            helper.setGone(R.id.iv_check, false);
                            helper.setGone(R.id.ll_bottom, false);
                            ImageLoader.loadImage(helper.getConvertView().getContext(), bean.getPicUrl(), image);
                        } else {
                            helper.setGone(R.id.iv_lock, true);
                            helper.setGone(R.id.iv_shade, true);
                            helper.setGone(R.id.iv_check, false);
                            helper.setGone(R.id.ll_bottom, true);
                            helper.setText(R.id.tv_num, bean.getPicBuyNum() + "");
                            // An unbought paid photo is loaded as a raw bitmap instead of through
                            // ImageLoader, so it can be shrunk and blurred before it reaches the
                            // ImageView.
                            Glide.with(helper.getConvertView().getContext()).load(bean.getPicUrl()).asBitmap().into(new SimpleTarget() {

                                @Override
                                public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                    applyBlur((Bitmap) resource, glideAnimation);
                                }

                                public void applyBlur(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // Rows are recycled, so by the time the bitmap arrives this
                                    // ImageView may be showing another bean. This check drops the
                                    // stale bitmap instead of blurring it over the wrong photo.
                                    if (image.getTag(R.id.iv_pic) != bean) {
                                        return;
                                    }
                                    // blurBitmap first scales the bitmap to a fifth of its size,
                                    // then Blurry blurs it with radius 25 into the view.
                                    Blurry.with(helper.getConvertView().getContext()).radius(25).from(blurBitmap(bitmap)).into(image);
                                }
                            });
                        }
                    } else {
                        helper.setGone(R.id.iv_lock, false);
                        helper.setGone(R.id.iv_shade, false);
                        helper.setGone(R.id.iv_check, false);
                        helper.setGone(R.id.ll_bottom, false);
                        ImageLoader.loadImage(helper.getConvertView().getContext(), bean.getPicUrl(), image);
                    }
                }
            }
        };
    }


    /**
     * Returns a bitmap scaled by 0.2 on each axis with filtering. For example, a 1000x800 bitmap
     * becomes 200x160, so the blur works over far fewer pixels.
     */
    private Bitmap blurBitmap(Bitmap map) {
        Matrix m = new Matrix();
        m.setScale(.2f, .2f);
        Bitmap result = Bitmap.createBitmap(map, 0, 0, map.getWidth(), map.getHeight(), m, true);
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadPrivatePics(boolean refresh) {

        // The app-key request and the photo request below start together with no ordering, so
        // value may change before or after the grid is shown.
        ApiRequests.getAppKey(1, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing key leaves value unchanged, and a parse error is only printed.
                    if (json.has("value"))
                        value = json.getString("value");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (getView() == null) return;
                getView().showToast(message);
            }

            @Override
            public void onFinish() {

            }
        });

        // The photo request runs on the IO scheduler and delivers its result on the main thread,
        // where the view is updated.
        ApiRequests.getPrivatePhotosObservable(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new ResultObserver.ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        if (getView() == null) return;
                        List<PrivatePicBean> pics = JsonUtil.fromJsonList(result, PrivatePicBean.class);
                        // The add tile goes in at index 0 so it is always first. Because it makes
                        // the list non-empty, an owner who can add never sees the empty state.
                        if (isSelf && canAdd) {
                            // placeholder entry shown as the "add picture" tile
                            PrivatePicBean bean = new PrivatePicBean();
                            bean.setPrivateId(-1);
                            pics.add(0, bean);
                        }
                        if (pics.size() == 0) {
                            getView().showEmpty();
                        } else {
                            getView().showData(pics);
                            getView().onLoadMoreComplete();
                        }
                    }

                    @Override
                    public void onSubscribe2(Disposable d) {
                        // The subscription is kept in the inherited disposable field.
                        disposable = d;
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (getView() == null) return;
                        // On failure the view shows its load-failed state and the message;
                        // onFinish then stops the refresh indicator whether the load failed or
                        // not.
                        getView().showLoadFailed();
                        getView().showToast(message);
                    }

                    @Override
                    public void onFinish() {
                        if (getView() == null) return;
                        getView().hideRefreshing();
                    }
                }));
    }

    @Override
    public void purchasePic(final int position, String picId) {

        ApiRequests.getBoughtPrivatePhoto(
                UserManager.getInstance().getUserId(),
                picId,
                new ApiCallback() {
                    @Override
                    public void onStart() {
                        if (getView() == null) return;
                        getView().dismissLoading();
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (getView() == null) return;
                        getView().showToast("");
                        // Status 1 matches the isBuy value that the adapter draws without blur or
                        // lock.
                        getView().updateBuyStatus(position, 1);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        if (getView() == null) return;
                        // Error code 20001 opens the not-enough-gold prompt; any other code shows
                        // the server message.
                        if (code == 20001)
                            getView().showNotEnoughGold();
                        else
                            getView().showToast(message);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void setPicStatus(int privateId, int position) {

        ApiRequests.deletePrivatePhoto(UserManager.getInstance().getUserId(), privateId, new ApiCallback() {
            @Override
            public void onStart() {
                if (getView() == null) return;
                getView().dismissLoading();
            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) return;
                getView().removeItem(position);
            }

            @Override
            public void onFail(int code, String message) {
                if (getView() == null) return;
                getView().showToast(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onLoadMore() {
        // Load-more only re-enables paging; no further request is made.
        getView().setLoadMoreEnabled(true);
    }

    @Override
    public void onRefresh() {
        loadPrivatePics(true);
    }

    public boolean isSelf() {
        return isSelf;
    }

    /**
     * Exposes the app-key value fetched during loading.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
