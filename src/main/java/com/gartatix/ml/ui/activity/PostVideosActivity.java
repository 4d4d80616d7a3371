/*
 * The path runs from a tap on the cover, through a storage permission request, to CertifyHelper's
 * video picker. onActivityResult keeps the picked path together with a saved thumbnail file, and
 * publish checks both before passing the two paths and the trimmed description to the presenter.
 * videoPath and coverPath stay empty until a pick succeeds and are always set together.
 * onPublishSuccess closes the screen.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briveno.util.ImageLoader;
import com.briveno.util.PermissionHelper;
import com.gartatix.ml.R;
import com.gartatix.ml.contract.PublishContract;
import com.gartatix.ml.media.CertifyHelper;
import com.gartatix.ml.presenter.MediaUploadPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.AppConstants;
import com.gartatix.ml.util.FileUtils;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Publishes one video of at most 50 MB to the user's video list: pick it (its cover is taken from
 * the video), describe it, and MediaUploadPresenter uploads both and submits the post.
 */
public class PostVideosActivity extends MVPBaseActivity implements PublishContract.View {

    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.iv_cover)
    ImageView ivCover;

    private MediaUploadPresenter presenter;
    /**
     * An empty string means that no video has been picked yet; publish checks for it.
     */
    private String videoPath = "";
    private String coverPath = "";

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PostVideosActivity.class));
    }

    @Override
    protected BasePresenter createPresenter() {
        // Kept with its concrete type so that publish can call uploadMedia.
        presenter = new MediaUploadPresenter(this);
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_videos;
    }

    @OnClick({R.id.iv_back, R.id.iv_cover, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_cover:
                // On a grant PermissionGen calls pickVideo; this class has no @PermissionFail
                // handler, so a refusal does nothing here.
                PermissionHelper.requestStorage(this);
                break;
            case R.id.tv_publish:
                publish();
                break;
        }
    }

    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_STORAGE)
    public void pickVideo() {
        CertifyHelper.getInstance().pickVideo(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result goes to the base class first and then to PermissionGen, which dispatches to
        // the annotated method.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The picked video's cover is its first frame, saved as a file so that it can be uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result of the video request that carries data continues.
        if (requestCode != CertifyHelper.REQUEST_VIDEO || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The returned content uri is turned into a file path, which the thumbnail call and the
        // size check both need.
        String path = ImageLoader.getPath(this, data.getData());
        // This is null when the file cannot be decoded as a video, which the check below catches.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        // The name starts with the current time in milliseconds, giving a path like IMAGE_DIR +
        // "<millis>my_video.jpeg", so every pick writes a new file.
        String cover = AppConstants.IMAGE_DIR + System.currentTimeMillis() + "my_video.jpeg";
        // On failure the fields stay untouched, so an earlier successful pick is still the one
        // that publish would use.
        if (bitmap == null || !ImageLoader.saveBitmap(bitmap, cover)) {
            showToast("视频读取失败，请重新选择");
            return;
        }
        videoPath = path;
        coverPath = cover;
        ivCover.setImageBitmap(bitmap);
    }

    private void publish() {
        if (TextUtils.isEmpty(videoPath)) {
            showToast("请选择视频");
            return;
        }
        // The size is compared against 50, the limit named in the message; a larger file stops
        // here, before the loading dialog appears.
        if (FileUtils.getFileSize(videoPath, 3) > 50) {
            showToast("视频超过50M，请重新选择");
            return;
        }
        showLoadingDialog("上传中");
        // The description is trimmed and may be empty; only the video is required.
        presenter.uploadMedia(coverPath, videoPath, etDesc.getText().toString().trim());
    }

    @Override
    public void onPublishSuccess() {
        finish();
    }
}
