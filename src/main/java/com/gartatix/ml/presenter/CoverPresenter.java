/*
 * Manages a list of at most five cover pictures: it fetches them from the server, deletes one at a
 * time, and uploads local images through OssUploader before registering the results with the
 * server. Every request method changes the single covers list in place, and getAdapter wraps that
 * same list, so the view only has to be told which notification to run. After each change the add
 * view stays visible only while fewer than MAX_PICS covers exist. Clicks in the list are passed
 * out through OnPicActionListener rather than handled here.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.view.View;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.MyCoverBean;
import com.gartatix.ml.contract.CoverContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.briveno.util.JsonUtil;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.RecyclerViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CoverPresenter extends BasePresenter<CoverContract.CoverView> implements CoverContract.Presenter {
    /**
     * Upper limit on covers: each success callback hides the add view once covers.size() reaches
     * it. For example, 4 covers keep the add view visible and 5 hide it.
     */
    public static final int MAX_PICS = 5;
    /**
     * Shared with the adapter built in getAdapter, so it is cleared and refilled rather than
     * reassigned.
     */
    private List<MyCoverBean> covers = new ArrayList<>();
    private OnPicActionListener listener;
    private Activity activity;

    public CoverPresenter(Activity activity, CoverPresenter.OnPicActionListener listener) {
        this.activity = new WeakReference<>(activity).get();
        this.listener = listener;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadCovers(boolean force) {
        // On success the whole list is replaced by the server's result, and a full data change is
        // notified because any item may differ.
        ApiRequests.getCoverUrls(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                List<MyCoverBean> list = JsonUtil.fromJsonList(result, MyCoverBean.class);
                covers.clear();
                covers.addAll(list);
                if (getView() != null) {
                    getView().notifyDataChanged();
                    getView().setAddViewVisible(covers.size() < MAX_PICS);
                    getView().showContent();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFail(int code, String error) {
                // A failure only hides the loading state; the covers already held stay as they
                // were.
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public BaseRecyclerAdapter<MyCoverBean> getAdapter() {
        // Each row shows the cover image and is checked only when its state equals 2. The click
        // handlers read the entity or holder when clicked, not when bound.
        return new BaseRecyclerAdapter<MyCoverBean>(activity, R.layout.item_rv_cover, covers) {
            @Override
            protected void convert(final RecyclerViewHolder.ViewHolder holder, final MyCoverBean entity, int position) {
                holder.setImageUrl(R.id.iv_pic, entity.getCoverUrl());
                holder.setChecked(R.id.iv_check, entity.getState() == 2);
                holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // getAdapterPosition is read at click time, so after earlier removals
                            // it gives the row's current index rather than the one it was bound
                            // with.
                            listener.onDeleteClick(holder.getAdapterPosition());
                        }
                    }
                });

                holder.setOnClickListener(R.id.iv_pic, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPicClick(entity.getCoverUrl());
                        }
                    }
                });

            }
        };
    }

    @Override
    public void deleteCover(final int position) {
        // Out-of-range positions return at once, so a stale index cannot reach covers.get and
        // throw.
        if (position < 0 || position >= covers.size()) {
            return;
        }
        final MyCoverBean cover = covers.get(position);
        // The id is parsed as an int, so a non-numeric id throws NumberFormatException before any
        // request is sent.
        ApiRequests.deleteCoverUrl(Integer.parseInt(cover.getId()), new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                // The bean is looked up again because the list may have been reloaded or shifted
                // while the request ran. A cover bound at index 2 that has moved to 1 is removed
                // at 1, and one that is gone removes nothing.
                int index = covers.indexOf(cover);
                if (index >= 0) {
                    covers.remove(index);
                    getView().notifyItemRemoved(index);
                }
                getView().setAddViewVisible(covers.size() < MAX_PICS);
                getView().showToast("删除成功");
            }

            @Override
            public void onStart() {
                if (getView() == null) {
                    return;
                }
                // The dialog opened here is closed in onFinish, whether the delete succeeded or
                // failed.
                getView().showLoadingDialog("删除中");
            }

            @Override
            public void onFail(int code, String error) {
                if (getView() == null) {
                    return;
                }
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

    @Override
    public void uploadCovers(List<String> paths) {
        // Collects the result string of each file whose upload returns a non-empty value. The
        // collected strings go to saveCovers once the uploader reports completion.
        final List<String> uploaded = new ArrayList<>();
        OssUploader.getInstance().uploadFiles(activity, paths, "miliao/pic/", new ImageUploadCallback() {

                    @Override
                    public void onComplete() {
                        saveCovers(uploaded);
                    }

                    @Override
                    public void onFailure() {
                        // On upload failure this callback makes no save attempt; it only dismisses
                        // the dialog and shows a toast.
                        if(getView() != null) {
                            getView().dismissLoadingDialog();
                            getView().showToast("上传失败");
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (StringUtils.isNotEmpty(result)) {
                            uploaded.add(result);
                        }
                    }
                }
        );
    }

    @Override
    public void saveCovers(final List<String> uploaded) {
        // Joins the results with commas and no trailing separator, so [a, b, c] becomes "a,b,c".
        StringBuffer targetStrings = new StringBuffer();
        for (int i = 0; i < uploaded.size(); i++) {
            if (i == uploaded.size() - 1) {
                targetStrings.append(uploaded.get(i));
                break;
            }
            targetStrings.append(uploaded.get(i));
            targetStrings.append(",");
        }
        ApiRequests.addCoverUrls(targetStrings.toString(), new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                List<MyCoverBean> list = JsonUtil.fromJsonList(result, MyCoverBean.class);
                // New beans are appended instead of replacing the list, so covers already shown
                // stay. With 3 covers and 2 added, the size becomes 5 and the add view is hidden.
                covers.addAll(list);
                if (getView() != null) {
                    getView().notifyDataChanged();
                    getView().setAddViewVisible(covers.size() < MAX_PICS);
                    getView().showContent();
                }
                getView().showToast("保存成功");
            }

            @Override
            public void onFail(int code, String error) {
                if (getView() == null) {
                    return;
                }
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

    public List<MyCoverBean> getCovers() {
        return covers;
    }


    /**
     * Receives the adapter's clicks: the row's current index for delete, and the cover URL for a
     * tap on the picture.
     */
    public interface OnPicActionListener {
        void onDeleteClick(int position);

        void onPicClick(String path);
    }

}
