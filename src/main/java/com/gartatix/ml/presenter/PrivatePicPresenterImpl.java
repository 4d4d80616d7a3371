/*
 * Loads another user's private photos and lets the viewer unlock one. readIntent must run first,
 * because it sets the user id the photo request uses. loadData first fetches an app key value into
 * extraValue and only then requests the photos, which refill privatePics. createPrivatePicAdapter
 * hands that same list to the adapter, so each reload or purchase changes the grid once the view
 * is told to refresh. Photos not yet bought are drawn shrunk and blurred with a lock icon; bought
 * ones are drawn plainly.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.contract.UserPrivatePicContract.PrivatePicPresenter;
import com.gartatix.ml.contract.UserPrivatePicContract.PrivatePicView;
import com.gartatix.ml.event.PicUnlockEvent;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivatePicPresenterImpl extends BasePresenter<PrivatePicView> implements PrivatePicPresenter {

    /**
     * Context for the adapter built in createPrivatePicAdapter; it is set once, in the
     * constructor.
     */
    private Activity activity;

    /**
     * Set only when the app key response carries a "value" field; otherwise it stays null.
     */
    private String extraValue;
    /**
     * Owner of the listed photos, taken from the intent; null until readIntent runs.
     */
    private String userId;
    private String nickname;
    /**
     * The adapter binds this list, and getPrivatePic and buyPrivatePic read it by index, so it is
     * cleared and refilled in place and never replaced.
     */
    private List<PrivatePicBean> privatePics = new ArrayList<>();

    public PrivatePicPresenterImpl(Activity activity) {
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        this.activity = weakReference.get();
    }

    /**
     * Runs two requests in sequence: the photo list is fetched only after the app key response
     * parses and holds a "value" field. If that field is missing or the JSON fails to parse, the
     * view stops the refresh spinner and hides the empty layout, and no photo request is made.
     */
    @Override
    public void loadData(final boolean isRefresh) {
        ApiRequests.getAppKey(1, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFail(int code, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().showToast(msg);
                getView().hideEmptyLayout();
                getView().hideRefreshing();
            }

            @Override
            public void onSuccess(String response) {
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    if (json.has("value")) {
                        extraValue = json.getString("value");
                        loadPrivatePicList();
                        // Returning here leaves the spinner running; loadPrivatePicList hides it
                        // in its own onFinish.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (getView() == null) {
                    return;
                }
                getView().hideEmptyLayout();
                getView().hideRefreshing();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Fetches the photos of userId and replaces the list contents. If the view has gone, the list
     * is left untouched. An empty response still refreshes and shows content, so a grid filled
     * earlier is emptied; the empty layout is hidden only when at least one photo came back.
     */
    private void loadPrivatePicList() {
        ApiRequests.getPrivatePhotos(userId, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFail(int code, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().hideEmptyLayout();
                getView().showToast(msg);
            }

            @Override
            public void onSuccess(String response) {
                if (getView() == null) {
                    return;
                }
                // Clearing before adding makes a refresh replace the rows instead of appending
                // duplicates.
                privatePics.clear();
                List<PrivatePicBean> list = JsonUtil.fromJsonList(response, PrivatePicBean.class);
                if (list.size() == 0) {
                    getView().refreshPics();
                    getView().showContent();
                } else {
                    privatePics.addAll(list);
                    getView().hideEmptyLayout();
                    getView().refreshPics();
                    getView().showContent();
                }
            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    // Ends the refresh spinner after both success and failure.
                    getView().hideRefreshing();
                }
            }
        });
    }

    @Override
    public void refresh() {
        loadData(true);
    }

    /**
     * Missing extras leave userId and nickname null; a null intent keeps their earlier values.
     */
    @Override
    public void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        userId = intent.getStringExtra("userId");
        nickname = intent.getStringExtra("nickname");
    }

    /**
     * Binds each row from the shared privatePics list. The photo view is tagged with its bean, so
     * the blur callback can tell whether the row was rebound to another photo while Glide was
     * still decoding. Glide finishes asynchronously, and without that tag a stale bitmap would be
     * drawn.
     */
    @Override
    public BaseRecyclerAdapter<PrivatePicBean> createPrivatePicAdapter() {
        return new BaseRecyclerAdapter<PrivatePicBean>(activity, R.layout.item_rv_userprivatepic, privatePics) {
            @Override
            protected void convert(final RecyclerViewHolder.ViewHolder holder, final PrivatePicBean bean, int position) {
                holder.getView(R.id.iv_pic).setTag(R.id.iv_pic, bean);
                // Bought photos load directly with the lock hidden; any other value takes the
                // blurred path.
                if (bean.getIsBuy() == 1) {
                    holder.setImageUrl(R.id.iv_pic, bean.getPicUrl());
                    holder.setVisible(R.id.iv_lock, false);
                } else {
                    final ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);
                    Glide.with(holder.getItemView().getContext())
                         .load(bean.getPicUrl())
                         .asBitmap()
                         .centerCrop()
                         .into(new SimpleTarget() {
                             @Override
                             public void onResourceReady(Object resource,
                                                         GlideAnimation glideAnimation) {
                                 applyBitmap((Bitmap) resource, glideAnimation);
                             }

                             public void applyBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation2) {
                                 // Identity check against the bean bound when the load started; a
                                 // recycled row now holds a different bean, so its result is
                                 // dropped.
                                 if (imageView.getTag(R.id.iv_pic) != bean) {
                                     return;
                                 }
                                 // The blur at radius 25 runs on a copy a fifth the size, so far
                                 // fewer pixels are processed.
                                 Blurry.with(holder.getItemView().getContext())
                                       .radius(25)
                                       .from(shrinkBitmap(bitmap))
                                       .into(imageView);
                             }
                         });
                    holder.setVisible(R.id.iv_lock, true);
                }
            }
        };
    }

    /**
     * Returns a filtered copy scaled to 20% on both axes; for example, 1080x720 becomes 216x144.
     * The source bitmap is left as it was.
     */
    private Bitmap shrinkBitmap(final Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.setScale(0.2f, 0.2f);
        Bitmap resized = Bitmap.createBitmap(source,
                                             0,
                                             0,
                                             source.getWidth(),
                                             source.getHeight(),
                                             matrix,
                                             true);
        return resized;
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside the current list.
     */
    @Override
    public PrivatePicBean getPrivatePic(int index) {
        return privatePics.get(index);
    }

    /**
     * Unlocks the photo at position for the signed-in user, taken from UserManager rather than
     * from userId. position must still point at the same photo when the response arrives, because
     * success marks privatePics.get(position) as bought. Code 20001 opens the insufficient-coins
     * prompt; any other failure shows the server message.
     */
    @Override
    public void buyPrivatePic(final int position) {
        ApiRequests.getBoughtPrivatePhoto(UserManager.getInstance().getUserId(),
                                      String.valueOf(privatePics.get(position).getPrivateId()),
                                      new ApiCallback() {
                                          @Override
                                          public void onStart() {

                                          }

                                          @Override
                                          public void onFail(int code, String msg) {
                                              if (getView() == null) {
                                                  return;
                                              }
                                              if (code == 20001) {
                                                  getView().showInsufficientCoins();
                                              } else {
                                                  getView().showToast(msg);
                                              }
                                          }

                                          @Override
                                          public void onSuccess(String response) {
                                              if (getView() == null) {
                                                  return;
                                              }
                                              getView().showToast("");
                                              privatePics.get(position).setIsBuy(1);
                                              getView().onPicChanged(position);
                                              // Tells EventBus subscribers which position was
                                              // unlocked, after the local row has already been
                                              // redrawn.
                                              EventBus.getDefault()
                                                      .post(new PicUnlockEvent(position));
                                          }

                                          @Override
                                          public void onFinish() {
                                              if (getView() == null) {
                                                  return;
                                              }
                                              // Runs after both success and failure, so the
                                              // loading dialog closes whenever the view still
                                              // exists.
                                              getView().dismissLoadingDialog();
                                          }
                                      });
    }

    @Override
    public void release() {

    }

    /**
     * Returns the live list the adapter binds, not a copy.
     */
    public List<PrivatePicBean> getPrivatePics() {
        return privatePics;
    }

    public String getNickname() {
        return nickname;
    }

    public String getExtraValue() {
        return extraValue;
    }

}
