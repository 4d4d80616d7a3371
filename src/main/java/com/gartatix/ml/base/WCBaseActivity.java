/*
 * Base activity that wires each screen into shared services. onCreate registers with EventBus,
 * inflates and binds the subclass layout, and calls initView. It then attaches the top message
 * bar, the gift layout and a GiftAnimator. As the BaseView it keeps one replaceable loading dialog
 * and shows toasts with the application context. It subscribes on the main thread to
 * recent-contact, gift-message and send-gift events and passes each to shared handlers and
 * overlays. Pausing hides the message bar, stopping pauses Glide, and destroying unregisters from
 * EventBus and releases the status bar and loading dialog.
 */
package com.gartatix.ml.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.media.GiftAnimator;
import com.gartatix.ml.media.RecentContactHandler;
import com.gartatix.ml.media.StatusStore;
import com.gartatix.ml.media.StringResolver;
import com.gartatix.ml.bean.GiftMessage;
import com.gartatix.ml.bean.SendGiftBean;
import com.gartatix.ml.im.overlay.GiftDisplayManager;
import com.gartatix.ml.im.overlay.TopMessageBar;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.view.dialog.LoadingDialog;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 类作用描述   Activity基类
 */

public abstract class WCBaseActivity extends AppCompatActivity implements BaseView {
    /**
     * onCreate inflates this layout with setContentView before binding views.
     */
    @LayoutRes
    public abstract int getLayoutId();    //获取布局 getLayoutId

    /**
     * Runs after ButterKnife.bind, so bound fields are already set, and before the overlays are
     * attached.
     */
    public abstract void initView();   //初始化控   initView

    /**
     * Subclasses return true to stop onCreate right after super.onCreate. No EventBus
     * registration, layout, binding or overlay setup then happens, and giftAnimator stays null.
     */
    public boolean isInterceptCreate() {//拦截处理
        return false;
    }

    /**
     * Holds at most one dialog; showLoadingDialog replaces it and onDestroy clears it.
     */
    private Dialog loadingDialog;

    /**
     * onKeyDown calls this only for a first, non-repeated back press. By default it finishes the
     * activity and returns true to consume the event.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        finish();
        return true;
    }

    //传入需要做沉浸的view类型
    public void statusBarView(View statusBarView) {
        ImmersionBar.with(this).statusBarView(statusBarView)
                .init();
    }

    /**
     * Must be called after setContentView; before that, findViewById finds no view.
     */
    public void statusBarViewById(int id) {
        ImmersionBar.with(this).statusBarView(findViewById(id))
                .init();
    }


    public void statusBarDarkFont(View statusBarView) {
        ImmersionBar.with(this).statusBarView(statusBarView)
                .statusBarDarkFont(true)
                .init();
    }

    public void statusBarDarkFontById(int id) {
        ImmersionBar.with(this).statusBarView(findViewById(id))
                .statusBarDarkFont(true)
                .init();
    }

    /*****************************************   生命周期   *****************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isInterceptCreate()) return;
        EventBus.getDefault().register(this);
        setContentView(getLayoutId());
        // Binding has to follow setContentView so the annotated views exist in the hierarchy.
        ButterKnife.bind(this);
        initView();
        initManagers();
    }

    /**
     * Each activity that completes onCreate attaches the shared top bar and gift layout to itself
     * and gets its own GiftAnimator.
     */
    private void initManagers() {
        TopMessageBar.getInstance().show(this);
        GiftDisplayManager.getInstance().showGiftLayout(this);
        giftAnimator = new GiftAnimator();
        giftAnimator.attachTo(this);
    }

    private GiftAnimator giftAnimator;
    //显示操作结果文案
    public void showGiftAnimation(int giftId, String key) {
        // giftAnimator is null when onCreate was intercepted; the call is then ignored.
        if (giftAnimator == null) {
            return;
        }
        giftAnimator.showGift(this, giftId, key);
    }

    /**
     * Passes the type to giftAnimator.showSvga. It is ignored when onCreate was intercepted.
     */
    public void showText(String type) {
        if (giftAnimator == null) {
            return;
        }
        giftAnimator.showSvga(this, type);
    }

