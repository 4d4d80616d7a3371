/*
 * Collects pictures for the cover step in a three-column grid and uploads them when the next
 * button is pressed. The list starts as a single null placeholder, which the adapter draws as the
 * add tile; prepends insert in front of it so it stays last. init must run first, because it
 * creates the adapter and stores the context and PostCallback that the upload needs. The callback
 * hears of the start, of each uploaded file, and of a finish that carries whatever URLs succeeded.
 */
package com.gartatix.ml.view.certification;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.gartatix.ml.R;
import com.gartatix.ml.callback.ImageUploadCallback;
import com.gartatix.ml.callback.PostCallback;
import com.briveno.util.ImageLoader;
import com.gartatix.ml.media.OssUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传封面
 */

public class CertificationPostImgView extends LinearLayout {

  private RecyclerView recyclerView;
  private PostImgAdapter adapter;
  private List<String> imgData = new ArrayList<>();//记录传入的字符串 包括添加图片的占位项
  private List<String> uploadedUrls = new ArrayList<>();//上传成功待返回的图片地址
  private PostCallback callback;
  private Context context;

  public List<String> getImgData() {
    return imgData;
  }

  public CertificationPostImgView(Context context) {
    this(context, null);
  }

  public CertificationPostImgView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.layout_certificationpostimg_view, this);
    // Seeds the add-tile placeholder, so the grid begins with a way to add a picture.
    imgData.add(null);
    initViews();
  }

  private void initViews() {
    recyclerView = findViewById(R.id.rcy_img);
    GridLayoutManager manager =
        new GridLayoutManager(getContext(), 3, OrientationHelper.VERTICAL, false);
    recyclerView.setLayoutManager(manager);
    Button nextButton = findViewById(R.id.bt_certification_next);
    nextButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        uploadImgs();
      }
    });
  }

  /**
   * Must run before prependImg or prependImgData, which silently ignore input while the adapter is
   * null. The context stored here gates uploadImgs.
   */
  public void init(Context context, OnClickListener addClickListener, PostCallback callback) {
    adapter = new PostImgAdapter(imgData, addClickListener);
    if (recyclerView != null) {
      recyclerView.setAdapter(adapter);
    }
    this.callback = callback;
    this.context = context;
  }

  /**
   * 头插一组图片
   */
  public void prependImgData(List<String> imgData) {
    if (imgData == null || adapter == null) {
      return;
    }
    // Inserting at index 0 keeps the placeholder last: with [old, null], adding two gives [new1,
    // new2, old, null].
    this.imgData.addAll(0, imgData);
    adapter.notifyDataSetChanged();
  }

  /**
   * 头插一张数据
   */
  public void prependImg(String url) {
    if (TextUtils.isEmpty(url) || adapter == null) {
      return;
    }
    this.imgData.add(0, url);
    adapter.notifyDataSetChanged();
  }

  /**
   * 使用新一组数据
   */
  public void setNewData(List<String> data) {
    // Unlike the prepend methods, this assumes init already created the adapter. The caller's list
    // replaces everything, so it needs its own empty entry if the add tile should appear;
    // initViews reruns to rebind the grid and the next button.
    if (data == null) {
      return;
    }
    imgData.clear();
    imgData.addAll(data);
    initViews();
    adapter.setNewData(imgData);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Requires at least four entries, meaning three pictures plus the placeholder. It then clears
   * the previous attempt's URLs and hands the whole list to OssUploader.
   */
  private void uploadImgs() {
    // 判断图片数量
    if (imgData == null || imgData.size() < 4) {
      Toast.makeText(getContext(), "请上传3张图片", Toast.LENGTH_SHORT).show();
      return;
    }

    //上传图片
    if(context == null) {return;}
    uploadedUrls.clear();
    if (callback != null){
      callback.onUploadStart();
    }
    OssUploader.getInstance().uploadFiles(context, imgData, "miliao/pic/", new ImageUploadCallback() {
      @Override
      public void onSuccess(String url) {
        // Each success appends one URL and notifies the callback, so the caller can track
        // progress.
        uploadedUrls.add(url);
        Logger.d("url :" + url);
        if (callback != null){
          callback.onImageUploaded();
        }
      }

      @Override
      public void onComplete() {
        if (callback != null){
          callback.onUploadFinish(uploadedUrls);
        }
      }

      @Override
      public void onFailure() {
        // A failure still ends with onUploadFinish, passing only the URLs gathered so far, so the
        // caller has to check the count.
        Toast.makeText(getContext(), "上传失败，请重试", Toast.LENGTH_SHORT).show();
        if (callback != null){
          callback.onUploadFinish(uploadedUrls);
        }
      }
    });
  }

  /**
   * Binds each string to one grid cell. An empty or null entry becomes the add tile, and anything
   * else becomes a loaded picture with a delete button.
   */
  public static class PostImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private View.OnClickListener addClickListener;

    public PostImgAdapter(@Nullable List<String> data, View.OnClickListener addClickListener) {
      super(R.layout.layout_img, data);

      this.addClickListener = addClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
      View addView = helper.getView(R.id.fl_add_img);
      View showView = helper.getView(R.id.fl_show_img);
      final int position = helper.getAdapterPosition();
      if (TextUtils.isEmpty(url)) {
        showView.setVisibility(View.GONE);
        addView.setVisibility(View.VISIBLE);
        addView.setOnClickListener(addClickListener);
      } else {
        showView.setVisibility(View.VISIBLE);
        addView.setVisibility(View.GONE);

        ImageView showImg = helper.getView(R.id.iv_show_img);
        ImageLoader.loadImage(showImg.getContext(), url, showImg);
        // 删除操作
        View deleteImg = helper.getView(R.id.iv_delete_img);
        deleteImg.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The position is captured when the cell is bound. The bounds check skips the removal
            // once the list has shrunk below that position.
            if (position < getData().size()) {
              remove(position);
            }
          }
        });
      }
      // Hides the fourth cell, so at most three tiles show. With three pictures, the trailing
      // placeholder sits at index 3 and the add tile disappears.
      helper.getView(R.id.fl_certification_parent).setVisibility(position == 3 ? View.GONE : View.VISIBLE);
    }
  }
}
