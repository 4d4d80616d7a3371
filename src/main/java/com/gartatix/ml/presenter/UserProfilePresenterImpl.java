/*
 * Backs a user profile screen. It loads the profile through parallel requests and keeps each
 * parsed section in a list that the adapters and view read. It also carries out follow, block,
 * report, label and photo purchase actions. readIntent must run first, because userId feeds the
 * profile, follow, unfollow and label requests. loadProfile resets a step counter and fires three
 * independent requests. The profile request delivers its sections one success at a time, and the
 * view is told to show the profile only after all eight have been parsed.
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
import com.gartatix.ml.bean.JuBaoBean;
import com.gartatix.ml.bean.PicsWallBean;
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.bean.UserGiftBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.bean.UserLabelBean;
import com.gartatix.ml.bean.UserWalletBean;
import com.gartatix.ml.bean.VideoBean;
import com.gartatix.ml.contract.UserInfoContract.UserProfilePresenter;
import com.gartatix.ml.contract.UserInfoContract.UserProfileView;
import com.gartatix.ml.event.FollowEvent;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;
import com.gartatix.ml.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfilePresenterImpl extends BasePresenter<UserProfileView>
        implements UserProfilePresenter {

    /**
     * Context for the adapters created below.
     */
    private Activity activity;

    /**
     * The profile owner, from the intent; distinct from the signed-in user returned by
     * UserManager.
     */
    private String userId;
    private UserInfoBean userInfo;
    private UserWalletBean userWallet;
    /**
     * Counts successful profile responses. It chooses how the next response is parsed and reaches
     * 8 once every section has arrived.
     */
    private int loadStep = 0;
    private List<PicsWallBean> picsWall = new ArrayList<>();
    /**
     * Set from the eighth profile section and by setBlacklist; read through isInBlacklist.
     */
    private boolean inBlacklist = false;
    private List<PrivatePicBean> privatePics = new ArrayList<>();
    private List<VideoBean> videos = new ArrayList<>();
    private List<UserLabelBean> userLabels = new ArrayList<>();
    private List<UserGiftBean> userGifts = new ArrayList<>();
    private List<JuBaoBean> juBaoList = new ArrayList<>();
    /**
     * Starts empty rather than null, so getExtraValue returns a non-null string before the app key
     * arrives.
     */
    private String extraValue = "";

    public UserProfilePresenterImpl(Activity activity) {
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        this.activity = weakReference.get();
    }

    /**
     * Binds the private photo previews. Bought photos load directly with the clock icon hidden.
     * The others are fetched as bitmaps, shrunk to a fifth, blurred at radius 50 and shown with
     * the clock icon.
     */
    @Override
    public BaseRecyclerAdapter<PrivatePicBean> createPrivatePicAdapter() {
        return new BaseRecyclerAdapter<PrivatePicBean>(activity, R.layout.item_rv_privatepic,
                                                       privatePics) {
            @Override
            protected void convert(final RecyclerViewHolder.ViewHolder holder,
                                   PrivatePicBean bean,
                                   int position) {
                if (bean.getIsBuy() == 1) {
                    holder.setVisible(R.id.iv_clock, false);
                    holder.setImageUrl(R.id.iv_pic, bean.getPicUrl());
                } else {
                    holder.setVisible(R.id.iv_clock, true);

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
                                 Blurry.with(holder.getItemView().getContext())
                                       .radius(50)
                                       .from(shrinkBitmap(bitmap))
                                       .into(imageView);
                             }
                         });
                }
            }
        };
    }

    /**
     * Applies the same 20% filtered scale: 800x600 becomes 160x120, and the source is left as it
     * was.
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
     * Reuses the private photo row layout for videos, always hiding the clock icon and showing the
     * cover image.
     */
    @Override
    public BaseRecyclerAdapter<VideoBean> createVideoAdapter() {
        return new BaseRecyclerAdapter<VideoBean>(activity, R.layout.item_rv_privatepic, videos) {
            @Override
            protected void convert(RecyclerViewHolder.ViewHolder holder, VideoBean bean, int position) {
                holder.setVisible(R.id.iv_clock, false);
                holder.setImageUrl(R.id.iv_pic, bean.getCoverUrl());
            }
        };
    }

    /**
     * Shows each gift icon with its count converted to text.
     */
    @Override
    public BaseRecyclerAdapter<UserGiftBean> createGiftAdapter() {
        return new BaseRecyclerAdapter<UserGiftBean>(activity, R.layout.item_rv_gift, userGifts) {
            @Override
            protected void convert(RecyclerViewHolder.ViewHolder holder,
                                   UserGiftBean bean,
                                   int position) {
                holder.setImageUrl(R.id.iv_gift, bean.getIcon());
                holder.setText(R.id.tv_giftnum, bean.getNum() + "");
            }
        };
    }

    /**
     * Only userId is read; a null intent keeps the previous value.
     */
    @Override
    public void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        userId = intent.getStringExtra("userId");
    }

    /**
     * Resets loadStep and clears the photo wall, private photo, video, label and gift lists before
     * requesting, so a reload does not append duplicates. The three requests run independently, so
     * the wallet and app key value may arrive before or after the view is shown.
     */
    @Override
    public void loadProfile() {
        loadStep = 0;
        picsWall.clear();
        privatePics.clear();
        videos.clear();
        userLabels.clear();
        userGifts.clear();

        // On failure extraValue keeps its previous value, which starts out empty.
        ApiRequests.getAppKey(1, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onSuccess(String response) {
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    if (json.has("value")) {
                        extraValue = json.getString("value");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }
        });

        // 获取用户钱包
        ApiRequests.requestUserWallet(UserManager.getInstance().getUserId(), new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onSuccess(String response) {
                // Holds the wallet of the signed-in user, not of the profile owner; it stays null
                // until this request succeeds.
                userWallet = JsonUtil.fromJson(response, UserWalletBean.class);
            }

            @Override
            public void onFinish() {

            }
        });

        // 获取用户信息
        ApiRequests.getUserProfile(userId, 1, 10, 1, 10, new ApiCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(int code, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().onLoadFinished();
                getView().showToast(msg);
            }

            @Override
            public void onSuccess(String response) {
                // Each success handles one section in a fixed order: 0 photo wall, 1 user info, 2
                // private photos, 3 videos, 4 labels, 5 gifts, 6 JuBao list, 7 blacklist state.
                // The responses must arrive in this order, because nothing in a response is
                // checked to say which section it holds.
                switch (loadStep) {
                    case 0:
                        List<PicsWallBean> list = JsonUtil.fromJsonList(response,
                                                                        PicsWallBean.class);
                        picsWall.addAll(list);
                        break;
                    case 1:
                        userInfo = JsonUtil.fromJson(response, UserInfoBean.class);
                        break;
                    case 2:
                        List<PrivatePicBean> list2 = JsonUtil.fromJsonList(response,
                                                                           PrivatePicBean.class);
                        // Keeps at most four previews: a list of 6 is cut to its first 4 items,
                        // while a list of 3 is taken whole.
                        privatePics.addAll(list2.size() > 4 ? list2.subList(0, 4) : list2);
                        break;
                    case 3:
                        List<VideoBean> list3 = JsonUtil.fromJsonList(response, VideoBean.class);
                        videos.addAll(list3.size() > 4 ? list3.subList(0, 4) : list3);
                        break;
                    case 4:
                        List<UserLabelBean> list4 = JsonUtil.fromJsonList(response,
                                                                          UserLabelBean.class);
                        userLabels.addAll(list4);
                        break;
                    case 5:
                        List<UserGiftBean> list5 = JsonUtil.fromJsonList(response,
                                                                         UserGiftBean.class);
                        userGifts.addAll(list5);
                        break;
                    case 6:
                        List<JuBaoBean> list6 = JsonUtil.fromJsonList(response, JuBaoBean.class);
                        juBaoList.addAll(list6);
                        break;
                    case 7:
                        // The blacklist state comes from a substring match on the raw response,
                        // not from parsed JSON.
                        if (response.contains("blacklistUser")) {
                            inBlacklist = true;
                        } else {
                            inBlacklist = false;
                        }
                        break;
                    default:
                        break;
                }

                // Advanced only on success. A failed section leaves the count below 8, so
                // showUserInfo is skipped.
                loadStep++;
            }

            @Override
            public void onFinish() {
                if (getView() == null) {
                    return;
                }
                // The profile is shown only when all eight sections have been parsed.
                if (loadStep == 8) {
                    getView().showUserInfo();
                }
            }
        });
    }


    /**
     * Follows the profile owner on behalf of the signed-in user. On success the event carries the
     * owner's id from userInfo, parsed as an int. loadProfile must therefore have filled userInfo,
     * and that id must be numeric, or Integer.parseInt throws.
     */
    @Override
    public void followUser() {
        ApiRequests.requestFollow(UserManager.getInstance().getUserId(),
                                     userId,
                                     new ApiCallback() {
                                         @Override
                                         public void onStart() {

                                         }

                                         @Override
                                         public void onFail(int code, String msg) {
                                             if (getView() == null) {
                                                 return;
                                             }
                                             getView().showToast(msg);
                                         }

                                         @Override
                                         public void onSuccess(String response) {
                                             if (getView() == null) {
                                                 return;
                                             }
                                             getView().showToast("");
                                             getView().setFollowState(true);
                                             EventBus.getDefault().post(new FollowEvent(1,
                                                                                        Integer.parseInt(userInfo.getUserId()),
                                                                                        true));

                                         }

                                         @Override
                                         public void onFinish() {

                                         }
                                     });
    }

    /**
     * Works like followUser but sets the follow state to false, and it depends on userInfo in the
     * same way.
     */
    @Override
    public void unfollowUser() {
        ApiRequests.requestUnfollow(UserManager.getInstance().getUserId(),
                                      userId,
                                      new ApiCallback() {
                                          @Override
                                          public void onStart() {

                                          }

                                          @Override
                                          public void onFail(int code, String msg) {
                                              if (getView() == null) {
                                                  return;
                                              }
                                              getView().showToast(msg);
                                          }

                                          @Override
                                          public void onSuccess(String response) {
                                              if (getView() == null) {
                                                  return;
                                              }
                                              getView().showToast("");
                                              getView().setFollowState(false);
                                              EventBus.getDefault().post(new FollowEvent(1,
                                                                                         Integer.parseInt(
                                                                                                 userInfo.getUserId()),
                                                                                         false));
                                          }

                                          @Override
                                          public void onFinish() {

                                          }
                                      });
    }

    /**
     * Sends the selected label ids as one comma-separated string: [3, 7, 9] gives "3,7,9" and [5]
     * gives "5". Null or empty input sends nothing. On success the labels are fetched again rather
     * than updated locally.
     */
    @Override
    public void submitLabels(List<Integer> selectedLabels) {
        if (selectedLabels == null || selectedLabels.size() <= 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedLabels.size(); i++) {
            // The last id is appended without a trailing comma and ends the loop.
            if (i == selectedLabels.size() - 1) {
                sb.append(selectedLabels.get(i));
                break;
            }
            sb.append(String.valueOf(selectedLabels.get(i)) + ",");
        }

        ApiRequests.setLabels(userId, sb.toString(), new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFail(int code, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().showToast(msg);
            }

            @Override
            public void onSuccess(String response) {
                // 刷新页面用户标签
                loadUserLabels();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The userId parameter hides the field, so the user passed in is blocked or unblocked, not
     * necessarily the profile owner. Type 1 blocks and any other value unblocks. Once the server
     * accepts, the same change is made in the NIM friend service blacklist and inBlacklist is
     * updated. None of this runs if the view has gone.
     */
    @Override
    public void setBlacklist(final String userId, final int type) {
        ApiRequests.addToBlacklist(userId, type, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFail(int code, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().showToast(msg);
            }

            @Override
            public void onSuccess(String response) {
                if (getView() == null) {
                    return;
                }

                if (type == 1) {
                    // 拉黑
                    NIMClient.getService(FriendService.class).addToBlackList(userId);
                } else {
                    // 取消拉黑
                    NIMClient.getService(FriendService.class).removeFromBlackList(userId);
                }
                getView().showToast(type == 1 ? "" : "取消拉黑成功");

                setInBlacklist(type == 1 ? true : false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Reports a user with a reason code and free text; the only feedback is a toast.
     */
    @Override
    public void reportUser(String declare_user_id,
                           String reason,
                           String reason_text) {
        ApiRequests.reportContent(declare_user_id,
                                     reason,
                                     reason_text,
                                     new ApiCallback() {
                                         @Override
                                         public void onStart() {

                                         }

                                         @Override
                                         public void onFail(int code, String msg) {
                                             if (getView() == null) {
                                                 return;
                                             }
                                             getView().showToast(msg);
                                         }

                                         @Override
                                         public void onSuccess(String response) {
                                             if (getView() == null) {
                                                 return;
                                             }
                                             getView().showToast("");
                                         }

                                         @Override
                                         public void onFinish() {

                                         }
                                     });
    }

    /**
     * Replaces userLabels with the server's current labels. The list is updated even if the view
     * has gone; it is redrawn only when the view exists.
     */
    private void loadUserLabels() {
        ApiRequests.getUserLabels(userId, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFail(int code, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().showToast(msg);
            }

            @Override
            public void onSuccess(String response) {
                List<UserLabelBean> list = JsonUtil.fromJsonList(response, UserLabelBean.class);
                userLabels.clear();
                userLabels.addAll(list);
                if (getView() == null) {
                    return;
                }
                getView().showUserLabels();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Code 20001 opens the insufficient-coins prompt. On success the photo at index is marked as
     * bought and only that row is redrawn. index must still point at the same photo when the
     * response arrives. No event is posted, and no loading dialog is closed here.
     */
    @Override
    public void buyPrivatePic(final int index) {
        ApiRequests.getBoughtPrivatePhoto(UserManager.getInstance().getUserId(),
                                      String.valueOf(privatePics.get(index).getPrivateId()),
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
                                              privatePics.get(index).setIsBuy(1);
                                              getView().notifyPrivatePicChanged(index);
                                          }

                                          @Override
                                          public void onFinish() {

                                          }
                                      });
    }

    /**
     * Fetches the signed-in user's info, not the profile owner's, to learn whether that user is a
     * VIP before a call. The fetched bean is local and does not replace the userInfo field. A
     * failure is only logged, so no call request reaches the view.
     */
    public void loadUserInfo(final boolean vipBorder) {
        ApiRequests.getUserInfo(UserManager.getInstance().getUserId(), new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.log(msg);
            }

            @Override
            public void onSuccess(String response) {
                UserInfoBean userInfo = JsonUtil.fromJson(response, UserInfoBean.class);
                if (getView() == null) {
                    return;
                }
                // The view passes true from the audio button, so the call is a video call when false.
                getView().onCallRequest(userInfo.getIsVip() == 1 ? true : false, !vipBorder);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * This getter and the list getters below return the live lists that the adapters and view
     * read, not copies.
     */
    public List<PicsWallBean> getPicsWall() {
        return picsWall;
    }

    /**
     * Never returns null: before the profile loads it returns a fresh empty bean, which is not
     * stored.
     */
    public UserInfoBean getUserInfo() {
        if (userInfo == null) {
            return new UserInfoBean();
        }
        return userInfo;
    }

    public List<PrivatePicBean> getPrivatePics() {
        return privatePics;
    }

    public List<VideoBean> getVideos() {
        return videos;
    }

    public List<UserLabelBean> getUserLabels() {
        return userLabels;
    }

    public List<UserGiftBean> getUserGifts() {
        return userGifts;
    }

    public List<JuBaoBean> getJuBaoList() {
        return juBaoList;
    }

    public boolean isInBlacklist() {
        return inBlacklist;
    }

    public void setInBlacklist(boolean inBlacklist) {
        this.inBlacklist = inBlacklist;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Null until the wallet request succeeds.
     */
    public UserWalletBean getUserWallet() {
        return userWallet;
    }


}
