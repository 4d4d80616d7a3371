// Replacement of JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge, not served): the app uses it
// as a plain WebView (its own WebViewClient and addJavascriptInterface), so it is a WebView.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
