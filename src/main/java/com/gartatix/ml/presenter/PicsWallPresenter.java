/*
 * Manages the user's picture wall, which is capped at four pictures, together with some profile
 * edits. Adding a picture uploads the chosen local files and collects each returned URL in
 * uploadedUrls; on completion savePics sends the full comma-joined URL list to the server. pics,
 * which the adapter displays, changes only after the server accepts. Removing a picture sends the
 * list without the chosen entry in the same way. loadPics fills pics from the server, and
 * uploadAvatar uploads an image and passes its URL to updateUserInfo, which updates the cached
 * user, the view and, for the avatar, the IM profile.
 */
package com.gartatix.ml.presenter;

import android.content.Context;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.PicsWallBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.contract.PicsWallContract;
import com.gartatix.ml.contract.PicsWallContract.PicsWallView;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.PicsWallAdapter;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.UserManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicsWallPresenter extends BasePresenter<PicsWallView> implements PicsWallContract {

    /**
     * Confirmed picture URLs. The same list object is given to PicsWallAdapter, so changes here
     * appear after the view refreshes.
     */
    private List<String> pics = new ArrayList<>();
    /**
     * URLs returned by the current upload batch. It is cleared at the start of each add so that
     * savePics appends only the new ones; loadPics also adds to it.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    /**
     * Local file paths waiting for upload, replaced on each add.
     */
    private List<String> pendingFiles = new ArrayList<>();

    /**
     * Map reused for the avatar change and cleared before each use.
     */
    private Map<String, String> userInfoChanges = new HashMap<>();

    private Context context;

    public PicsWallPresenter(Context context) {
        this.context = new WeakReference<>(context).get();
    }

    @Override
    public PicsWallAdapter createAdapter() {
        return new PicsWallAdapter(context, R.layout.item_rv_picswall, pics, this);
    }

    @Override
    public void addPic(String pic) {
        // With 4 pictures already held (size greater than 3), a single add is refused; with 3 held
        // it goes ahead and reaches the limit of 4.
        if (pics.size() > 3) {
            if (getView() != null) {
                getView().hideLoading();
                getView().showToast("图片不能超过4张，请重新选择");
            }
            return;
        }
        uploadedUrls.clear();
        pendingFiles.clear();
        pendingFiles.add(pic);
        uploadPending();
    }

    @Override
    public void addPics(List<String> pics) {
        if (pics == null || pics.size() <= 0) {
            return;
        }
        // Checks the combined total: 3 held plus 2 chosen is 5, which is more than 4, so the whole
        // batch is refused and nothing is uploaded.
        if (pics.size() + this.pics.size() > 4) {
            if (getView() != null) {
                getView().hideLoading();
                getView().showToast("图片不能超过4张，请重新选择");
            }
            return;
        }
        uploadedUrls.clear();
        pendingFiles.clear();
        pendingFiles.addAll(pics);
        uploadPending();
    }

    @Override
    public void removePic(int position) {
        // position 为点击的图片的index
        if (position < 0 || position >= pics.size()) {
            return;
        }
        if (getView() != null) {
            getView().showLoading("删除中");
        }
        // The entry leaves pics only after the server has saved the shorter list.
        savePics(position);
    }

    @Override
    public int getPicCount() {
        return pics.size();
    }

    @Override
    public void uploadPending() {
        // An empty batch returns without touching the view's loading state.
        if (pendingFiles == null || pendingFiles.size() <= 0) {
            return;
        }
        OssUploader.getInstance().uploadFiles(context, pendingFiles, "miliao/pic/", new ImageUploadCallback() {
            @Override
            public void onSuccess(String url) {
                // Each successfully uploaded file adds its URL to the batch that savePics will
                // merge.
                uploadedUrls.add(url);
            }

            // Passing -1 tells savePics this is an add, so it merges uploadedUrls after the
            // existing pics.
            @Override
            public void onComplete() {
                // 上传完毕，保存设置到后台
                savePics(-1);
            }

            @Override
            public void onFailure() {
                if (getView() != null) {
                    getView().showToast("上传失败，请重试");
                    getView().hideLoading();
                }
            }
        });

    }

    // 保存图片wall 到后台
    public void savePics(final int position) {
        // Builds the list to send without touching pics, so a failed save leaves the displayed
        // wall unchanged.
        List<String> newPics = new ArrayList<>();
        // For an add, 2 held plus 1 uploaded sends 3 URLs; for a delete at index 1 of a, b, c it
        // sends a and c.
        if (position == -1) { // 添加
            newPics.addAll(pics);
            newPics.addAll(uploadedUrls);
        } else {
            newPics.addAll(pics);
            newPics.remove(position);
        }
        // Joins the URLs with commas and no trailing comma, so a, b, c becomes "a,b,c".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < newPics.size(); i++) {
            if (i == newPics.size() - 1) {
                sb.append(newPics.get(i));
                break;
            }
            sb.append(newPics.get(i));
            sb.append(",");
        }
        try {
            // The user id comes from the cached user info and is sent as a string.
            ApiRequests.updateUserPhoto("" + UserManager.getUserInfo().getUserId(), sb.toString(), new ApiCallback() {
                @Override
                public void onSuccess(String result) {
                    if (getView() != null) {
                        if (position == -1) {
                            // pics is updated only now, after the server has saved the new list;
                            // the add button stays visible while fewer than 4 pictures remain.
                            pics.addAll(uploadedUrls);
                            getView().refreshPics();
                            getView().setAddPicVisible(pics.size() < 4 ? true : false);
                            getView().showToast("保存成功");
                        } else {
                            // Removes by index, matching the entry dropped from the list that was
                            // sent.
                            pics.remove(position);
                            getView().onPicRemoved(position);
                            getView().setAddPicVisible(pics.size() < 4 ? true : false);
                            getView().showToast("删除成功");
                        }
                        getView().hideLoading();
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    if (getView() != null) {
                        getView().showToast(msg);
                        getView().hideLoading();
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onStart() {

                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void loadPics() {
        // Appends each returned URL to both pics and uploadedUrls. An empty or unparsed reply
        // leaves the view as it is, apart from hideLoading in onFinish.
        ApiRequests.getUserPhotos("" + UserManager.getUserInfo().getUserId(), new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                List<PicsWallBean> picsWallBeans = JsonUtil.fromJsonList(result, PicsWallBean.class);
                if (picsWallBeans != null && picsWallBeans.size() > 0) {
                    for (PicsWallBean picsWallBean : picsWallBeans) {
                        pics.add(picsWallBean.getPicUrl());
                        uploadedUrls.add(picsWallBean.getPicUrl());
                    }
                    if (getView() != null) {
                        getView().refreshPics();
                        getView().setAddPicVisible(pics.size() < 4);
                        getView().hideLoading();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (getView() != null) {
                    getView().showToast(msg);
                }
            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onStart() {

            }
        });

    }

    @Override
    public void uploadAvatar(File avatar) {
        // Uploads a single file to the same folder; the URL is passed on only if the view is still
        // attached.
        OssUploader.getInstance().uploadFile(context, avatar.getAbsolutePath(), "miliao/pic/", new ImageUploadCallback() {
            @Override
            public void onSuccess(String url) {
                if (getView() != null) {
                    userInfoChanges.clear();
                    // The map holds only the icon key, so updateUserInfo takes the avatar branch.
                    userInfoChanges.put("icon", url);
                    updateUserInfo(userInfoChanges);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure() {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().showToast("上传失败，请重试");
                }
            }
        });
    }

    @Override
    public void updateUserInfo(final Map<String, String> params) {
        ApiRequests.updateUserInfo(String.valueOf(UserManager.getUserInfo().getUserId()), params, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                UserInfoBean selfBean = UserManager.getUserInfo();
                // Only the first matching key, in this order, is applied to the cached user; for
                // example, a map with both city and sex updates only the city.
                if (params.containsKey("icon")) {
                    selfBean.setIcon(params.get("icon"));
                    if (getView() != null) {
                        getView().setAvatar(params.get("icon"));
                        getView().showToast("修改成功");
                    }
                    Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
                    fields.put(UserInfoFieldEnum.AVATAR, params.get("icon"));
                    // Also pushes the new avatar to the IM profile, with no callback for its
                    // result.
                    NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(null);
                } else if (params.containsKey("birthday")) {
                    selfBean.setBirthday(params.get("birthday"));
                    if (getView() != null) {
                        getView().setBirthday(params.get("birthday"));
                    }
                } else if (params.containsKey("city")) {
                    selfBean.setCity(params.get("city"));
                    if (getView() != null) {
                        getView().setAddress(params.get("city"));
                    }
                } else if (params.containsKey("sex")) {
                    // The sex value must parse as an integer, so "1" becomes 1.
                    selfBean.setSex(Integer.parseInt(params.get("sex")));
                    if (getView() != null) {
                        getView().setSex(params.get("sex"));
                    }
                } else if (params.containsKey("voiceSignature")) {
                }

                // Saves the cached user after any branch, including when no known key matched.
                selfBean.save();
            }

            @Override
            public void onFail(int code, String msg) {
                if (getView() != null) {
                    getView().showToast(msg);
                }
            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

}
