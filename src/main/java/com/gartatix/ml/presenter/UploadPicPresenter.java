/*
 * Holds the local picture paths the user picks, in a list the adapter also uses, and keeps the
 * rows and the add-picture button in step through the view. Delete and preview taps go to the
 * listener. savePics uploads a copy of the given files to OSS, then sends all returned addresses
 * in one addPrivatePhoto request together with the slider's picture type. The listener hears of
 * success, and the view shows the message on failure and closes its loading dialog.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.gartatix.ml.contract.UploadPicContract;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for uploading private pictures: it holds the picked local paths (at most MAX_PICS),
 * uploads them and saves the returned addresses with the slider's picture type (1 free, 2 private).
 */
public class UploadPicPresenter extends BasePresenter<UploadPicContract.UploadPicView>
        implements UploadPicContract.Presenter {
    /**
     * The add-picture button is hidden once this many paths are held.
     */
    public static final int MAX_PICS = 9;
    /**
     * The adapter wraps this list, so it is changed in place.
     */
    private List<String> pics = new ArrayList<>();
    /**
     * Starts at 2, the private type, until setSliderState changes it. It is read only when the
     * save request is built after the uploads finish, so a change made while uploading still takes
     * effect.
     */
    private int sliderState = 2;
    private Activity activity;
    private UploadPicListener listener;

    public UploadPicPresenter(Activity activity, UploadPicListener listener) {
        this.activity = new WeakReference<>(activity).get();
        this.listener = listener;
    }

    @Override
    public BaseRecyclerAdapter<String> createPicAdapter() {
        // Each call builds a new adapter over the same list, so the caller should keep the one it
        // sets on the view.
        return new BaseRecyclerAdapter<String>(activity, R.layout.item_rv_uploadpic, pics) {
            @Override
            protected void convert(RecyclerViewHolder.ViewHolder holder, final String path, int position) {
                holder.setImageUrl(R.id.iv_pic, path);
                // The index is looked up at click time, so it stays right after rows are removed.
                holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // indexOf finds the first match, so if the same path was picked twice, the
                        // earlier row is the one offered for deletion.
                        listener.confirmDelete(pics.indexOf(path));
                    }
                });
                holder.setOnClickListener(R.id.iv_pic, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Preview is given the path itself, not a position.
                        listener.previewPic(path);
                    }
                });
            }
        };
    }

    @Override
    public void addPics(List<String> paths) {
        // The range starts at the old size. For example, with 2 held and 3 added, rows 2 to 4 are
        // announced.
        int start = pics.size();
        pics.addAll(paths);
        getView().onPicRangeInserted(start, paths.size());
        getView().setAddPicVisible(pics.size() < MAX_PICS);
    }

    @Override
    public void addPic(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        pics.add(path);
        getView().onPicInserted(pics.size() - 1);
        getView().setAddPicVisible(pics.size() < MAX_PICS);
    }

    @Override
    public void removePic(int position) {
        // This removes by index, so position must be a valid index into pics.
        pics.remove(position);
        getView().onPicRemoved(position);
        // After a removal the list has room, so the add button is shown again.
        getView().setAddPicVisible(true);
    }

    /**
     * Uploads the compressed files, then saves all returned addresses in one request.
     */
    @Override
    public void savePics(List<String> files) {
        final List<String> uploaded = new ArrayList<>();
        // The uploader consumes the list it is given.
        OssUploader.getInstance().uploadFiles(activity, new ArrayList<>(files), "miliao/pic/", new ImageUploadCallback() {
            @Override
            public void onSuccess(String url) {
                // Addresses are gathered in the order their uploads report success.
                uploaded.add(url);
            }

            @Override
            public void onComplete() {
                // Sent as one comma-joined string, for example "url1,url2" for two files, with
                // sliderState as read at this moment.
                ApiRequests.addPrivatePhoto(UserManager.getInstance().getUserId(), TextUtils.join(",", uploaded), sliderState, new ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Only the listener is told here. The loading dialog is closed in
                        // onFinish.
                        listener.onUploadSuccess();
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
                            getView().dismissLoadingDialog();
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                // If the upload fails, nothing is sent to the server.
                if (getView() != null) {
                    getView().dismissLoadingDialog();
                    getView().showToast("保存失败");
                }
            }
        });
    }

    /**
     * Returns the live list the adapter shows, not a copy.
     */
    public List<String> getPics() {
        return pics;
    }

    public int getSliderState() {
        return sliderState;
    }

    public void setSliderState(int sliderState) {
        this.sliderState = sliderState;
    }

    public interface UploadPicListener {
        void onUploadSuccess();

        void confirmDelete(int position);

        void previewPic(String picUrl);
    }
}
