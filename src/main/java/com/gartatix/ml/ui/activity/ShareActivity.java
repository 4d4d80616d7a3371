/*
 * Share screen that shows the user's name and id over an image fetched from the server, and lets
 * the user share a snapshot of that layout as a bitmap to the WEIXIN or WEIXIN_CIRCLE target.
 * start passes the id and name as extras, and initView reads them and shows a loading dialog.
 * initData fills in the texts and requests the image URL, and onFinish closes the dialog. A share
 * tap captures rlShare into a bitmap through the view's drawing cache and hands it to a
 * ShareAction, which reports the result through toasts from shareListener.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.util.ViewUtils;
import com.briveno.util.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity {


    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    /**
     * Replaced in initView by the intent extras; getStringExtra returns null if an extra was never
     * put.
     */
    private String userId = "";
    private String userName = "";

    public static void start(String userId, String userName, Activity context){
        Intent intent = new Intent(context,ShareActivity.class);
        intent.putExtra("id",userId);
        intent.putExtra("name",userName);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, not only at creation.
        ViewUtils.fitImage(ivPic);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initData() {
        tvNickname.setText(userName);
        tvId.setText("ID:"+userId);

        // The reply is read as a JSON object whose value field is the image URL to load.
        ApiRequests.getAppKey(5, new ApiCallback() {
            @Override
            public void onSuccess(String bean) {

                try {
                    JSONObject object = new JSONObject(bean);
                    // A reply without a value field, or one that fails to parse, falls through to
                    // the server-error toast below; the early return skips that toast on success.
                    if(object.has("value")){
                        ImageLoader.loadImage(ShareActivity.this, object.getString("value"), ivPic);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showToast("服务器异常");
            }

            @Override
            public void onFail(int code, String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog opened in initView.
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void initView() {
        userId = getIntent().getStringExtra("id");
        userName = getIntent().getStringExtra("name");
        showLoadingDialog("加载中");
    }

    @OnClick({R.id.ll_wechat, R.id.ll_friend, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wechat:
                // The bitmap is whatever rlShare currently shows, including the loaded picture,
                // name and id, so a share made before the image loads sends the layout without it.
                UMImage image = new UMImage(this, captureLayout(rlShare));//绑定bitmap 特别注意这里选择的是bitmap类型
                // The thumbnail is a fixed app resource, not a scaled copy of the capture.
                image.setThumb(new UMImage(this, R.mipmap.icon));  // 设置缩略图
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withMedia(image).share();
                break;
            case R.id.ll_friend:
                UMImage image1 = new UMImage(this, captureLayout(rlShare));//绑定bitmap 特别注意这里选择的是bitmap类型
                image1.setThumb(new UMImage(this, R.mipmap.icon));  // 设置缩略图
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withMedia(image1).share();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
    /**
     * Result callbacks for both share targets; each outcome only shows a long toast.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
//分享开始的回调
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable's message is appended to the failure text.
            Toast.makeText(ShareActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this, "取消分享", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Draws the layout into its drawing cache and returns that bitmap; the view must already be
     * laid out, or the capture has nothing to draw.
     */
    private Bitmap captureLayout(RelativeLayout captureLayout) {
        /*************************
         * 模拟截屏
         ************************/
        captureLayout.setDrawingCacheEnabled(true);
        captureLayout.buildDrawingCache();
        Bitmap captureBitmap = captureLayout.getDrawingCache();
        return captureBitmap;
    }

    @OnClick()
    public void onViewClicked() {
    }


}
