/*
 * Shows a web page in a BridgeWebView, passes the signed-in user's details to it as a cookie, and
 * lets the page call back into the app. initData reads the URL extra and turns on JavaScript and
 * multi-window support. It then sets clients that update the title and the progress bar, and
 * registers JsBridge under the name "test". Last, it builds the cookie from the user info plus the
 * token, channel and version, and loads the URL. The WebView's back key steps back through page
 * history first, and the page reloads on every onResume.
 */
package com.gartatix.ml.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.gartatix.ml.MyApplication;
import com.gartatix.ml.R;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.ui.activity.base.BaseActivity;
import com.gartatix.ml.util.ChannelUtil;
import com.briveno.util.DeviceUtil;
import com.briveno.util.JsonUtil;
import com.gartatix.ml.util.SpUtils;
import com.gartatix.ml.util.UserManager;
import com.gartatix.ml.util.log.LogUtil;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.helpcenter_webview)
    BridgeWebView webView;
    @BindView(R.id.layout_topbar_iv_left)
    ImageView layoutTopbarIvLeft;
    @BindView(R.id.layout_topbar_tv_title)
    TextView layoutTopbarTvTitle;
    @BindView(R.id.layout_topbar_tv_right)
    TextView layoutTopbarTvRight;
    @BindView(R.id.web_progress)
    ProgressBar webProgress;

    private String url;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, HelpCenterActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.reset().titleBar(R.id.topbar).statusBarDarkFont(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_center;
    }

    /**
     * Obtained in initData; loadCookieUrl relies on it, so it must not be called before initData.
     */
    private CookieManager cookieManager;

    @Override
    public void initData() {
        url = getIntent().getStringExtra("url");
        // Older platform versions need the sync manager created before CookieManager is used.
        CookieSyncManager.createInstance(this);
        cookieManager = CookieManager.getInstance();
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setSupportMultipleWindows(true); //设置支持多窗口

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // Both this callback and onReceivedTitle write the top bar. An empty title is
                // skipped, so the previous one stays.
                if (!TextUtils.isEmpty(title))
                    layoutTopbarTvTitle.setText(title);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 40 the bar is visible and shows 40. At 100 it hides. The next load below 100
                // makes it visible again.
                if (newProgress == 100) {
                    webProgress.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (webProgress.getVisibility() == View.GONE)
                        webProgress.setVisibility(View.VISIBLE);
                    webProgress.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);

            }

            //获取网页标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    layoutTopbarTvTitle.setText(title);
                }
            }
        });

        // Each @JavascriptInterface method of JsBridge becomes callable from page script as a
        // method of the global object test.
        webView.addJavascriptInterface(new JsBridge(), "test");
        LogUtil.log(url);

        UserInfoBean userInfoBean = UserManager.getUserInfo();
        // The token is read from SpUtils under "x-auth-token", with an empty string as the
        // default.
        String token = (String) SpUtils.get("x-auth-token", "");
        userInfoBean.setToken(token);
        String channel = ChannelUtil.getChannel();
        String version = DeviceUtil.getVersionName(MyApplication.getInstance());
        // Besides the token, the user info carries a fixed package id, the channel, phone system
        // "1" and the app version name.
        userInfoBean.setAppPackageId("huati");
        userInfoBean.setChannelId(channel);
        userInfoBean.setPhoneSystem("1");
        userInfoBean.setVersionNum(version);
        StringBuilder sb = new StringBuilder(100);
        // The cookie is "cookie=" followed by the user info as JSON and a trailing semicolon, so
        // the auth token reaches the page inside it.
        sb.append("cookie=").append(JsonUtil.getGson().toJson(userInfoBean)).append(";");

        loadCookieUrl(url, sb.toString());
        setupBackKey();
    }

    public void loadCookieUrl(String url, String cookie) {
        if (TextUtils.isEmpty(url) && cookie == null)
            return;
        if (Build.VERSION.SDK_INT >= 21) {
            // setAcceptThirdPartyCookies exists only from API 21. It lets this WebView keep
            // cookies set by other domains.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        // Every stored cookie is removed before this one is set, so the page sees only the cookie
        // built in initData.
        cookieManager.removeAllCookie();
        cookieManager.setCookie(url, cookie);

        webView.loadUrl(url);
        // the cookie holds the auth token, so only log that it was set
        Logger.d("cookie set for :" + url, new Object[0]);
    }


    @Override
    public void initView() {
        layoutTopbarTvTitle.setText("");
    }

    @Override
    public void onClick(View v) {

    }

    private void setupBackKey() {
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first back press counts, not key auto-repeat. When the WebView has no
                // history, false lets the activity handle back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return to the foreground, for example after a screen opened through the
        // bridge is closed.
        webView.reload();
    }

    @OnClick(R.id.layout_topbar_iv_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_topbar_iv_left:
                finish();
                break;
        }
    }

    /**
     * Page JavaScript calls these methods on a thread owned by the WebView, not on the main
     * thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void JYBridge_openVIP() {
            LogUtil.log("JYBridge_openVIP");
            VipCenterActivity.start(HelpCenterActivity.this);
        }

        @JavascriptInterface
        public String JYBridge_getUserId() {
            LogUtil.log("JYBridge_getUserId");
            // Gives the page the current user's id as a plain string.
            return UserManager.getUserInfo().getUserId();
        }

        @JavascriptInterface
        public void JYBridge_openHome(String userId) {
            LogUtil.log("JYBridge_openHome:" + userId);
            // Opens the profile screen for whatever user id the page passes.
            MyInfoActivity.start(userId, HelpCenterActivity.this);

        }

        @JavascriptInterface
        public void JYBridge_openCoin() {
            LogUtil.log("JYBridge_openCoin");
            MyPurseActivity2.start(1, HelpCenterActivity.this);
        }
    }
}
