/*
 * Runs a four-step verification flow: introduction, photo upload, voice recording and selfie. Each
 * step is a child view, and showStep makes one of them visible at a time and updates the progress
 * view. The back icon and the back key both move one step back, or close the screen from the first
 * step. Photos come from a gallery picker (request code 0) or the camera (request code 1); both
 * are compressed first. The boolean selfieMode decides whether a result goes to the upload step or
 * the selfie step. Submission requires a selfie that has finished uploading. It then posts the
 * uploaded image list, voice URL and selfie URL, and closes on success.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ActionCallback;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.base.WCBaseActivity;
import com.gartatix.ml.callback.PostCallback;
import com.briveno.util.ImageCompressor;
import com.briveno.util.PermissionHelper;
import com.gartatix.ml.util.pictureselect.MultiImageSelectorActivity;
import com.gartatix.ml.util.pictureselect.PictureSelector2;
import com.gartatix.ml.view.certification.CertificationIntroductionView;
import com.gartatix.ml.view.certification.CertificationPostImgView;
import com.gartatix.ml.view.certification.CertificationProgressView;
import com.gartatix.ml.view.certification.CertificationRecordView;
import com.gartatix.ml.view.certification.CertificationSelfieView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 用户认证
 */
public class CertificationActivity extends WCBaseActivity {

    @BindView(R.id.fl_certification)
    FrameLayout flCertification;
    @BindView(R.id.progress)
    CertificationProgressView progress;
    @BindView(R.id.view_introduction)
    CertificationIntroductionView viewIntroduction;
    @BindView(R.id.view_post_img)
    CertificationPostImgView viewPostImg;
    @BindView(R.id.view_record)
    CertificationRecordView viewRecord;
    @BindView(R.id.view_selfie)
    CertificationSelfieView viewSelfie;

    /**
     * Set before each camera or permission request. It decides whether a granted permission opens
     * the camera or the gallery picker, and whether a camera photo goes to the selfie view or the
     * upload view.
     */
    boolean selfieMode = false;

    /**
     * The index in this list is the step number: 0 introduction, 1 photo upload, 2 recording, 3
     * selfie.
     */
    private List<View> views = new ArrayList<>();

    /**
     * Snapshot of the upload view's images taken when an upload starts; it is put back into that
     * view when the upload finishes.
     */
    private List<String> postImgPaths = new ArrayList<>();
    /**
     * Replaced by the list handed to onUploadFinish and sent as the image list on submission; it
     * stays empty until an upload finishes.
     */
    private List<String> selfieImgPaths = new ArrayList<>();

