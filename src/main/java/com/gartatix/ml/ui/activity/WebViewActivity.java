/*
 * Hosts a single WebView that opens a URL from the launching intent and keeps its own stack of
 * visited URLs for back navigation. onPageStarted records each started page through pushHistory,
 * which skips empty or repeated URLs. A page replaced before it finished loading is parked in
 * pendingUrl so it can be put back if the next start is empty or a repeat. The back key runs
 * goBackOrFinish, which pops two entries and reloads the second, and that reload is recorded again
 * when it starts. http and https links load in place, while other schemes and downloads go to the
 * system as VIEW intents.
 */
package com.gartatix.ml.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.gartatix.ml.R;
import com.gartatix.ml.ui.activity.base.BaseActivity;

import java.util.Stack;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * Replaced by the "url" extra or by saved state, and stays at about:blank when neither holds
     * one.
     */
    private String startUrl = "about:blank";

    /**
     * Visited URLs with the most recent on top. Only pushHistory adds entries, and onPageStarted
     * and getPreviousUrl remove them.
     */
    private Stack<String> history = new Stack<>();

    /**
     * Cleared only when pushHistory puts it back, so an older value can linger until the next
     * empty or repeated start.
     */
    private String pendingUrl;//页面正在加载中，上一次的链接

    /**
     * True from onPageStarted until onPageFinished. A new start while it is still true means the
     * previous page was left before it finished.
     */
    private boolean pageLoading;
    private long lastBackPressed;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        immersionBar.statusBarColor(R.color.gray_66).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state takes precedence over the intent extras, so a recreated activity reopens the
        // saved URL. It is read before super.onCreate so startUrl is set before anything the base
        // class runs.
        loadArguments(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the first URL is saved, not the history stack, so after recreation the page reopens
        // at its start with an empty history.
        outState.putString("url", startUrl);
    }

    private void loadArguments(Bundle bundle) {
        if (bundle == null) return;

        // A bundle without the key falls back to about:blank.
        startUrl = bundle.getString("url", "about:blank");
    }

    @Override
    public void initData() {
        initWebSettings();
        initWebView();
    }

    @Override
    public void initView() {

    }

    private void initWebView() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // initWebSettings holds images back before KitKat, and the first finished page
                // turns them on for the rest of the session.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }

                if (pageLoading) {
                    pageLoading = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The previous page's entry moves out of the stack into pendingUrl. For example,
                // with history [A, B] and B still loading, C starting leaves [A] with pendingUrl
                // B, and then C is pushed, giving [A, C].
                if (pageLoading && history.size() > 0) {
                    pendingUrl = history.pop();//上一页尚未加载完成时，取出其记录暂存
                }

                Log.e("onPageStarted:", url);
                if (!TextUtils.isEmpty(url) && url.endsWith("#")) {
                    url = url.substring(0, url.lastIndexOf("#"));
                    Log.e("onPageStarted22222222:", url);
                }
                pushHistory(url);

                // Set after the push so the next onPageStarted can tell whether this page finished
                // first.
                pageLoading = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(":", "\n");
                Log.e("should", url);
                // Web URLs load in this same view, and returning true stops the WebView from
                // loading the original request itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    try {
                        // Any other scheme goes to an app that handles it. Clearing the component
                        // and selector leaves only the URI and the BROWSABLE category to choose
                        // the target. A failure such as no matching app is only printed, and true
                        // is still returned, so the WebView never loads the scheme itself.
                        Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent2.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent2.setComponent(null);
                        intent2.setSelector(null);

                        startActivity(intent2);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    return true;
                }
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the app: the URL is passed to an app that can view
                // it.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
            }
        });
        // Loaded after the clients are set, so the first page's callbacks already reach
        // onPageStarted.
        mWebView.loadUrl(startUrl);
    }

    private void pushHistory(String url) {
        // An empty URL, or one equal to the top entry with case ignored, is not pushed; a page
        // parked by onPageStarted is restored instead. With [A] and pendingUrl B, an empty start
        // pushes B back, giving [A, B], and clears pendingUrl. On an empty stack peekHistory
        // returns null and equalsIgnoreCase(null) is false, so any non-empty first URL is pushed.
        if (TextUtils.isEmpty(url) || url.equalsIgnoreCase(peekHistory())) {
            if (!TextUtils.isEmpty(pendingUrl)) {//url为空或与栈顶相同时，放回暂存的链接
                history.push(pendingUrl);
                pendingUrl = null;
            }
            return;
        }
        history.push(url);
    }

    private synchronized String peekHistory() {
        return history.size() > 0 ? history.peek() : null;
    }

    /**
     * Pops the current page and returns the one before it, which the caller reloads and
     * onPageStarted pushes again. With [A, B, C] it returns B and leaves [A], and after B reloads
     * the stack is [A, B]. With fewer than two entries it returns null and leaves the stack
     * unchanged.
     */
    public String getPreviousUrl() {
        if (history.size() >= 2) {
            history.pop();
            return history.pop();
        } else {
            return null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {

        WebSettings settings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Cached resources are used even when expired, and the network is used only when
            // nothing is cached.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        // The second call overrides the first, so the view ends up on a hardware layer.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        settings.setJavaScriptEnabled(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);  //隐藏原生的缩放控件

        // Together with overview mode, the page is laid out at its viewport width and zoomed out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        // Turns on DOM storage and the database API for pages that keep data locally.
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        mWebView.setSaveEnabled(true);
        mWebView.setKeepScreenOn(true);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed here. It returns false only when the activity finishes
            // because there is no earlier page.
            return goBackOrFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean goBackOrFinish() {
        String prevUrl = getPreviousUrl();
        if (prevUrl != null) {
            mWebView.loadUrl(prevUrl);
            return true;
        } else {
            finish();
            return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }
}