    /**
     * Turns a string resource id into text through StringResolver, then follows the same path as
     * showText.
     */
    public void showResMessage(int id) {
        showText(StringResolver.getInstance().resolve(id));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the shared TopMessageBar every time this activity leaves the foreground.
        TopMessageBar.getInstance().hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        // Dismissing a dialog that is still showing keeps its window from staying attached to a
        // destroyed activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /*****************************************   方法   *****************************************/


    //切换fragment
    protected void showFragment(Fragment fragment) {
        // show() only reveals a fragment already added to the manager; it does not add one. A null
        // fragment is ignored.
        if (fragment == null) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //fragment出现的动画效果
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commit() runs asynchronously and throws if it comes after the activity has saved its
        // state.
        ft.show(fragment).commit();
    }

    /**
     * 跳转到Activity并关闭当前Activity
     *
     * @param cls    目标Activity
     * @param bundle  Bundle
     */
    protected void startActivityAndFinish(Class<?> cls, Bundle bundle) {
        // A null target leaves the current activity open.
        if (cls == null) {
            return;
        }
        Intent it = new Intent(this, cls);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        startActivity(it);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 means that holding the back key triggers handleBackKey
        // only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return handleBackKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns -1 both when the extra is missing and when there is no intent, so -1 cannot be told
     * apart from a real value of -1.
     */
    public int getIntParam(String paramStr) {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getIntExtra(paramStr, -1);
        }
        return -1;
    }

    /**
     * A missing extra gives null; "" comes back only when there is no intent.
     */
    public String getStringParam(String paramStr) {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getStringExtra(paramStr);
        }
        return "";
    }

    /**
     * Returns false both for a missing extra and when there is no intent.
     */
    public boolean getBooleanParam(String paramStr) {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getBooleanExtra(paramStr, false);
        }
        return false;
    }

    @Override
    public void showDialog(DialogFragment dialog) {
        // The tag is the class's toString, for example "class com.x.FooDialog", so dialogs of the
        // same class share one tag.
        dialog.setShowsDialog(true);
        dialog.show(getSupportFragmentManager(), dialog.getClass().toString());
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(MyApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    //加载
    @Override
    public void showLoading() {

        showLoadingDialog("加载中...");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }


    /**
     * Skipped while finishing. Each call dismisses a dialog that is still showing before it
     * creates a new one and replaces the reference.
     */
    public void showLoadingDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        dismissLoadingDialog();

        loadingDialog = LoadingDialog.create(this, msg);
        // The back key can close the dialog, but a touch outside it cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Does nothing while finishing, leaving cleanup to onDestroy. The reference is cleared only
     * when the dialog was still showing.
     */
    public void dismissLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * ************************** 后台运行时暂停Glide加载 *************************
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Pauses Glide requests tied to this activity once it is no longer visible.
        Glide.with(this).pauseRequests();
    }


    /**
     * ****************************** 最近联系人回调 *******************************
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecentContactMessage(RecentContact recentContact) {
        // A subclass that returns an account id here drops recent-contact events from that same
        // account.
        String oCurrentSessionId = getCurrentSessionId();
        if (oCurrentSessionId != null && oCurrentSessionId.equals(recentContact.getFromAccount())) {
            return;
        }

        // Events of type avchat are not forwarded to RecentContactHandler.
        if (!recentContact.getMsgType().equals(MsgTypeEnum.avchat)) {
            RecentContactHandler.handleRecentContact(recentContact);
        }

    }

    /**
     * The default null means no recent-contact event is filtered by session.
     */
    public String getCurrentSessionId() {
        return null;
    }

    /**
     * Same two-step sequence as the dialog version: show and hide for the view, then hide for the
     * focused view unless the window's soft input state is hidden.
     */
    public void toggleSoftInput(EditText view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);//显示软件盘
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //关闭软件盘

        InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            //若软键盘状态未设为隐藏，关闭当前焦点的软件盘
            if (getCurrentFocus() != null)
                imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    /*****************************************   礼物通知   *****************************************/

    private boolean isNotAVActivity() {
        // True for any activity that is not a WCBaseAVActivity or a subclass of it.
        return !(this instanceof WCBaseAVActivity);
    }

    /**
     * Every WCBaseActivity registered between onCreate and onDestroy receives this event,
     * including activities further back in the stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftMessage(GiftMessage message) {
        // Messages whose user id matches StatusStore's other-user id are not shown on the bar.
        if (message.getUserId().equals(StatusStore.getInstance().getOtherUserId())) {
            return;
        }
        // Tapping the bar opens a chat with the sender, except inside an AV activity.
        TopMessageBar.getInstance().showMessage(message, new TopMessageBar.OnMessageClickListener() {
            @Override
            public void onUserClick(String userId) {
                if (isNotAVActivity())
                    ChatActivity.start(WCBaseActivity.this, userId);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGift(SendGiftBean bean) {
        // Every send-gift event goes to GiftDisplayManager, with no filtering.
        GiftDisplayManager.getInstance().showGift(bean);
    }

}
