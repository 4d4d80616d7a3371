/*
 * Collects a feedback text, an optional phone number and up to two compressed images, then hands
 * them to FeedbackPresenter for sending. Images come back from the gallery (request 0) or the
 * camera (request 1) through onActivityResult. They are compressed, added to the presenter's image
 * list and shown by the inner three-column grid adapter, whose last cell is an add button. A
 * submit with no images sends the shared feedbackBean at once; otherwise the presenter uploads
 * first and onUploadResult then submits the same bean. onSubmitResult reports the final outcome,
 * and the submit button stays disabled from the click until one of these callbacks re-enables it.
 */
package com.gartatix.ml.mm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.briveno.contract.FeedbackContract;
import com.briveno.bean.FeedbackBean;
import com.briveno.present.BasePresenter;
import com.briveno.present.FeedbackPresenter;
import com.briveno.ui.common.BaseMVCActivity;
import com.briveno.util.ImageCompressor;
import com.briveno.util.ImageLoader;
import com.briveno.util.PermissionHelper;
import com.briveno.util.StringUtils;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.R;
import com.gartatix.ml.util.pictureselect.PictureSelector2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 反馈功能
 */
public class FeedbackActivity extends BaseMVCActivity implements FeedbackContract.View {
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.refresh_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Holds the outcome of the last image upload; it is written and read only inside
     * onUploadResult.
     */
    private boolean submitting;

    @Override
    public BasePresenter createPresenter() {
        // Returns the same lazily created instance as getPresenter, so the base class and this
        // activity share one presenter and one image list.
        return getPresenter();
    }

    @Override
    public void onSubmitResult(boolean result) {
        // On success the screen closes; on failure the label goes back to its idle text so the
        // user can tap again.
        if (result) {
            ToastUtil.show(this, "发表成功！");
            finish();
        } else {
            tv_submit.setText("发表");
            ToastUtil.show(this, "发表失败！");
        }
        //设置按钮为可点击状态
        tv_submit.setEnabled(true);
    }

    @Override
    public void onUploadResult(boolean success) {
        submitting = success;
        if (submitting) {
            // feedbackBean already carries the description and phone filled in by the click
            // handler before the upload started.
            getPresenter().submit(feedbackBean);
        } else {
            tv_submit.setEnabled(true);
            tv_submit.setText("发表");
        }
    }

    /**
     * Launches the screen without extras; all input is gathered on the screen itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        immersionBar.titleBar(R.id.v_bar).statusBarDarkFont(true).init();
    }

    @Override
    public void showError(String message) {
    }

    FeedbackImageAdapter adapter;
    FeedbackPresenter presenter;

    /**
     * Created on first use; every image read and write in this class goes through here, so the
     * grid and the submit logic see the same list.
     */
    public FeedbackPresenter getPresenter() {
        if (presenter == null) {
            presenter = new FeedbackPresenter();
        }
        return presenter;
    }

    @Override
    public void initViews() {
        adapter = new FeedbackImageAdapter();
        tv_title.setText("意见反馈");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method annotated with
        // @PermissionSuccess or @PermissionFail for the matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void openPhotoPicker() {
        int maxPhoto = 2;
        // Limits the picker to the remaining slots: with one image already added, 2 - 1 = 1 more
        // may be chosen.
        PictureSelector2.open(this, maxPhoto - getPresenter().getImages().size(),
                1);
    }

