/*
 * Keeps the list of private photos for the UserManager user and syncs it with the server: it loads
 * them, uploads one or several local images through OssUploader, registers the results, and
 * deletes by id. The pics list is the same instance given to the adapter, so each server reply is
 * applied to it first and then the view is told which range changed. Uploads take two steps: the
 * uploader yields result strings, then addPic or savePics sends them to the server, and the beans
 * the server returns are what get added. The loading indicator is dismissed in each request's
 * onFinish, or in onFailure when an upload fails.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.contract.PrivatePicContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.PrivatePicAdapter;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.briveno.util.JsonUtil;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.UserManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PrivatePicPresenter extends BasePresenter<PrivatePicContract.PrivatePicView>
        implements PrivatePicContract.Presenter {
    /**
     * Handed to PrivatePicAdapter in createAdapter; every change is made in place so the adapter
     * sees it.
     */
    private List<PrivatePicBean> pics = new ArrayList<>();
    private Activity activity;

    public PrivatePicPresenter(Activity activity) {
        this.activity = new WeakReference<>(activity).get();
    }

    @Override
    public PrivatePicAdapter createAdapter() {
        return new PrivatePicAdapter(activity, R.layout.item_rv_privatepicl, pics);
    }

    @Override
    public void loadPics() {
        // Server results are appended to whatever pics already holds, then the whole list is
        // refreshed.
        ApiRequests.getPrivatePhotos(UserManager.getInstance().getUserId(), new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                List<PrivatePicBean> list = JsonUtil.fromJsonList(result, PrivatePicBean.class);
                pics.addAll(list);
                getView().refreshList();
                getView().showContent();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(int code, String error) {
                if (getView() == null) {
                    return;
                }
                // On failure the error is shown and loading is hidden, while pics is left
                // unchanged.
                getView().toast(error);
                getView().hideLoading();
            }
        });
    }

    @Override
    public void uploadPic(String path) {
        // With no attached view, the upload is not started at all.
        if (getView() == null) {
            return;
        }
        // Uploads a single file. onComplete does nothing here because the follow-up runs in
        // onSuccess.
        OssUploader.getInstance().uploadFile(activity, path, "miliao/pic/", new ImageUploadCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure() {
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().toast("保存失败");
                }
            }

            @Override
            public void onSuccess(String result) {
                // The upload result is sent to the server by addPic, which appends the bean the
                // server returns.
                addPic(result);
            }
        });
    }

    @Override
    public void uploadPics(List<String> paths) {
        if (getView() == null) {
            return;
        }
        final List<String> uploaded = new ArrayList<>();
        // Result strings of files that upload with a non-empty value build up here, and onComplete
        // passes whatever was collected to savePics.
        OssUploader.getInstance().uploadFiles(activity, paths, "miliao/pic/", new ImageUploadCallback() {
            @Override
            public void onComplete() {
                savePics(uploaded);
            }

            @Override
            public void onFailure() {
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().toast("保存失败");
                }
            }

            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotEmpty(result)) {
                    uploaded.add(result);
                }
            }
        });
    }

    @Override
    public void savePics(List<String> list) {
        // Comma-joins the results without a trailing comma, so [a, b] gives "a,b".
        StringBuffer targetStrings = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                targetStrings.append(list.get(i));
                break;
            }
            targetStrings.append(list.get(i));
            targetStrings.append(",");
        }
        ApiRequests.addPrivatePhoto(UserManager.getInstance().getUserId(), targetStrings.toString(), 2, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                // This list shadows the parameter and holds the beans the server returned, so the
                // inserted range starts at the old size. For example, 4 photos plus 3 returned
                // gives insertRange(4, 3).
                List<PrivatePicBean> list = JsonUtil.fromJsonList(result, PrivatePicBean.class);
                pics.addAll(list);
                getView().insertRange(pics.size() - list.size(), list.size());
            }

            @Override
            public void onFail(int code, String error) {
                if (getView() == null) {
                    return;
                }
                getView().toast(error);
            }

            @Override
            public void onFinish() {
                if (getView() == null) {
                    return;
                }
                getView().dismissLoading();
            }
        });
    }

    @Override
    public void addPic(String path) {
        ApiRequests.uploadPrivatePhoto(UserManager.getInstance().getUserId(), path, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                // A single bean is parsed and appended, so its index is the new size minus one.
                PrivatePicBean pic = JsonUtil.fromJson(result, PrivatePicBean.class);
                pics.add(pic);
                getView().insertItem(pics.size() - 1);
            }

            @Override
            public void onFinish() {
                if (getView() == null) {
                    return;
                }
                getView().dismissLoading();
            }

            @Override
            public void onFail(int code, String error) {
                if (getView() == null) {
                    return;
                }
                getView().toast(error);
            }
        });
    }

    @Override
    public void deletePic(int picId, final int position) {
        ApiRequests.deletePrivatePhoto(UserManager.getInstance().getUserId(), picId, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                // Removes by the position passed in at call time, not by id, so that position must
                // still match pics when the reply arrives.
                pics.remove(position);
                getView().removeItem(position);
            }

            @Override
            public void onFail(int code, String error) {
                if (getView() == null) {
                    return;
                }
                getView().toast(error);
            }

            @Override
            public void onFinish() {
                if (getView() == null) {
                    return;
                }
                getView().dismissLoading();
            }
        });
    }
}