    /**
     * -1 means no step has been shown yet, so the first showStep(0) is not skipped by the
     * same-step check.
     */
    private int step = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and the back-icon click to this activity.
        ButterKnife.bind(this);
    }

    public static void start(Activity mActivity) {
        // A null caller is ignored instead of failing.
        if (mActivity == null) {
            return;
        }
        mActivity.startActivity(new Intent(mActivity, CertificationActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    public void initView() {

        // Pads the container by the status bar height so the content starts below the status bar.
        flCertification.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        ImmersionBar.with(this).statusBarColor(R.color.red4).init();

        // The step views must be registered before showStep, which works only through this list.
        addStepViews();
        showStep(0);

        viewIntroduction.setonCertificationStart(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStep(1);
            }
        });

        viewPostImg.init(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears selfieMode so that, once permission is granted, the gallery picker opens
                // for the upload step.
                selfieMode = false;
                PermissionHelper.requestCameraStorage(CertificationActivity.this);
            }
        }, new PostCallback() {

            @Override
            public void onUploadStart() {
                // Copies the current images before the upload begins so they can be restored in
                // onUploadFinish.
                postImgPaths.clear();
                postImgPaths.addAll(viewPostImg.getImgData());
                showLoading();
            }

            @Override
            public void onUploadFinish(List<String> imgs) {
                selfieImgPaths = imgs;
                hideLoading();
                // Puts the snapshot taken at upload start back into the upload view.
                viewPostImg.setNewData(postImgPaths);
            }

            @Override
            public void onImageUploaded() {
                hideLoading();
                // A finished image upload moves the flow on to the recording step.
                showStep(2);
            }
        });


        viewRecord.bindNextListener(CertificationActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = viewRecord.getVoicefilePath();
                // Moves to the selfie step only if a recording exists and its upload has produced
                // a URL; each missing part gets its own toast.
                if (TextUtils.isEmpty(path)) {
                    showToast("请录制语音");
                    return;
                } else {

                    String url = viewRecord.getVoiceUrl();
                    if (TextUtils.isEmpty(url)) {
                        showToast("请等待上传语音");
                        return;
                    } else {
                        showStep(3);
                    }
                }
            }
        });


        viewSelfie.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set so the camera result and the permission grant are routed to the selfie view.
                selfieMode = true;

                // If permissions are already held the camera opens directly. Otherwise request
                // code 100 leads to onCameraPermissionGranted once permission is granted.
                if (PermissionHelper.isCameraAvailable()) {
                    PictureSelector2.openCamera(CertificationActivity.this);
                } else {
                    PermissionHelper.requestCameraStorage(CertificationActivity.this);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitCertification();
            }
        });
    }

    @OnClick(R.id.iv_chat_back)
    public void onViewClicked() {
        stepBack();
    }

    private void stepBack() {
        // Closes the screen on step 0 or before any step; otherwise it goes back one step, e.g.
        // from 2 to 1.
        if (step == -1 || step == 0) {
            finish();
        } else {
            showStep(step - 1);
        }
    }

    private void addStepViews() {
        // The order of these calls fixes the step numbers used by showStep and stepBack.
        views.add(viewIntroduction);
        views.add(viewPostImg);
        views.add(viewRecord);
        views.add(viewSelfie);
    }


    public void showStep(int newStep) {
        // Asking for the current step does nothing, not even a progress update.
        if (step == newStep) {
            return;
        }

        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            // Shows the view whose index matches and hides only the others that are visible; a
            // step outside 0 to 3 hides all of them but still updates progress and step.
            if (newStep == i) {
                v.setVisibility(View.VISIBLE);
            } else if (v.getVisibility() == View.VISIBLE) {
                v.setVisibility(View.GONE);
            }
        }
        progress.setCurrentStep(newStep);
        step = newStep;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen then calls the method annotated with @PermissionSuccess for the matching
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void onCameraPermissionGranted() {
        // In selfie mode the camera opens; otherwise the gallery picker allows the free slots out
        // of four, e.g. 1 image already present leaves up to 3.
        if (selfieMode) {
            PictureSelector2.openCamera(CertificationActivity.this);
            return;
        }
        startImageSelector(4 - viewPostImg.getImgData().size(), 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {


            switch (requestCode) {
                case 0: {
                    // Result of startImageSelector: the picked paths arrive under "select_result",
                    // are compressed, and are put at the front of the upload view's images.
                    ArrayList<String> select_result = data.getStringArrayListExtra("select_result");
                    ImageCompressor.getInstance().compressList(select_result, new ImageCompressor.CompressCallback() {
                        @Override
                        public void onSuccess(List<String> data) {

                            // unbind sets this field to null, so the update is skipped if that has
                            // happened by the time compression reports back.
                            if (viewPostImg != null) {
                                viewPostImg.prependImgData(data);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    });
                    break;
                }
                case 1: {
                    // The camera photo's path is read from default shared preferences under this
                    // key; if no path is stored, nothing happens.
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                    String photoPath = sharedPref.getString("pl.aprilapps.easyphotopicker.last_photo", null);
                    if (!TextUtils.isEmpty(photoPath)) {
                        ImageCompressor.getInstance().compress(photoPath, new ImageCompressor.CompressErrorListener() {
                            @Override
                            public void onSuccess(File file) {
                                String path = file.getPath();


                                // selfieMode, set when the camera was opened, decides which view
                                // receives the compressed photo.
                                if (selfieMode) {
                                    viewSelfie.showImg(path);
                                } else {
                                    if (viewPostImg != null) {
                                        viewPostImg.prependImg(path);
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            }
        }
    }

    private void submitCertification() {
        String imgPath = viewSelfie.getImgPath();
        // Submission needs both a selfie file and its finished upload URL; each missing part gets
        // its own toast.
        if (TextUtils.isEmpty(imgPath)) {
            showToast("请上传自拍照");
            return;
        } else {
            String selfUrl = viewSelfie.getImgUrl();
            if (TextUtils.isEmpty(selfUrl)) {
                showToast("请等待自拍照上传");
                return;
            } else {
                String voiceUrl = viewRecord.getVoiceUrl();
                // Sends the list saved in onUploadFinish along with the voice and selfie URLs; the
                // screen closes only when the result is true.
                ApiClient.postCertification(selfieImgPaths, voiceUrl, selfUrl, new ActionCallback() {
                    @Override
                    public void onResult(boolean result, int action) {
                        if (result) {
                            showToast("上传认证完成");
                            finish();
                        }
                    }
                });
            }
        }
    }

    private void startImageSelector(int maxNum, int mode) {
        // Started with request code 0, which onActivityResult handles as a gallery pick.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", false);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", maxNum);
        // 选择模式
        intent.putExtra("select_count_mode", mode);
        startActivityForResult(intent, 0);
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // The back key follows the same step-back path as the back icon instead of closing the
        // screen directly.
        stepBack();
        return true;
    }
}