    @PermissionFail(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void onPermissionDenied() {
        PermissionHelper.showPermissionDeniedDialog(this, PermissionHelper.REQUEST_CAMERA_STORAGE);
    }

    /**
     * One bean is reused across attempts; each submit click overwrites its description and phone
     * before anything is sent.
     */
    private FeedbackBean feedbackBean = new FeedbackBean();

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                String content = et_content.getEditableText().toString();
                // Empty text is rejected first, then anything under 12 characters, so an
                // 11-character message gets the minimum-length toast.
                if (StringUtils.isEmpty(content)) {
                    ToastUtil.show(this, "请输入内容！");
                    return;
                }
                if (content.length() < 12) {
                    ToastUtil.show(this, "最少要输入12个字哦！");
                    return;
                }
                // The phone number is taken as typed, with no format check, and may be empty.
                String phone = et_phone.getText().toString();
                feedbackBean.setDescription(content);
                feedbackBean.setPhoneNumber(phone);
                // Without images the bean is submitted directly; with images the presenter uploads
                // them and the result arrives in onUploadResult.
                if (getPresenter().getImages().size() == 0) {
                    getPresenter().submit(feedbackBean);
                } else {
                    getPresenter().uploadImagesAndSubmit(this);
                }
                // Disabling the button after dispatching blocks a second submit while the request
                // is in flight.
                tv_submit.setText("提交中");
                tv_submit.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored; request 0 returns a list of gallery paths, request 1 a
        // camera photo whose path is read from default shared preferences under a fixed key.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    ArrayList<String> strings = data.getStringArrayListExtra("select_result");
                    if (strings != null && strings.size() > 0) {
                        addImages(strings);
                    }
                    break;
                case 1:
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                    final String path = prefs.getString(
                            "pl.aprilapps.easyphotopicker.last_photo", null);
                    addPhotoFromCamera(path);
                    break;
            }
        }
    }

    private void addImages(ArrayList<String> strings) {
        // Each path is compressed; on success the resulting paths are appended to the presenter
        // list and the grid is refreshed, while on error nothing is added and a toast is shown.
        ImageCompressor.getInstance().compressList(strings, new ImageCompressor.CompressCallback() {
            @Override
            public void onSuccess(List<String> files) {
                getPresenter().addImages(files);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(FeedbackActivity.this, "添加图片失败！");
            }
        });
    }

    private void addPhotoFromCamera(String path) {
        {
            // A single camera photo follows the same route as gallery images: compress, append the
            // absolute path on success, toast on error.
            ImageCompressor.getInstance().compress(path, new ImageCompressor.CompressErrorListener() {
                @Override
                public void onSuccess(File file) {
                    getPresenter().addImage(file.getAbsolutePath());
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.show(FeedbackActivity.this, "添加图片失败！");
                }
            });
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_layout;
    }

    /**
     * Has no list of its own; it reads the presenter's image list on every count and bind.
     */
    class FeedbackImageAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            bindItemView(holder, position);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.upload_image_item, parent, false);
            int margin = 16;
            // Cell side is the screen width minus 16 dp margins on both sides, split into three
            // columns, with density truncated to an int first: a 1080 px screen at density 3 gives
            // (1080 - 96) / 3 = 328 px.
            itemWidth = (getResources().getDisplayMetrics().widthPixels - ((int) getResources().getDisplayMetrics().density) * margin * 2) / 3;
            return new BaseViewHolder(inflate);
        }

        int itemWidth;

        public void bindItemView(BaseViewHolder holder, final int position) {
            // The last position is the add cell; a tap is ignored once two images exist, otherwise
            // it requests camera and storage permission, and a grant leads to openPhotoPicker.
            if (position == getItemCount() - 1) {
                holder.setImageResource(R.id.iv_image, R.mipmap.add_theme_pic);
                holder.itemView.findViewById(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getPresenter().getImages().size() == 2) return;
                        PermissionHelper.requestCameraStorage(FeedbackActivity.this);
                    }
                });
            } else {
                // Recycled holders may still carry the add cell's listener, so image cells clear
                // it.
                holder.itemView.findViewById(R.id.iv_image).setOnClickListener(null);
                String url = getPresenter().getImages().get(position);
                ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_image);
                // Loads the image scaled to a square of the computed cell width.
                ImageLoader.loadImageResized(imageView.getContext(), url, itemWidth, itemWidth, imageView);
            }
        }

        @Override
        public int getItemCount() {
            // One extra slot for the add cell, so with no images the grid shows only that cell.
            return getPresenter().getImages().size() + 1;
        }
    }
}
