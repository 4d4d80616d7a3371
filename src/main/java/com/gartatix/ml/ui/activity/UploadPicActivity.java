/*
 * Lets the user pick or shoot pictures, shows them in a three-column grid behind an add tile, and
 * uploads them after compression. UploadPicPresenter owns the picture list, the picture adapter
 * and the slider state. The activity forwards picker results to the presenter. The presenter calls
 * back through the view and listener methods to refresh the grid, show or hide the add tile, ask
 * for delete confirmation, preview a picture or report success. Submitting compresses the
 * presenter's pictures and hands the resulting paths to savePics. onUploadSuccess posts
 * PicUploadedEvent and closes the screen.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.contract.UploadPicContract;
import com.gartatix.ml.event.PicUploadedEvent;
import com.gartatix.ml.media.CertifyHelper;
import com.briveno.util.ImageCompressor;
import com.gartatix.ml.presenter.UploadPicPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.more.LoadMoreWrapperAdapter;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.gartatix.ml.util.pictureselect.PictureSelector2;
import com.briveno.util.PermissionHelper;
import com.gartatix.ml.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

public class UploadPicActivity extends MVPBaseActivity implements UploadPicContract.UploadPicView, UploadPicPresenter.UploadPicListener {


    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.layout_topbar_rl)
    RelativeLayout layoutTopbarRl;
    @BindView(R.id.rv_pics)
    RecyclerView rvPics;
    @BindView(R.id.iv_slider)
    ImageView ivSlider;
    private UploadPicPresenter presenter;
    private BaseRecyclerAdapter<String> picAdapter;
    private LoadMoreWrapperAdapter headerAdapter;
    private View addPicView;
    /**
     * True while addPicView is attached as the grid header. It starts true because initView adds
     * the header, and setAddPicVisible keeps it in step.
     */
    private boolean headerVisible = true;

    @Override
    protected BasePresenter createPresenter() {
        // The base class gets the same lazily built presenter the activity uses, so both share its
        // picture list and slider state.
        return getPresenter();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UploadPicActivity.class));
    }

    protected UploadPicPresenter getPresenter() {
        if (presenter == null) {
            // The activity is passed twice: as the contract view and as the upload listener.
            presenter = new UploadPicPresenter(this, this);
        }
        return presenter;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.reset()
                .titleBar(R.id.topbar)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        UserInfoBean userInfo = UserManager.getUserInfo();
        // For a user whose isHost is not 1, the slider starts in state 1 with the closed image;
        // otherwise it keeps the presenter's own starting state.
        if (userInfo != null && userInfo.getIsHost() != 1) {//未认证主播无法设置私照
            getPresenter().setSliderState(1);
            ivSlider.setImageResource(R.mipmap.slidebtn_close);
        }
    }

    @Override
    public void initView() {
        rvPics.setLayoutManager(new GridLayoutManager(this, 3));
        picAdapter = getPresenter().createPicAdapter();
        headerAdapter = new LoadMoreWrapperAdapter(picAdapter);
        // Inflated without a parent because the wrapper adapter, not a layout, attaches it as the
        // header.
        addPicView = LayoutInflater.from(this).inflate(R.layout.item_rv_privatepic_add, null);
        addPicView.findViewById(R.id.rl_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission result comes back through onRequestPermissionsResult, which
                // PermissionGen routes to openPhotoPicker on grant or to onPermissionDenied on
                // refusal.
                PermissionHelper.requestCameraStorage(UploadPicActivity.this);
            }
        });
        headerAdapter.addHeaderView(addPicView);
        rvPics.setAdapter(headerAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before data is touched.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 0:
                // Request code 0 carries a list of chosen paths; a missing or empty list adds
                // nothing.
                ArrayList<String> pics = data.getStringArrayListExtra("select_result");
                if (pics != null && pics.size() > 0) {
                    getPresenter().addPics(pics);
                }
                break;
            case 1:
                // Request code 1 carries no data. The path is read from the default shared
                // preferences under the last-photo key and is null if that key was never written.
                String picUri = PreferenceManager.getDefaultSharedPreferences(this).getString("pl.aprilapps.easyphotopicker.last_photo", null);
                getPresenter().addPic(picUri);
                break;
        }
    }

    private void uploadPics() {//先上传图片，成功后交给 presenter 保存返回的地址
        // Nothing is uploaded without at least one picture; a null or empty list only shows a
        // toast.
        if (getPresenter().getPics() != null && getPresenter().getPics().size() > 0) {
            showLoadingDialog("上传中");
            ImageCompressor.getInstance().compressList(getPresenter().getPics(), new ImageCompressor.CompressCallback() {
                @Override
                public void onSuccess(List<String> imageUrls) {
                    // On success the compressed paths are handed to the presenter to save; here
                    // only the error branch closes the loading dialog.
                    getPresenter().savePics(imageUrls);
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoadingDialog();
                    showToast("保存失败");
                }
            });
        } else {
            showToast("请添加图片");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void openPhotoPicker() {
        // Caps the picker at the free slots: with 4 pictures already chosen, it allows MAX_PICS
        // minus 4 more.
        PictureSelector2.open(this, UploadPicPresenter.MAX_PICS - getPresenter().getPics().size(), 1);
    }

    /**
     * 权限申请被拒绝
     */
    @PermissionFail(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void onPermissionDenied() {
        PermissionHelper.showPermissionDeniedDialog(this, PermissionHelper.REQUEST_CAMERA_STORAGE);
    }

    @Override
    public void refreshPics() {
        // These notifications go to picAdapter, so positions are indexes in picAdapter's own list.
        picAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPicRemoved(int position) {
        picAdapter.notifyItemRemoved(position);
    }

    @Override
    public void onPicInserted(int position) {
        picAdapter.notifyItemInserted(position);
    }

    @Override
    public void onPicRangeInserted(int positionStart, int itemCount) {
        picAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void setAddPicVisible(boolean visible) {
        // The header is added or removed only when the flag says it is in the other state, so
        // repeated calls never attach it twice; ^= true flips the flag after each change.
        if (visible) {
            if (!headerVisible) {
                headerAdapter.addHeaderView(addPicView);
                headerVisible ^= true;
            }
        } else {
            if (headerVisible) {
                headerAdapter.removeHeaderView(addPicView);
                headerVisible ^= true;
            }
        }
    }

    @OnClick({R.id.tv_submit, R.id.iv_close, R.id.tv_close, R.id.iv_slider})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                uploadPics();
                break;
            case R.id.iv_close:
            case R.id.tv_close:
                this.finish();
                break;
            case R.id.iv_slider:
                UserInfoBean userInfo = UserManager.getUserInfo();
                // A non-host user gets a dialog that offers certification, and the slider is left
                // unchanged.
                if (userInfo != null && userInfo.getIsHost() != 1) {//未认证主播无法设置私照
                    new ConfirmDialog(this).build().setMessage("认证过后才能进行私密设置")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("去认证", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CertifyHelper.getInstance().startCertify(UploadPicActivity.this);
                                }
                            })
                            .show();
                    return;
                }

                // State 1 (closed image) becomes 2 (open image); any other state, including 2,
                // goes back to 1.
                if (getPresenter().getSliderState() == 1) {
                    ivSlider.setImageResource(R.mipmap.slidebtn_open);
                    getPresenter().setSliderState(2);
                } else {
                    ivSlider.setImageResource(R.mipmap.slidebtn_close);
                    getPresenter().setSliderState(1);
                }
                break;
        }
    }

    @Override
    public void onUploadSuccess() {
        // The event is posted before finish, so subscribers hear of the upload as this screen
        // closes.
        EventBus.getDefault().post(new PicUploadedEvent());
        finish();
    }

    @Override
    public void confirmDelete(final int position) {
        // The removal runs only from the dialog's confirm button, using the position captured when
        // the dialog was built.
        new ConfirmDialog(this).build().setTitle("确定删除该照片？")
                .setNegativeButton("取消", null).setPositiveButton("确定删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().removePic(position);
            }
        }).show();
    }

    @Override
    public void previewPic(String picUrl) {
        // The viewer takes a list and a start index, so the single picture is wrapped in a
        // one-element list shown at index 0.
        ArrayList<String> picUrls = new ArrayList<>();
        picUrls.add(picUrl);
        ImageViewerActivity.start(this, picUrls, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_pic;
    }

    /**
     * This screen has no error, content or empty layout, so these contract callbacks do nothing.
     */
    @Override
    public void showError() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void hideEmptyLayout() {

    }
}
