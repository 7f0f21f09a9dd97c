package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * The SDK's web view: a WebView that keeps the history of the pages loaded through it. Its back key goes back in
 * that history ({@link WebViewKeyListener}).
 */
public class SdkWebView extends FrameLayout {
    public final WebHistory webHistory = new WebHistory();
    private final WebView webView;
    /** Whether the back key is handled here; otherwise the page handles it through its script. */
    private final boolean nativeBack = true;

    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setOnKeyListener(new WebViewKeyListener(this));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static boolean useNativeBack(SdkWebView view) {
        return view.nativeBack;
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webHistory.add(url);
        webView.loadUrl(url);
    }

    /** Calls a function of the page's script. */
    public void callJsFunction(String function) {
        webView.evaluateJavascript(function + "()", null);
    }
}
