/*
 * Runs the selfie step: the caller's add listener goes on both the empty tile and the retake
 * control, and the caller passes the taken picture to showImg. showImg swaps to the picture view
 * and uploads the picture, and a sequence counter keeps only the newest picture's upload result.
 * getImgUrl stays null until that latest upload succeeds, and it remains null if the upload fails.
 */
package com.gartatix.ml.view.certification;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartatix.ml.R;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.media.OssUploader;

/**
 * 自拍认证
 */
public class CertificationSelfieView extends LinearLayout{

    private View addImgView;
    private View showImgView;
    private ImageView imgView;
    private View restartCameraView;
    private Button completeButton;

    public String getImgPath() {
        return imgPath;
    }

    private String imgPath;
    private String imgUrl;
    /**
     * Incremented once per upload; a callback whose captured value differs from it belongs to an
     * older picture.
     */
    private int uploadSeq;

    public String getImgUrl() {
        return imgUrl;
    }

    public CertificationSelfieView(Context context) {
        this(context, null);
    }

    public CertificationSelfieView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_certification_selfie_view, this);
        initViews();
    }

    private void initViews(){
            addImgView = findViewById(R.id.fl_add_img);
            showImgView = findViewById(R.id.fl_show_img);
            addImgView.setVisibility(VISIBLE);
            showImgView.setVisibility(GONE);
            imgView = findViewById(R.id.iv_show_img);
            restartCameraView = findViewById(R.id.ll_restart_camera);
            completeButton = findViewById(R.id.bt_certification_complete);
    }

    /**
     * The retake control shares addListener, so a retake runs the same capture path as the first
     * picture.
     */
    public void setClickListeners(OnClickListener addListener,OnClickListener completeListener){
        if(addImgView != null){
            addImgView.setOnClickListener(addListener);
        }
        if(restartCameraView != null){
            restartCameraView.setOnClickListener(addListener);
        }
        if(completeButton != null){
            completeButton.setOnClickListener(completeListener);
        }
    }

    /**
     * Shows the local picture and starts the upload at once. getImgPath changes immediately, while
     * getImgUrl is cleared and set again only after this picture's upload succeeds.
     */
    public void showImg(String path){

        imgPath = path;
        addImgView.setVisibility(GONE);
        showImgView.setVisibility(VISIBLE);
        ImageLoader.loadImage(imgView.getContext(), path, imgView);

        // 上传图片
        uploadImage(path);
    }

    private void uploadImage(String path){
        imgUrl = null;
        // If picture A gets 1 and a retake B gets 2, A's success arriving later sees 1 != 2 and is
        // dropped, leaving either B's URL or null.
        final int seq = ++uploadSeq;
        OssUploader.getInstance().uploadFile(getContext(), path, "miliao/audio/", new ImageUploadCallback() {
            @Override
            public void onSuccess(String url) {
                // Cleared on retake; only the latest picture's upload may set it.
                if (seq == uploadSeq) {
                    imgUrl = url;
                }
            }

            @Override
            public void onComplete() {

            }

            // A failed upload leaves imgUrl null, and nothing here retries it.
            @Override
            public void onFailure() {

            }
        });
    }
}
