/*
 * Seven-day sign-in dialog. build inflates the layout and binds the seven day slots into
 * index-ordered lists. It hides the content behind a progress bar and starts loadSignInfo, which
 * chains two requests. The check result sets the sign button's text and colour on the main thread,
 * then the sign-in list is fetched on an io thread and shown. Only then does the content replace
 * the progress bar. Tapping the button calls sign(), which posts the sign-in, notifies the
 * Listener, shows a toast and cancels the dialog. The load subscription is disposed whenever the
 * dialog is dismissed.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.api.ResultObserver;
import com.gartatix.ml.bean.SignInBean;
import com.briveno.util.JsonUtil;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.util.log.LogUtil;

import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout bgLayout;
    private Display display;
    /**
     * Per-day title views 1 to 7, plus the sign button, whose text also records the signed state.
     */
    private TextView title1, title2, title3, title4, title5, title6, title7, signButton;
    private TextView name1, name2, name3, name4, name5, name6, name7;
    private ImageView pic1, pic2, pic3, pic4, pic5, pic6, pic7;
    private ImageView select1, select2, select3, select4, select5, select6, select7;
    private ImageView closeIcon;
    private LinearLayout container;
    private ProgressBar progressBar;
    /**
     * Each list holds the seven slots in day order, so index i in all four lists shows the i-th
     * SignInBean.
     */
    List<TextView> titleViews = new ArrayList<>();
    List<TextView> nameViews = new ArrayList<>();
    List<ImageView> picViews = new ArrayList<>();
    List<ImageView> selectViews = new ArrayList<>();

    public Listener listener;
    /**
     * Guards against duplicate sign requests. It is set on tap and reset only on failure, because
     * success closes the dialog.
     */
    private boolean signing;
    /**
     * Subscription of the load chain, received through onSubscribe2 and disposed in the dismiss
     * listener.
     */
    private io.reactivex.disposables.Disposable loadDisposable;

    public SignInDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public SignInDialog build() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_signin, null);
        bgLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);

        bindViews(view);
        // INVISIBLE rather than GONE keeps the container's space in the layout while the progress
        // bar is showing.
        container.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Started only after bindViews, because the load callbacks touch signButton, the
        // container, the progress bar and the slot lists.
        loadSignInfo();
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // cancel() also dismisses, so the close icon, a successful sign-in and dismiss() all end
        // up disposing the load chain here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (loadDisposable != null) {
                    loadDisposable.dispose();
                }
            }
        });
        // The dialog is 95% of the display width, truncated; for example, 720 px gives 684 px.
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams((int) ((double) display.getWidth() * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    private void bindViews(View parent) {
        signButton = (TextView) parent.findViewById(R.id.tv_sign);
        closeIcon = (ImageView) parent.findViewById(R.id.iv_close);

        container = (LinearLayout) parent.findViewById(R.id.ll_container);
        progressBar = (ProgressBar) parent.findViewById(R.id.progressbar);

        title1 = (TextView) parent.findViewById(R.id.tv_title1);
        title2 = (TextView) parent.findViewById(R.id.tv_title2);
        title3 = (TextView) parent.findViewById(R.id.tv_title3);
        title4 = (TextView) parent.findViewById(R.id.tv_title4);
        title5 = (TextView) parent.findViewById(R.id.tv_title5);
        title6 = (TextView) parent.findViewById(R.id.tv_title6);
        title7 = (TextView) parent.findViewById(R.id.tv_title7);

        name1 = (TextView) parent.findViewById(R.id.tv_name1);
        name2 = (TextView) parent.findViewById(R.id.tv_name2);
        name3 = (TextView) parent.findViewById(R.id.tv_name3);
        name4 = (TextView) parent.findViewById(R.id.tv_name4);
        name5 = (TextView) parent.findViewById(R.id.tv_name5);
        name6 = (TextView) parent.findViewById(R.id.tv_name6);
        name7 = (TextView) parent.findViewById(R.id.tv_name7);

        pic1 = (ImageView) parent.findViewById(R.id.iv_pic1);
        pic2 = (ImageView) parent.findViewById(R.id.iv_pic2);
        pic3 = (ImageView) parent.findViewById(R.id.iv_pic3);
        pic4 = (ImageView) parent.findViewById(R.id.iv_pic4);
        pic5 = (ImageView) parent.findViewById(R.id.iv_pic5);
        pic6 = (ImageView) parent.findViewById(R.id.iv_pic6);
        pic7 = (ImageView) parent.findViewById(R.id.iv_pic7);

        select1 = (ImageView) parent.findViewById(R.id.iv_select1);
        select2 = (ImageView) parent.findViewById(R.id.iv_select2);
        select3 = (ImageView) parent.findViewById(R.id.iv_select3);
        select4 = (ImageView) parent.findViewById(R.id.iv_select4);
        select5 = (ImageView) parent.findViewById(R.id.iv_select5);
        select6 = (ImageView) parent.findViewById(R.id.iv_select6);
        select7 = (ImageView) parent.findViewById(R.id.iv_select7);

        //titles
        titleViews.add(title1);
        titleViews.add(title2);
        titleViews.add(title3);
        titleViews.add(title4);
        titleViews.add(title5);
        titleViews.add(title6);
        titleViews.add(title7);
        //name
        nameViews.add(name1);
        nameViews.add(name2);
        nameViews.add(name3);
        nameViews.add(name4);
        nameViews.add(name5);
        nameViews.add(name6);
        nameViews.add(name7);
        //pic
        picViews.add(pic1);
        picViews.add(pic2);
        picViews.add(pic3);
        picViews.add(pic4);
        picViews.add(pic5);
        picViews.add(pic6);
        picViews.add(pic7);
        //select
        selectViews.add(select1);
        selectViews.add(select2);
        selectViews.add(select3);
        selectViews.add(select4);
        selectViews.add(select5);
        selectViews.add(select6);
        selectViews.add(select7);

        // One listener serves both views and tells them apart by id.
        signButton.setOnClickListener(clickListener);
        closeIcon.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_sign:
                    sign();
                    break;
                case R.id.iv_close:
                    dialog.cancel();
                    break;
            }
        }
    };

    private void sign() {
        // The button text doubles as state: loadSignInfo sets the signed label when the server
        // reports a sign-in, and a tap then does nothing.
        if ("已签到".equals(signButton.getText().toString())) {
            return;
        }
        if (signing) {
            return;
        }
        // Set before the request so that a second tap while it is pending returns early.
        signing = true;

        ApiRequests.signInObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new ResultObserver.ResultCallback<String>() {
                    @Override
                    public void onResult(String s) {
                        // The listener is notified before the toast and before the dialog is
                        // cancelled.
                        if (listener != null) {
                            listener.onSigned();
                        }
                        ToastUtil.show(context, "签到成功");
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Reset so the user can tap again after a failed attempt.
                        signing = false;
                        ToastUtil.show(context, msg);
                    }

                    @Override
                    public void onSubscribe2(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    private void loadSignInfo() {
        // The check result only updates the button. flatMap then ignores it and fetches the list,
        // so the list loads whether or not the user has signed in.
        ApiRequests.checkSignInObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Malformed JSON is printed and ignored, and the chain still goes on to
                        // the list request. A response without isSignIn leaves the button as the
                        // layout defines it.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.has("isSignIn")) {
                                if (!jsonObject.getBoolean("isSignIn")) {
                                    LogUtil.log("未签到");
                                    signButton.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_corner30_solid_red));
                                    signButton.setText("签到");
                                } else {
                                    LogUtil.log("已签到");
                                    signButton.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_corner30_solid_gray));
                                    signButton.setText("已签到");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new io.reactivex.functions.Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        return ApiRequests.getSignInListObservable(); /*请求*/
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new ResultObserver.ResultCallback<String>() {
                    @Override
                    public void onResult(String s) {
                        List<SignInBean> beans = JsonUtil.fromJsonList(s, SignInBean.class);
                        showSignList(beans);
                        // The content is revealed only on success. After a failure, the progress
                        // bar stays up and the container stays invisible.
                        container.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtil.show(context, msg);
                    }

                    @Override
                    public void onSubscribe2(io.reactivex.disposables.Disposable d) {
                        // Keeps the subscription so dismissing the dialog can stop an unfinished
                        // load.
                        loadDisposable = d;
                    }

                    @Override
                    public void onFinish() {

                    }
                }));

    }

    private void showSignList(List<SignInBean> beanList) {
        // With fewer than seven entries nothing is filled in, and the slots keep their layout
        // defaults.
        if (beanList.size() < 7) {
            return;
        }
        // Runs over beanList.size() and reads slot i from each of the seven-element view lists.
        for (int i = 0; i < beanList.size(); i++) {
            SignInBean bean = beanList.get(i);
            titleViews.get(i).setText(bean.getShowDay());
            // Example: goodsName "VIP", number 3, type 2 gives "VIP x3天"; any other type gives
            // "VIP x3".
            nameViews.get(i).setText(bean.getGoodsName() + " x" + bean.getNumber() + (bean.getType() == 2 ? "天" : ""));
            Glide.with(context).load(bean.getIcon()).into(picViews.get(i));
            // The check mark shows only for days already signed; other days are GONE.
            selectViews.get(i).setVisibility(bean.isIsSignIn() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Like the other setters and show(), this needs build() to have created dialog first.
     */
    public SignInDialog setCancelable(boolean value) {
        dialog.setCancelable(value);
        return this;
    }

    public SignInDialog setCanceledOnTouchOutside(boolean value) {
        dialog.setCanceledOnTouchOutside(value);
        return this;
    }

    public SignInDialog setOnCancelListener(@Nullable DialogInterface.OnCancelListener onCancelListener) {
        dialog.setOnCancelListener(onCancelListener);
        return this;
    }

    public void show() {
        // Only an Activity context is checked for finishing; other contexts go straight to show().
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public SignInDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public interface Listener {
        public void onSigned();
    }
}
