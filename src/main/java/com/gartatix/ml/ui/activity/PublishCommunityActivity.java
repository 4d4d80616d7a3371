/*
 * Lets the user compose a community post of text plus either up to nine images or one video,
 * uploads the media, then submits the post. The grid adapter's list always ends with a null entry,
 * which it draws as the add tile. Picked images are compressed and inserted before that entry,
 * while a picked video replaces the whole list with its cover followed by the null. Publishing
 * uploads the media first and only then calls the post API with the returned URLs. A successful
 * post broadcasts a DragDropEvent and closes the screen. Media picking waits for the storage
 * permission, whose grant arrives through PermissionGen.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.media.CertifyHelper;
import com.briveno.util.ImageCompressor;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.media.MediaUploader;
import com.gartatix.ml.media.OssUploader;
import com.gartatix.ml.event.DragDropEvent;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.gartatix.ml.callback.VideoUploadCallback;
import com.gartatix.ml.util.AppConstants;
import com.gartatix.ml.util.FileUtils;
import com.briveno.util.PermissionHelper;
import com.briveno.util.StringUtils;
import com.gartatix.ml.util.pictureselect.PictureSelector2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

/**
 * The isVideo extra fixes the mode for the screen's whole life: it sets the add icon, the
 * adapter's limit, which picker opens after the permission is granted and which publish path runs.
 */
public class PublishCommunityActivity extends WCBaseActivity {

