/*
 * Hosts the main screen: a row of tabs over a container that swaps fragments, plus the messaging
 * and account hooks that run while it is open. onCreate runs update and chat-session setup and
 * registers observers for login status, other logged-in clients and incoming messages; onDestroy
 * unregisters the same objects. Login arrives as a sticky LoginEvent, after which the profile is
 * fetched and, depending on it, a greeting dialog with image sending or a sign-in check follows.
 * The presenter holds the shared state: the index of the fragment on screen and the time of the
 * last back press. Badge text comes from the unread cache or UnreadCountEvent.
 */
package com.gartatix.ml.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiClient;
import com.gartatix.ml.api.ApiRequests;
import com.gartatix.ml.api.JsonCallback;
import com.gartatix.ml.api.ResultObserver;
import com.gartatix.ml.bean.CollectMessage;
import com.gartatix.ml.bean.MenuItemInfo;
import com.gartatix.ml.bean.UptateVersione;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.contract.CallTimerContract;
import com.gartatix.ml.event.DragDropEvent;
import com.gartatix.ml.event.LoginEvent;
import com.gartatix.ml.event.LoginStateEvent;
import com.gartatix.ml.event.LogoutEvent;
import com.gartatix.ml.event.RefreshTabEvent;
import com.gartatix.ml.event.UnreadCountEvent;
import com.gartatix.ml.event.UserReadyEvent;
import com.gartatix.ml.im.AuthHelper;
import com.gartatix.ml.im.IMMessageSender;
import com.gartatix.ml.im.MessageHelper;
import com.gartatix.ml.im.message.OfficialUserCache;
import com.gartatix.ml.im.message.UnreadBadge;
import com.gartatix.ml.media.ChatSessionManager;
import com.gartatix.ml.media.TabFactory;
import com.gartatix.ml.presenter.CallTimerPresenter;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.adapter.TabAdapter;
import com.gartatix.ml.ui.activity.base.MVPBaseActivity;
import com.briveno.util.ActivityStack;
import com.gartatix.ml.util.ClickUtil;
import com.gartatix.ml.util.DateUtils;
import com.briveno.util.PermissionHelper;
import com.gartatix.ml.util.SpUtils;
import com.briveno.util.ToastUtil;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.log.LogUtil;
import com.gartatix.ml.util.update.UpdateManager;
import com.gartatix.ml.util.pictureselect.MultiImageSelectorActivity;
import com.gartatix.ml.view.dialog.ConfirmDialog;
import com.gartatix.ml.view.dialog.HelloDialog;
import com.gartatix.ml.view.dialog.SignInDialog;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.receiver.PhoneCallStateObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class MainActivity extends MVPBaseActivity implements CallTimerContract.CallTimerView {
    @BindView(R.id.main_fl_container)
    FrameLayout mainFlContainer;
    @BindView(R.id.rcy_tab)
    RecyclerView rcyTab;
    private TabAdapter tabAdapter;
    private CallTimerPresenter presenter;
    /**
     * Created only in checkLogin for a profile with isHost 1 and sex 2; onActivityResult dismisses
     * it after an image is picked.
     */
    private HelloDialog loginDialog;
    /**
     * Filled by initFragments from TabFactory; its indexes are the positions that switchFragment
     * and the presenter count refer to.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Despite the name, holds the users chosen in the greeting dialog; onActivityResult sends the
     * picked image to each of them.
     */
    private List<String> tabNames = new ArrayList<String>();

    public static void start(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns the same lazily created presenter that getPresenter hands out, so both paths
        // share one instance.
        return getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initConfig();
        // Each observer registered here is unregistered in onDestroy with the same field, so these
        // fields must not be replaced while the activity lives.
        AuthHelper.observeOnlineStatus(statusObserver);
        AuthHelper.observeOtherClients(onlineClientObserver);
        registerMessageObserver(true); // 注册消息接收的监听
        MMKV.initialize(this);
        OfficialUserCache.getInstance().refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, so the camera, recording and storage request is made each time
        // the screen comes back; a refusal lands in onPhotoPermissionFailed.
        PermissionHelper.requestCameraRecordStorage(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen dispatches the result to the methods below whose annotation carries the
        // matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionFail(requestCode = PermissionHelper.REQUEST_CAMERA_RECORD_STORAGE)
    public void onPhotoPermissionFailed() {
        showToast("请开启必要的权限");
        PermissionHelper.openAppSettings(this);
    }

    @PermissionSuccess(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void onPhotoPermissionGranted() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, 0);
    }

    @PermissionFail(requestCode = PermissionHelper.REQUEST_CAMERA_STORAGE)
    public void onPhotoPermissionDenied() {
        // A denial falls back to the settings prompt instead of asking again.
        onPhotoPermissionFailed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // Only the first selected path is sent.
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                if (paths != null && paths.size() > 0) {
                    loginDialog.dismiss();
                    File file = new File(paths.get(0));
                    // The same file goes to each user chosen in the dialog, one send per entry; an
                    // empty list sends nothing but still shows the toast.
                    for (int i = 0; i < tabNames.size(); i++) {
                        IMMessageSender.getInstance().sendImage(tabNames.get(i), file, false, null);
                    }
                    ToastUtil.show(this, R.layout.toast_hello);
                }
            }
        }
    }

    /**
     * Reacts to login status changes from the messaging service, but only while a user is logged
     * in locally.
     */
    Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            handleStatus(code);
        }

        public void handleStatus(StatusCode code) {
            LogUtil.e("test", "--" + code.getValue());
            if (!UserManager.isLogin()) {
                return;
            }
            switch (code) {
                case KICKOUT:
                case KICK_BY_OTHER_CLIENT:
                    // On a kick-out the dialog can't be dismissed except by its button, and the
                    // logout is posted only when that button is pressed.
                    new ConfirmDialog(MainActivity.this)
                            .build()
                            .setTitle("提示")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setMessage("账号已在其他设备登录,请重新登录")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post(new LogoutEvent(false));
                                }
                            }).show();
                    break;
                // Forbidden or wrong-password states log out at once, without a dialog.
                case FORBIDDEN:
                case PWD_ERROR:
                    showToast("登录超时，请重新登陆");
                    EventBus.getDefault().post(new LogoutEvent(false));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the other clients logged in to the same account.
     */
    Observer<List<OnlineClient>> onlineClientObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            handleOnlineClients(onlineClients);
        }

        //服务器可能推送多个客户端的登录信息
        public void handleOnlineClients(List<OnlineClient> onlineClients) {
            if (onlineClients == null || onlineClients.size() <= 0) {
                return;
            }
            for (OnlineClient client : onlineClients) {
                // A client whose login time is more than 2000 ms before now is kicked, e.g. one
                // that logged in 5000 ms ago; one that logged in 1000 ms ago is left alone. Kick
                // results are not acted on.
                if (System.currentTimeMillis() - client.getLoginTime() > 2000) {
                    NIMClient.getService(AuthService.class)
                            .kickOtherClient(client)
                            .setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    handleKickResult(aVoid);
                                }

                                public void handleKickResult(Void aVoid) {

                                }

                                @Override
                                public void onFailed(int code) {

                                }

                                @Override
                                public void onException(Throwable exception) {

                                }
                            });
                }
            }
        }

    };

    Observer<List<IMMessage>> messageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    handleMessages(messages);
                }

                // Each batch refreshes the badge while logged in, but robot messages are shown
                // only when there is no phone call, no AV chat and no current chat id.
                public void handleMessages(List<IMMessage> messages) {
                    if (!UserManager.isLogin()) {
                        return;
                    }
                    refreshUnread();
                    if (PhoneCallStateObserver.getInstance().getPhoneCallState() != PhoneCallStateObserver.PhoneCallStateEnum.IDLE
                            || AVChatProfile.getInstance().isAVChatting()
                            || AVChatManager.getInstance().getCurrentChatId() != 0) {
                        return;
                    }
                    MessageHelper.getInstance().showRobotMessage(getSupportFragmentManager(), messages);
                }
            };

    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every resume: the profile is fetched again and stored, and the badge is
        // recalculated.
        fetchUserInfo();
        refreshUnread();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AuthHelper.unobserveOnlineStatus(statusObserver);
        AuthHelper.unobserveOtherClients(onlineClientObserver);
        registerMessageObserver(false);
    }

    /**
     * Creates the presenter once; its count (current fragment index) and timestamp (last back
     * press) are read and written by switchFragment, onTabSelected and onKeyDown.
     */
    protected CallTimerPresenter getPresenter() {
        if (null == presenter) {
            presenter = new CallTimerPresenter(this);
        }
        return presenter;
    }


    @Override
    public void initData() {
        //填充系统默认的常用语
        saveDefaultCollectMessages();
    }

    private void setupTabs(boolean isHost) {
        // This local list of menu items shadows the tabNames field, which is not touched here.
        List<MenuItemInfo> tabNames = TabFactory.getMenuItems(isHost);
        tabAdapter = new TabAdapter(tabNames) {
            @Override
            public void onItemClick(String tag, int position) {
                onTabSelected(tag);
            }
        };
        // The span count equals the number of tabs, so all tabs sit in one row; five tabs give
        // five columns.
        GridLayoutManager mgr = new GridLayoutManager(this, tabNames.size(), RecyclerView.VERTICAL, false);
        rcyTab.setLayoutManager(mgr);
        rcyTab.setAdapter(tabAdapter);
        // Only the non-host layout preselects the first tab; initView always passes false.
        if (!isHost) {
            tabAdapter.selectItem(0);
        }
        String badge = UnreadBadge.getInstance().getUnreadBadgeText();
        tabAdapter.setBadge(badge);
    }

    /**
     * Sticky, so a LoginEvent posted before this activity subscribed is still delivered once it
     * subscribes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // A cached login reuses the stored token and user id; only a fresh one writes them.
        if (!event.fromCache) {
            SpUtils.put("x-auth-token", event.token);
            SpUtils.put("user_id", event.userId);
        }
        checkLogin();
    }

    private void checkLogin() {
        UserManager.fetchUserInfo(new UserManager.UserInfoCallback() {
            @Override
            public void onSuccess() {
                // UserReadyEvent is posted sticky before the login check, so later subscribers get
                // it even when no user is logged in.
                EventBus.getDefault().postSticky(new UserReadyEvent());
                if (!UserManager.isLogin()) {
                    return;
                }
                // firstregister is consumed once: the first session after registering skips
                // getRobotMessage, and later sessions call it.
                if ((Boolean) SpUtils.get("firstregister", false)) {
                    SpUtils.put("firstregister", false);
                } else {
                    LogUtil.log("开启机器人推送");
                    ApiRequests.getRobotMessage(null);
                }
                UserInfoBean userInfo = UserManager.getUserInfo();
                // Only a profile with isHost 1 and sex 2 gets the greeting dialog; picking users
                // stores them and asks for camera and storage, which leads on to
                // onPhotoPermissionGranted.
                if (userInfo.getIsHost() == 1 && userInfo.getSex() == 2) {
                    loginDialog = new HelloDialog(MainActivity.this)
                            .build()
                            .setSelectionListener(new HelloDialog.OnSelectionListener() {
                                @Override
                                public void onSelected(List<String> users) {
                                    tabNames.clear();
                                    tabNames.addAll(users);
                                    PermissionHelper.requestCameraStorage(MainActivity.this);
                                }
                            });
                    loginDialog.show();
                }
                //主播不弹
                if (userInfo.getIsHost() != 1) {
                    checkSignIn();
                }
            }

            @Override
            public void onFail(int code, String message) {
                // A failed fetch removes the same two keys that onLoginEvent wrote.
                SpUtils.remove("user_id");
                SpUtils.remove("x-auth-token");
                showToast(message);
            }
        });
    }

    /**
     * 检查签到
     */
    private void checkSignIn() {
        // Two calls are chained: the status reply is checked for a true switch field, and only
        // then is the sign-in check requested. Otherwise the stream completes empty and onResult
        // never runs.
        ApiRequests.getSignInStatusObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String o) throws Exception {
                        try {
                            JSONObject object = new JSONObject(o);
                            if (object.has("switch")) {
                                boolean aswitch = object.getBoolean("switch");
                                if (aswitch) {
                                    LogUtil.log("开启签到");
                                    return ApiRequests.checkSignInObservable();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also reached when the reply fails to parse or lacks switch, which ends
                        // the chain without any callback result.
                        return Observable.empty();
                    }
                })//主线程订阅事件
                .observeOn(AndroidSchedulers.mainThread())
                //订阅数据
                .subscribe(new ResultObserver<>(new ResultObserver.ResultCallback<String>() {
                    @Override
                    public void onResult(String o) {
                        try {
                            JSONObject tokenObject = new JSONObject(o);
                            //是否已签到启动签到
                            if (tokenObject.has("isSignIn")) {
                                boolean isSignIn = tokenObject.getBoolean("isSignIn");
                                String userId = UserManager.getUserInfo().getUserId();
                                if (!isSignIn) {
                                    LogUtil.log("未签到");
                                    // The stored value joins the user id and today's date in
                                    // yyyy-MM-dd, so the dialog appears at most once per user per
                                    // day even if the server keeps reporting no sign-in; another
                                    // user on the same day gets a different value and still sees
                                    // it.
                                    if (!SpUtils.get("signindate", "").equals(userId + DateUtils.format(new Date(), "yyyy-MM-dd"))) {
                                        SpUtils.put("signindate", userId + DateUtils.format(new Date(), "yyyy-MM-dd"));
                                        new SignInDialog(MainActivity.this).build().setCanceledOnTouchOutside(false).show();
                                    }
                                } else {
                                    LogUtil.log("已签到");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        LogUtil.log("onFailed");
                    }

                    @Override
                    public void onSubscribe2(Disposable d) {
                        LogUtil.log("onBefore");
                    }

                    @Override
                    public void onFinish() {
                        LogUtil.log("onAfter");
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Clears the stored credentials, the user cache and the IM session, then closes every
        // activity and opens the login screen.
        SpUtils.remove("user_id");
        SpUtils.remove("x-auth-token");
        UserManager.clear();
        AuthHelper.logout();
        ActivityStack.clearAll(MyApplication.getInstance());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateEvent(LoginStateEvent event) {
        // Only the first refused request logs out; the others reach this screen finishing.
        if (!isFinishing()) {
            onLogoutEvent(null);
        }
    }

    private void initFragments() {
        // Only the first fragment is added now. The others are added on first switch. Pages that
        // the manager restored after a recreation are removed, so none stays under the new ones.
        fragments = TabFactory.getMainFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.main_fl_container) transaction.remove(restored);
        }
        transaction.add(R.id.main_fl_container, fragments.get(0))
                .commitAllowingStateLoss();
    }

    /**
     * Shows the fragment at position and hides the one at the presenter's count, adding the new
     * one to the container on first use; the count is then set to position. Callers return early
     * when position already equals the count.
     */
    public void switchFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        Fragment toFragment = fragments.get(position);
        Fragment fromFragment = fragments.get(getPresenter().getCount());
        if (toFragment.isAdded()) {
            transaction.show(toFragment)
                    .hide(fromFragment)
                    .commitAllowingStateLoss();
        } else {
            transaction.add(R.id.main_fl_container, toFragment)
                    .hide(fromFragment)
                    .commitAllowingStateLoss();
        }
        getPresenter().setCount(position);
    }

    @Override
    public void initView() {
        // Fragments are built before the tabs, because a tab tap calls switchFragment, which reads
        // the fragments list.
        GSYVideoType.setShowType(0);
        initFragments();
        setupTabs(false);
    }


    public void onTabSelected(String tabTag) {
        switch (tabTag) {
            case "发现":
                // Tabs map to fragment indexes: 发现 0, 私密专享 1, 消息 2, 我的 3, 社区 4. A tap on the tab
                // already shown returns early, and 私密专享 needs no login.
                if (getPresenter().getCount() == 0) return;
                if (!UserManager.isLogin()) {
                    LoginPhoneActivity.start(this);
                    break;
                }
                switchFragment(0);
                // A fast repeated tap still switches to 发现 but does not post the refresh.
                if (!ClickUtil.isFastClick()) {
                    EventBus.getDefault().post(new RefreshTabEvent());
                }
                break;
            case "私密专享":
                if (getPresenter().getCount() == 1) return;
                switchFragment(1);
                break;
            case "社区":
                if (getPresenter().getCount() == 4) return;
                if (!UserManager.isLogin()) {
                    LoginPhoneActivity.start(this);
                    break;
                }
                switchFragment(4);
                break;
            // 发布 opens a separate screen and leaves the presenter count unchanged.
            case "发布":
                if (!UserManager.isLogin()) {
                    LoginPhoneActivity.start(this);
                    break;
                }
                PublishActivity.start(this);
                break;
            case "消息":
                if (getPresenter().getCount() == 2) return;
                if (!UserManager.isLogin()) {
                    LoginPhoneActivity.start(this);
                    break;
                }
                switchFragment(2);
                // Opening 消息 also posts DragDropEvent(true).
                EventBus.getDefault().post(new DragDropEvent(true));
                break;
            case "我的":
                if (getPresenter().getCount() == 3) return;
                if (!UserManager.isLogin()) {
                    LoginPhoneActivity.start(this);
                    break;
                }
                switchFragment(3);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 判断两次点击间隔是否大于2秒
            if ((System.currentTimeMillis() - getPresenter().getTimestamp()) > 2000) {
                // The first press, or one more than 2000 ms after the last, only shows a hint and
                // records the time; a press within 2000 ms moves the task to the background
                // instead of finishing. Presses at 0 and 1500 ms send the task back; presses at 0
                // and 2500 ms show the hint twice.
                ToastUtil.show(getApplicationContext(), "再按一次退出程序");
                getPresenter().setTimestamp(System.currentTimeMillis());
                return false;
            } else {
                moveTaskToBack(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showToast(String content) {
        ToastUtil.show(this, content);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionEvent(UnreadCountEvent event) {
        // Events that arrive before setupTabs has run are ignored.
        if (tabAdapter == null) {
            return;
        }
        String badge = event.getCount();
        // An empty count or "0" clears the badge; any other text is shown as it is.
        if (TextUtils.isEmpty(badge) || badge.equals("0")) {
            tabAdapter.setBadge(null);
        } else {
            tabAdapter.setBadge(badge);
        }
    }

    //注册接收消息观察者
    private void registerMessageObserver(boolean register) {
        // One observer object plus the flag decides registering or unregistering, so onCreate and
        // onDestroy must pass the same field.
        NIMClient.getService(MsgServiceObserve.class)
                .observeReceiveMessage(messageObserver, register);
    }

    @Override
    public void onRecentContactMessage(RecentContact recent) {
        super.onRecentContactMessage(recent);
        refreshUnread();
    }

    private void refreshUnread() {
        if (!UserManager.isLogin()) {
            return;
        }
        String badge = UnreadBadge.getInstance().getUnreadBadgeText();
        // Calls the event handler directly instead of posting, so the badge updates on the calling
        // thread right away.
        onSessionEvent(new UnreadCountEvent(badge));
    }

    private void initConfig() {
        new UpdateManager(this).checkUpdate(true);
        ChatSessionManager.getInstance().initSession();
        ChatSessionManager.getInstance().initRecorder();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionUpdate(UptateVersione version) {
        // Only an update flagged true triggers a redraw, and only once the tabs exist.
        if (version.isUptate() && tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }

    private void fetchUserInfo() {
        ApiClient.getUserInfo((String) SpUtils.get("user_id", ""), new JsonCallback<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void onSuccess(UserInfoBean response) {
                // saveOrUpdate keyed on userId keeps one row per user across repeated resumes
                // instead of adding rows.
                response.saveOrUpdate("userId = ?", response.getUserId());
            }
        });
    }

    /**
     * 自动填充默认常用语
     */
    private void saveDefaultCollectMessages() {
        List<CollectMessage> list = LitePal.findAll(CollectMessage.class);
        // The three default phrases are written only when no CollectMessage rows exist, so later
        // runs add nothing.
        if (list == null || list.size() == 0) {
            new CollectMessage("长按聊天文字收藏使用回复术语~").save();
            new CollectMessage("空吗，要不要视频一下~").save();
            new CollectMessage("这个怎么玩，能教教我吗？").save();
        }
    }

    /**
     * Saves no state and does not call super; initFragments removes any container fragments that
     * are restored anyway.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
