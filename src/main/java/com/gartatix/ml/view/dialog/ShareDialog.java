/*
 * Bottom-sheet share menu with WeChat, Moments, QQ and cancel targets. Construct it with a content
 * type and Activity, and call build() before show() or any setter, since they all dereference
 * shareDialog. A tap calls share(media), which requests share content for the type. When the
 * request starts, it shows a loading dialog and closes the sheet. On success it turns the
 * ShareBean into a UMWeb and launches a ShareAction on the chosen platform, then hides the loading
 * dialog when the request finishes. Share results only go to the log through shareListener.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiCallback;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.bean.ShareBean;
import com.briveno.util.JsonUtil;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.util.log.LogUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog {
    /**
     * Created by showLoading and cleared by dismissLoading; it is a field so the request callbacks
     * can reach it.
     */
    protected Dialog loadingDialog;
    private Dialog shareDialog;
    private LinearLayout bgLayout;
    /**
     * Captured once in the constructor; build uses its width to size the sheet.
     */
    private Display display;
    private ImageView wxIcon, friendIcon, qqIcon;
    private TextView cancelText;
    public Listener listener;
    private Activity activity;
    private int type = 0;

    /**
     * type is passed unchanged to ApiRequests.getDynamicShare on every tap, so one instance always
     * shares the content fetched for that type.
     */
    public ShareDialog(int type, Activity activity) {
        this.activity = activity;
        this.type = type;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before show, dismiss's cancel path or the set* methods, which use shareDialog
     * without a null check (apart from dismiss).
     */
    public ShareDialog build() {
        // 获取Dialog布局
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        bgLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);

        wxIcon = (ImageView) view.findViewById(R.id.iv_wx);
        friendIcon = (ImageView) view.findViewById(R.id.iv_friend);
        qqIcon = (ImageView) view.findViewById(R.id.iv_qq);
        cancelText = (TextView) view.findViewById(R.id.tv_cancel);

        // Needs the four views found above, since it sets listeners on them.
        bindClicks();

        // 定义Dialog布局和参数
        shareDialog = new Dialog(activity, R.style.BottomSheetDialogStyle);
        shareDialog.setContentView(view);
        Window dialogWindow = shareDialog.getWindow();
        // Anchors the window at the bottom of the screen, giving the bottom-sheet placement.
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The sheet is 95% of the display width, truncated to int; for example, 1080 px gives 1026
        // px.
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams((int)((double) display.getWidth() * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    private void bindClicks() {
        wxIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN);
            }
        });
        friendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        qqIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QQ);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });
    }

    /**
     * Each tap fetches fresh share content for the same type. media is final so the async callback
     * can pass it to ShareAction.
     */
    private void share(final SHARE_MEDIA media) {
        ApiRequests.getDynamicShare(type, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // Mapping: url becomes the link, title the title, icon the thumbnail image and
                // content the description.
                ShareBean bean = JsonUtil.fromJson(result, ShareBean.class);
                UMWeb umWeb = new UMWeb(bean.getUrl());
                umWeb.setTitle(bean.getTitle());//标题
                umWeb.setThumb(new UMImage(activity, bean.getIcon()));
                umWeb.setDescription(bean.getContent());//描述
                new ShareAction(activity)
                        .setPlatform(media)
                        .setCallback(shareListener).withMedia(umWeb)
                        .share();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtil.show(activity, errMsg);
            }

            @Override
            public void onStart() {
                // On start, the loading indicator appears and the sheet closes before any result
                // arrives, so a failure leaves only the toast.
                showLoading("加载中");
                ShareDialog.this.dismiss();
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the loading dialog is always taken down.
                dismissLoading();
            }
        });
    }

    /**
     * Given to every ShareAction; each callback only writes to the log.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
            LogUtil.log("onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            LogUtil.log("onResult");
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {
            LogUtil.log("onError" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            LogUtil.log("onCancel");
        }
    };

    public void dismissLoading() {
        // Cancels only a loading dialog that is still showing, then drops the reference so
        // showLoading creates a new one next time.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    public void showLoading(String message) {
        // Skips creating the loading dialog while the activity is finishing, so no window is
        // attached to a closing activity.
        if (activity.isFinishing()) {
            return;
        }
        loadingDialog = LoadingDialog.create(activity, message);
        // Back-press can cancel the loading dialog, but touches outside it cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public ShareDialog setCancelable(boolean value) {
        shareDialog.setCancelable(value);
        return this;
    }

    public ShareDialog setCanceledOnTouchOutside(boolean value) {
        shareDialog.setCanceledOnTouchOutside(value);
        return this;
    }

    public ShareDialog setOnCancelListener(@Nullable DialogInterface.OnCancelListener onCancelListener) {
        shareDialog.setOnCancelListener(onCancelListener);
        return this;
    }

    public void show() {
        // activity is typed as Activity, so this check passes whenever it is non-null; only the
        // finishing test matters.
        if (activity instanceof Activity) {
            if (activity.isFinishing()) {
                return;
            }
        }
        shareDialog.show();
    }

    public void dismiss() {
        if (shareDialog != null) {
            // cancel() rather than dismiss() so a listener from setOnCancelListener also fires,
            // both from the cancel text and from the request start.
            shareDialog.cancel();
        }
    }

    public ShareDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public interface Listener {
        public void onSelected(int index);
    }
}