    /**
     * Intent extra key written by start and read back in initView.
     */
    static final String EXTRA_IS_VIDEO = "isVideo";

    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.et_input_content)
    EditText etInputContent;
    @BindView(R.id.rcy_add_img)
    RecyclerView rcyAddImg;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    /**
     * Created in initView; its data list doubles as the media selection that both publish paths
     * read.
     */
    private ImageAdapter imageAdapter;
    private boolean isVideo;

    /**
     * Local path of the picked video, empty until a video is chosen and reset to empty if its
     * cover cannot be saved; publishVideo refuses to upload while it is empty.
     */
    String videoPath = "";
    /**
     * Local path of the JPEG thumbnail saved for the video, uploaded as the cover together with
     * it.
     */
    String coverPath = "";

    /**
     * Collects the remote URLs reported by the image uploader; cleared at the start of every image
     * publish so a retry does not resend earlier URLs.
     */
    private List<String> uploadedUrls = new ArrayList<>();

    /**
     * Opens the screen in video mode when isVideo is true, otherwise in image mode.
     */
    public static void start(Activity activity, boolean isVideo) {
        Intent intent = new Intent(activity, PublishCommunityActivity.class);
        intent.putExtra(EXTRA_IS_VIDEO, isVideo);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_community;
    }

    @Override
    public void initView() {
        isVideo = getBooleanParam(EXTRA_IS_VIDEO);
        // The grid stays hidden until storage access is granted; until then the large iv_add
        // button is the only way to add media.
        rcyAddImg.setVisibility(View.GONE);
        ivAdd.setImageResource(isVideo ? R.mipmap.publish_video : R.mipmap.publish_img);
        rcyAddImg.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        // Seeds the list with the single null entry that the adapter draws as the add tile, so an
        // empty selection still shows one tile.
        List<String> img = new ArrayList<>();
        img.add(null);
        imageAdapter = new ImageAdapter(isVideo, img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add tile and the large button both lead to the same permission request, and
                // from there to onStoragePermissionGranted.
                PermissionHelper.requestStorage(PublishCommunityActivity.this);
            }
        });
        rcyAddImg.setAdapter(imageAdapter);
    }

    @OnClick({R.id.iv_back, R.id.tv_publish, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                toggleSoftInput(etInputContent);
                finish();
                break;
            case R.id.tv_publish:
                // The text is trimmed, so input made only of spaces counts as empty and nothing is
                // uploaded.
                String content = etInputContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容");
                } else {
                    if (isVideo) {
                        publishVideo(content);
                    } else {
                        publishImages(content);
                    }
                }
                break;
            case R.id.iv_add:
                PermissionHelper.requestStorage(this);
                break;
        }
    }

    /**
     * Runs only after the storage permission request with code 103 is granted. It swaps the large
     * add button for the grid, then picks a video or opens the picture selector for
     * images.
     */
    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_STORAGE)
    public void onStoragePermissionGranted() {
        rcyAddImg.setVisibility(View.VISIBLE);
        ivAdd.setVisibility(View.GONE);
        if (isVideo) {
            CertifyHelper.getInstance().pickVideo(this);
        } else {
            if (imageAdapter != null) {
                // The list holds the images plus one trailing null, so size - 1 is the image count
                // and the picker is asked for the rest of the nine; for example, three images give
                // size 4 and 9 - 3 = 6 more.
                PictureSelector2.open(this, 9 - (imageAdapter.getData().size() - 1), 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionGen, which invokes the @PermissionSuccess method once
        // storage is granted.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns without touching the selection.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CertifyHelper.REQUEST_VIDEO) {
                // Uri of the picked video
                Uri selectedImageUri = data.getData();
                // Resolve the video's file path
                videoPath = ImageLoader.getPath(PublishCommunityActivity.this, selectedImageUri);
                // The mini thumbnail of the local video becomes the cover; it is written to a
                // timestamped file under AppConstants.IMAGE_DIR so successive picks do not share
                // one file.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
                coverPath = AppConstants.IMAGE_DIR + System.currentTimeMillis() + "my_video.jpeg";
                boolean save = ImageLoader.saveBitmap(bitmap, coverPath);
                // If the cover cannot be written, both paths are cleared, so publishVideo reports
                // that no video is chosen rather than uploading without a cover.
                if (!save) {
                    showToast("意外");
                    videoPath = "";
                    coverPath = "";
                    return;
                }
                if (TextUtils.isEmpty(coverPath)) return;
                // The cover and a trailing null replace the grid; the add tile after the one
                // allowed video stays hidden.
                List<String> list = new ArrayList<>();
                list.add(coverPath);
                list.add(null);
                addImages(list);
            } else if (requestCode == 0) {
                // The multi-select picture result
                List<String> pathList = data.getStringArrayListExtra("select_result");
                // A missing or empty selection leaves the grid unchanged.
                if (pathList == null || pathList.size() == 0) return;
                // Picked images go through ImageCompressor before they reach the grid. On failure
                // nothing is inserted.
                ImageCompressor.getInstance().compressList(pathList, new ImageCompressor.CompressCallback() {
                    @Override
                    public void onSuccess(List<String> pathList) {
                        insertImages(pathList);
                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
            } else if (requestCode == 1) {
                // Individual pictures results
                String lastPhotoPath = PreferenceManager.getDefaultSharedPreferences(this).getString("pl.aprilapps.easyphotopicker.last_photo", null);
                // The single-photo result is read from a shared preference entry rather than from
                // the Intent; when that entry is absent, nothing is added.
                if (!TextUtils.isEmpty(lastPhotoPath)) {
                    ImageCompressor.getInstance().compress(lastPhotoPath, new ImageCompressor.CompressErrorListener() {
                        @Override
                        public void onSuccess(File file) {
                            List<String> list = new ArrayList<String>();
                            list.add(file.getPath());
                            // The compressed file goes in front of the existing images, keeping
                            // the add tile last.
                            insertImages(list);
                        }
                    });
                }
            }
        }
    }

    // 视频发布：上传封面和视频后提交
    private void publishVideo(final String content) {
        if (imageAdapter != null && imageAdapter.getData() != null) {
            // A picked video leaves the list as the cover followed by the null add entry, so fewer
            // than two entries means no video is in the grid even if videoPath is set.
            if (StringUtils.isEmpty(videoPath) || imageAdapter.getData().size() < 2) {
                showToast("请选择视频");

            } else {
                // The size check runs before the loading dialog, so a file is rejected without any
                // upload when the value FileUtils.getFileSize returns for argument 3 exceeds 50.
                if (FileUtils.getFileSize(videoPath, 3) > 50) {
                    showToast("视频超过50M，请重新选择");
                    return;
                }
                showLoadingDialog("上传中");
                // Cover and video are uploaded in one call; only onSuccess continues to the post
                // step, carrying both remote URLs, while onFailure and onError just close the
                // loading dialog.
                MediaUploader.getInstance(PublishCommunityActivity.this).uploadVideoWithCover(PublishCommunityActivity.this, coverPath, videoPath, new VideoUploadCallback() {
                    @Override
                    public void onSuccess(String videoUrl, String coverUrl) {
                        publishVideoWithCover(content, videoUrl, coverUrl);
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                    }

                    @Override
                    public void onError() {
                        hideLoading();
                    }
                });
            }
        }
    }

    // 图片及文字发布：上传图片后提交
    private void publishImages(final String content) {
        if (imageAdapter != null && content != null && uploadedUrls != null) {
            uploadedUrls.clear();
            // Works on a copy, so dropping the null add entry does not change what the adapter
            // shows.
            List<String> paths = new ArrayList<>(imageAdapter.getData());
            // Fewer than two entries means the list holds only the add tile.
            if (paths.size() < 2) {
                showToast("请添加图片");
            } else {
                // Strips the add tile's null entry so that only real file paths are handed to the
                // uploader.
                for (int i = 0; i < paths.size(); i++) {
                    if (TextUtils.isEmpty(paths.get(i))) {
                        paths.remove(i);
                    }
                }
                showLoadingDialog("上传中");
                // Each URL the uploader reports through onSuccess is collected; onComplete then
                // hides the dialog and posts the text with the URLs gathered so far, passing no
                // video URL.
                OssUploader.getInstance().uploadFiles(this, paths, "miliao/pic/", new ImageUploadCallback() {
                    @Override
                    public void onSuccess(String s) {
                        if (TextUtils.isEmpty(s)) return;
                        uploadedUrls.add(s);
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        publishPost(content, uploadedUrls, null);
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                    }
                });
            }
        }
    }

    /**
     * Sends an image post; on success it shows a toast, posts DragDropEvent(true) on the default
     * EventBus and finishes, and on failure it leaves the screen open for another try.
     */
    public void publishPost(String content, List<String> picUrls, String videoUrl) {
        ApiClient.publishPost(content, picUrls, videoUrl, new ActionCallback() {
            @Override
            public void onResult(boolean success, int code) {
                if (success) {
                    showToast("发布成功");
                    DragDropEvent dragDropEvent = new DragDropEvent(true);
                    EventBus.getDefault().post(dragDropEvent);
                    finish();
                }
            }
        });
    }

    // 插入到第一个
    public void insertImages(List<String> list) {
        // Prepending at index 0 keeps the null add entry at the end, and the full refresh rebinds
        // every row so the positions captured by delete listeners and by the maxCount check follow
        // the new order.
        if (list == null || imageAdapter == null) return;
        imageAdapter.addData(0, list);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the whole list; the video path uses this so at most one cover is ever shown.
     */
    public void addImages(List<String> list) {
        if (list == null || imageAdapter == null) return;
        imageAdapter.setNewData(list);
    }

    /**
     * Second step of a video post: loads the uploaded cover back through Glide as a bitmap to
     * learn its width and height, reads the duration from the local file, then calls the video
     * post API.
     */
    private void publishVideoWithCover(final String content, final String videoUrl, final String coverUrl) {
        // Skips the image load once the activity is finishing, since Glide.with ties the request
        // to this activity's lifecycle.
        if (isFinishing()) return;
        Glide.with(this).load(coverUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The duration comes from the local videoPath, not from the uploaded URL, so the
                // file must still exist at that path.
                final String videoDuration = String.valueOf(getVideoDuration(videoPath));
                final String width = String.valueOf(resource.getWidth());
                final String height = String.valueOf(resource.getHeight());
                ApiClient.publishVideo(content, videoUrl, coverUrl, videoDuration, width, height, new ActionCallback() {
                    @Override
                    public void onResult(boolean success, int code) {
                        if (success) {
                            showToast("发布成功");
                            DragDropEvent dragDropEvent = new DragDropEvent(true);
                            EventBus.getDefault().post(dragDropEvent);
                            finish();
                        } else {
                            hideLoading();
                        }
                    }
                });
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // If the cover cannot be loaded back, nothing is posted and only the dialog is
                // closed.
                hideLoading();
            }
        });
    }

    /**
     * Returns the length in whole seconds: MediaPlayer reports milliseconds and integer division
     * truncates, so 12,750 ms gives 12. The player is released after it is read.
     */
    public int getVideoDuration(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int duration = mediaPlayer.getDuration() / 1000;
        mediaPlayer.release();
        return duration;
    }

    @Override
    protected void onStop() {
        super.onStop();
        toggleSoftInput(etInputContent);
    }

    /**
     * Grid adapter for the selected media: a null or empty string is drawn as the add tile, and
     * any other string as a thumbnail with a delete button.
     */
    public static class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private View.OnClickListener clickListener;
        private int maxCount;

        /**
         * maxCount is 1 in video mode and 9 in image mode; convert hides whatever item sits at
         * that index.
         */
        public ImageAdapter(boolean isVideo, @Nullable List<String> data, View.OnClickListener onAddPhotoListener) {
            super(R.layout.layout_img2, data);
            this.clickListener = onAddPhotoListener;
            this.maxCount = isVideo ? 1 : 9;
        }

        @Override
        protected void convert(final BaseViewHolder holder, String s) {
            // The position is captured at bind time, so the delete listener removes the index this
            // row had when it was last bound; the size check stops a stale index from going past
            // the end of the list.
            final int position = holder.getAdapterPosition();
            View llAddView = holder.getView(R.id.fl_add_img);
            View flShowView = holder.getView(R.id.fl_show_img);
            if (TextUtils.isEmpty(s)) {
                flShowView.setVisibility(View.GONE);
                llAddView.setVisibility(View.VISIBLE);
                llAddView.setOnClickListener(clickListener);
            } else {
                flShowView.setVisibility(View.VISIBLE);
                llAddView.setVisibility(View.GONE);
                ImageView ivShow = (ImageView) holder.getView(R.id.iv_show_img);
                ImageLoader.loadImage(ivShow.getContext(), s, ivShow);
                holder.getView(R.id.iv_delete_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position < getData().size()) remove(position);
                    }
                });
            }
            // hide the item once the maximum count is reached
            boolean gone = position == maxCount;
            // Because the add tile is always last, it reaches index maxCount only when the limit
            // is full (nine images, or the video cover), and it is hidden at that point.
            holder.getView(R.id.fl_certification_parent).setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

}
