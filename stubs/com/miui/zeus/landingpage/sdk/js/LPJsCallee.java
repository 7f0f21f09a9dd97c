// Stand-in for the landing-page SDK's JavaScript bridge (the SDK can't be had here): a landing
// page's script calls downloadStart when the user starts the advertised app's download. The
// landing-page SDK's own downloader is not here, so the base does nothing more; subclasses add to it.
package com.miui.zeus.landingpage.sdk.js;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class LPJsCallee {
    protected final Context context;
    protected final WebView webView;

    public LPJsCallee(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void downloadStart(String packageName) {
    }
}
