/*
 * Keeps the picture paths picked on the feedback form in one list that the adapter also uses, and
 * tells the view which rows were inserted or removed and whether the add button should show. With
 * no picture picked, submit sends the feedback at once. Otherwise it first uploads a copy of the
 * paths to OSS, gathers the returned addresses and sends them comma-joined with the text and
 * contact. Every callback checks getView() for null, since the view may be detached by the time an
 * upload or request returns.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.gartatix.ml.contract.SuggestContract;
import com.gartatix.ml.contract.SuggestContract.SuggestView;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;
import com.briveno.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the picked pictures of the feedback form (at most 4; a tap on one removes it) and submits
 * the feedback: the pictures go to OSS first and their addresses are sent with the text.
 */
public class SuggestPresenter extends BasePresenter<SuggestView> implements SuggestContract {

    /**
     * Also drives the add button, which shows only while fewer than this many pictures are held.
     */
    private static final int MAX_PICS = 4;

    private Activity activity;
    /**
     * Shared with the adapter, so every change here is followed by the matching notify call on the
     * view.
     */
    private List<String> pics = new ArrayList<>();
    private BaseRecyclerAdapter<String> picAdapter;

    public SuggestPresenter(Activity activity) {
        this.activity = new WeakReference<>(activity).get();
    }

    @Override
    public BaseRecyclerAdapter<String> getPicAdapter() {
        // Built on first use and cached, so later calls return the same adapter over the same
        // list.
        if (picAdapter == null) {
            picAdapter = new BaseRecyclerAdapter<String>(activity, R.layout.item_rv_suggest_pic, pics) {
                @Override
                protected void convert(final RecyclerViewHolder.ViewHolder holder, String item, int position) {
                    holder.setImageUrl(R.id.iv_pic, item);
                    holder.setOnClickListener(R.id.iv_pic, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time, because the row's bound position
                            // goes stale once earlier rows are removed. A row that is not laid out
                            // gives -1, which removePicture ignores.
                            removePicture(holder.getAdapterPosition());
                        }
                    });
                }
            };
        }
        return picAdapter;
    }

    @Override
    public void addPicture(String path) {
        // Empty paths and a full list are dropped without notice. Without a view nothing changes,
        // so the list and the shown rows stay in step.
        if (StringUtils.isEmpty(path) || pics.size() >= MAX_PICS || getView() == null) {
            return;
        }
        pics.add(path);
        getView().onItemInserted(pics.size() - 1);
        getView().setAddButtonVisible(pics.size() < MAX_PICS);
    }

    @Override
    public void addPictures(List<String> paths) {
        if (getView() == null) {
            return;
        }
        // Paths past the cap are skipped, so the notified range counts only the added ones. For
        // example, with 3 held and 2 given, start is 3 and the range is 1 row.
        int start = pics.size();
        for (String path : paths) {
            if (pics.size() < MAX_PICS) {
                pics.add(path);
            }
        }
        getView().onItemRangeInserted(start, pics.size() - start);
        getView().setAddButtonVisible(pics.size() < MAX_PICS);
    }

    private void removePicture(int position) {
        if (position < 0 || position >= pics.size() || getView() == null) {
            return;
        }
        pics.remove(position);
        getView().onItemRemoved(position);
        // After a removal the list is below the cap, so the add button can show again.
        getView().setAddButtonVisible(true);
    }

    @Override
    public void submit(final String content, final String contact) {
        if (pics.isEmpty()) {
            // With no pictures nothing is uploaded, and the picture field is sent as an empty
            // string.
            send(content, "", contact);
            return;
        }
        final List<String> urls = new ArrayList<>();
        // A copy is passed, so the adapter's own list is not handed to the uploader.
        OssUploader.getInstance().uploadFiles(activity, new ArrayList<>(pics), "miliao/pic/", new ImageUploadCallback() {
            @Override
            public void onSuccess(String url) {
                // Each uploaded file's address is gathered here for the single send in onComplete.
                urls.add(url);
            }

            @Override
            public void onComplete() {
                // The addresses go as one comma-joined string, for example "a,b" for two pictures.
                send(content, TextUtils.join(",", urls), contact);
            }

            @Override
            public void onFailure() {
                // If the upload fails, no feedback request is sent. Only the dialog is closed and
                // the retry message shown.
                if (getView() != null) {
                    getView().dismissLoadingDialog();
                    getView().showToast("图片上传失败，请重试");
                }
            }
        });
    }

    /**
     * Sends the feedback for the current user. On success the page closes, on failure the server's
     * message is shown, and onFinish closes the loading dialog.
     */
    private void send(String content, String picUrl, String contact) {
        ApiRequests.submitFeedback(UserManager.getInstance().getUserId(), content, picUrl, contact, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                if (getView() != null) {
                    getView().showToast("提交成功");
                    getView().closePage();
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
                    getView().dismissLoadingDialog();
                }
            }
        });
    }
}
