/*
 * Screen where the user manages a grid of cover images. CoverPresenter owns the cover list and its
 * adapter, and this activity shows them in three columns behind a header tile for adding covers.
 * Tapping the tile requests camera and storage permission, and on success the picker opens. The
 * result returns in onActivityResult, where the chosen paths are compressed and handed to the
 * presenter for upload. The presenter reports back through the CoverView methods to switch
 * loading, error and content states, refresh items and show or hide the add tile, while deletion
 * and full-size viewing arrive as OnPicActionListener callbacks.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.contract.CoverContract;
import com.gartatix.ml.bean.MyCoverBean;
import com.briveno.util.ImageCompressor;
import com.gartatix.ml.presenter.CoverPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.briveno.util.PermissionHelper;
import com.gartatix.ml.util.adapter.BaseRecyclerAdapter;
import com.gartatix.ml.util.adapter.more.LoadMoreWrapperAdapter;
import com.gartatix.ml.util.bigpicture.ImageViewerActivity;
import com.gartatix.ml.util.pictureselect.PictureSelector2;
import com.gartatix.ml.view.LoadingEmptyLayout;
import com.gartatix.ml.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * "我的封面" 页面
 */


public class MyCoverActivity extends MVPBaseActivity implements CoverContract.CoverView,
    CoverPresenter.OnPicActionListener {
  @BindView(R.id.layout_topbar_iv_left)
  ImageView layoutTopbarIvLeft;
  @BindView(R.id.layout_topbar_tv_title)
  TextView layoutTopbarTvTitle;
  @BindView(R.id.layout_topbar_iv_right)
  ImageView layoutTopbarIvRight;
  @BindView(R.id.layout_topbar_tv_right)
  TextView layoutTopbarTvRight;
  @BindView(R.id.topbar)
  View topbar;
  @BindView(R.id.rv)
  RecyclerView rv;

  @BindView(R.id.emptyLayout)
  LoadingEmptyLayout emptyLayout;


  /**
   * Inner adapter owned by the presenter; headerAdapter wraps it so the add tile sits before the
   * covers.
   */
  private BaseRecyclerAdapter<MyCoverBean> adapter;
  private LoadMoreWrapperAdapter headerAdapter;
  private CoverPresenter presenter;
  private View addView;
  /**
   * Starts true because initView adds the add tile as a header, and tracks whether it is attached
   * so setAddViewVisible never adds or removes it twice.
   */
  private boolean addViewShown = true;

  @Override
  protected BasePresenter createPresenter() {
    // Returns the lazily built presenter, so the base class and this activity share one instance.
    return getPresenter();
  }

  public static void start(Activity context) {
    Intent starter = new Intent(context, MyCoverActivity.class);
    context.startActivity(starter);
  }

  @Override
  protected void initStatusBar() {
    super.initStatusBar();
    immersionBar.reset()
        .titleBar(R.id.topbar)
        .statusBarDarkFont(true)
        .init();
  }

  protected CoverPresenter getPresenter() {
    if (presenter == null) {
      presenter = new CoverPresenter(this, this);
    }
    return presenter;
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void initData() {
    // Shows the loading state before the first load; the retry in showError calls loadCovers with
    // true instead.
    emptyLayout.showLoading();
    getPresenter().loadCovers(false);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_my_cover;
  }

  @Override
  public void initView() {
    layoutTopbarTvTitle.setText("我的封面");
    rv.setLayoutManager(new GridLayoutManager(this, 3));
    adapter = getPresenter().getAdapter();
    headerAdapter = new LoadMoreWrapperAdapter(adapter);
    // Inflated with no parent so it can be handed to the wrapper as a free-standing header view.
    addView = LayoutInflater.from(this).inflate(R.layout.item_rv_cover_add, null);
    addView.findViewById(R.id.rl_add).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only asks for permission; the picker itself opens from openPhotoPicker once
        // PermissionGen reports success.
        PermissionHelper.requestCameraStorage(MyCoverActivity.this);
      }
    });
    headerAdapter.addHeaderView(addView);
    rv.setAdapter(headerAdapter);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results are ignored; request 0 carries a list of picked paths, request 1 a camera
    // shot.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 0: {
          ArrayList<String> result = data.getStringArrayListExtra("select_result");
          if (result != null && result.size() > 0) {
            saveCovers(result);
          }
          break;
        }
        case 1: {
          // photo taken with the camera; its path is stored by the photo picker
          String resultPath =
              PreferenceManager.getDefaultSharedPreferences(this)
                  .getString("pl.aprilapps.easyphotopicker.last_photo", null);
          // Wrapped in a list so the camera shot follows the same compress and upload path as
          // picked images.
          ArrayList<String> result = new ArrayList<>();
          result.add(resultPath);
          saveCovers(result);
          break;
        }
      }
    }
  }

  /**
   * Compresses every path first and uploads only the compressed results. On failure the loading
   * dialog is closed here and a failure toast is shown. On success the dialog stays open here and
   * uploadCovers takes over.
   */
  private void saveCovers(final List<String> paths) {
    if (paths != null && paths.size() > 0) {
      showLoadingDialog("保存中");
      ImageCompressor.getInstance().compressList(paths, new ImageCompressor.CompressCallback() {
        @Override
        public void onSuccess(List<String> paths) {
          getPresenter().uploadCovers(paths);
        }

        @Override
        public void onError(Throwable t) {
          dismissLoadingDialog();
          showToast("保存失败");
        }
      });
    } else {
      showToast("请选择图片");
    }
  }

  @Override
  public void showError() {
    emptyLayout.showError("", new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        emptyLayout.showLoading();
        getPresenter().loadCovers(true);
      }
    });
  }

  @Override
  public void showContent() {
    emptyLayout.showContent();
  }

  @Override
  public void showLoading() {
    emptyLayout.showLoading();
  }

  @Override
  public void notifyDataChanged() {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void notifyItemRemoved(int pos) {
    adapter.notifyItemRemoved(pos);
  }

  @Override
  public void notifyItemInserted(int pos) {
    adapter.notifyItemInserted(pos);
  }

  @Override
  public void notifyItemRangeInserted(int start, int count) {
    adapter.notifyItemRangeInserted(start, count);
  }

  @Override
  public void setAddViewVisible(boolean visible) {
    // Each branch changes the header only when the state differs. For example, hiding while shown
    // removes the tile and sets the flag false, and a second hide then does nothing.
    if (visible) {
      if (!addViewShown) {
        headerAdapter.addHeaderView(addView);
        // Toggling here equals setting true, since this branch runs only when the flag was false.
        addViewShown = !addViewShown;
      }
    } else {
      if (addViewShown) {
        headerAdapter.removeHeaderView(addView);
        addViewShown = !addViewShown;
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // Hands the result to PermissionGen, which calls the method annotated with PermissionSuccess
    // or PermissionFail for the matching request code.
    PermissionGen.onRequestPermissionsResult(MyCoverActivity.this, requestCode, permissions,
        grantResults);
  }

  @PermissionSuccess(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
  public void openPhotoPicker() {
    // The first count is the number of free slots: if MAX_PICS were 9 and 4 covers existed, the
    // picker would allow 5 more.
    PictureSelector2.open(this, CoverPresenter.MAX_PICS - getPresenter().getCovers().size(), 1);
  }

  @PermissionFail(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
  public void onPhotoPermissionDenied() {
    PermissionHelper.showPermissionDeniedDialog(this, PermissionHelper.REQUEST_CAMERA_STORAGE);
  }

  @OnClick(R.id.layout_topbar_iv_left)
  public void onViewClicked() {
    finish();
  }


  @Override
  public void onDeleteClick(final int pos) {
    // Nothing is deleted until the positive button is pressed, and cancel only closes the dialog.
    // With one header, adapter position 3 becomes list index 2.
    new ConfirmDialog(this).build().setTitle("确定删除该封面？")
        .setNegativeButton("取消", null)
        .setPositiveButton("确定删除", new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // pos counts the add tile shown as a header; the presenter's list does not.
            getPresenter().deleteCover(pos - headerAdapter.getHeaderCount());
          }
        })
        .show();
  }

  @Override
  public void onPicClick(String url) {
    // The viewer takes a list and a start index, so the single url is wrapped and opened at index
    // 0.
    ArrayList<String> paths = new ArrayList<>();
    paths.add(url);
    ImageViewerActivity.start(this, paths, 0);
  }


}
