/*
 * Shows the current user's private photos in a three-column grid, opens one full-screen on tap,
 * and deletes one on long-press after a confirm dialog. PrivatePicPresenter creates the adapter,
 * loads and deletes pictures, and uploads files; the PrivatePicView methods at the end only notify
 * the adapter, switch the empty layout or close the loading dialog. Uploading runs as: top-bar
 * right button, then a camera and storage permission request, then PermissionGen routes the answer
 * to openPhotoPicker or onPermissionDenied, then the picker returns to onActivityResult, which
 * compresses the images before the presenter uploads them.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briveno.util.ImageCompressor;
import com.briveno.util.PermissionHelper;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.PrivatePicBean;
import com.gartatix.ml.contract.PrivatePicContract;
import com.gartatix.ml.presenter.PrivatePicPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.gartatix.ml.ui.adapter.PrivatePicAdapter;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter2;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.gartatix.ml.util.pictureselect.PictureSelector2;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.dialog.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/*
 * 类作用描述   我的私照：查看、上传(相册多选或拍照)、长按删除
 */
public class MyPrivatePicActivity extends MVPBaseActivity implements PrivatePicContract.PrivatePicView {

    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.emptyLayout)
    LoadingEmptyLayout emptyLayout;

    private PrivatePicPresenter presenter;
    private PrivatePicAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyPrivatePicActivity.class));
    }

    @Override
    protected BasePresenter createPresenter() {
        return getPresenter();
    }

    /**
     * Lazily creates the presenter, so createPresenter and every other caller share one instance
     * whichever of them runs first.
     */
    protected PrivatePicPresenter getPresenter() {
        if (presenter == null) {
            presenter = new PrivatePicPresenter(this);
        }
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_private_pic;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("我的私照");
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        // The grid shows whatever list this adapter holds; the notify calls below only tell it
        // which positions changed.
        adapter = getPresenter().createAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The viewer gets a one-element list starting at index 0, so only the tapped photo
                // is shown, not the others in the grid.
                ArrayList<String> urls = new ArrayList<>();
                urls.add(adapter.getItem(position).getPicUrl());
                ImageViewerActivity.start(MyPrivatePicActivity.this, urls, 0);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // The bean and position are captured now because the delete runs later, when the
                // user confirms in the dialog.
                final PrivatePicBean pic = adapter.getItem(position);
                new ConfirmDialog(MyPrivatePicActivity.this).build().setMessage("你确定要删除此照片？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog stays up until the presenter's result reaches
                                // dismissLoading.
                                showLoadingDialog("删除中");
                                getPresenter().deletePic(pic.getPrivateId(), position);
                            }
                        }).show();
                return true;
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The loading state lasts until showContent or hideLoading is called, and both switch the
        // layout to its content.
        emptyLayout.showLoading();
        getPresenter().loadPics();
    }

    @OnClick({R.id.layout_topbar_iv_left, R.id.layout_topbar_tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
            case R.id.layout_topbar_tv_right:
                // Uploading needs both camera and storage; the system answer comes back through
                // onRequestPermissionsResult.
                PermissionHelper.requestCameraStorage(this);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen invokes the method annotated with the matching requestCode:
        // openPhotoPicker on grant, onPermissionDenied on refusal.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void openPhotoPicker() {
        PictureSelector2.open(this, 9, 1);
    }

    @PermissionFail(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void onPermissionDenied() {
        PermissionHelper.showPermissionDeniedDialog(this, PermissionHelper.REQUEST_CAMERA_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera ends here, before data is read and before any dialog is
        // shown.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 0: pictures chosen in the gallery, 1: a photo taken with the camera.
            case 0:
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                // A missing or empty selection returns before showLoadingDialog, so no dialog is
                // left open.
                if (paths == null || paths.isEmpty()) {
                    return;
                }
                showLoadingDialog("上传中");
                // All selected images are compressed first and then sent in one uploadPics call;
                // on a compression error the dialog is closed here because the presenter is never
                // reached.
                ImageCompressor.getInstance().compressList(paths, new ImageCompressor.CompressCallback() {
                    @Override
                    public void onSuccess(List<String> files) {
                        getPresenter().uploadPics(files);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        showToast("上传失败");
                    }
                });
                break;
            case 1:
                // The camera result carries no path in the intent, so the last photo's path is
                // read from default shared preferences under this key.
                String path = PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("pl.aprilapps.easyphotopicker.last_photo", null);
                showLoadingDialog("上传中");
                ImageCompressor.getInstance().compress(path, new ImageCompressor.CompressErrorListener() {
                    @Override
                    public void onSuccess(File file) {
                        // A single photo goes through uploadPic with the compressed file's
                        // absolute path.
                        getPresenter().uploadPic(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        showToast("上传失败");
                    }
                });
                break;
        }
    }

    @Override
    public void refreshList() {
        // Rebinds every cell; the range and item calls below animate only the changed positions.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showContent() {
        emptyLayout.showContent();
    }

    @Override
    public void toast(String msg) {
        showToast(msg);
    }

    @Override
    public void hideLoading() {
        // Has the same effect as showContent: the empty layout switches to its content view.
        emptyLayout.showContent();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void insertRange(int positionStart, int itemCount) {
        // For example (5, 3) marks positions 5 to 7 as new; the adapter's list must already
        // contain them when this runs.
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void insertItem(int position) {
        adapter.notifyItemInserted(position);
    }

    @Override
    public void removeItem(int position) {
        // The adapter's list must already be missing the item at position when this runs.
        adapter.notifyItemRemoved(position);
    }
}
