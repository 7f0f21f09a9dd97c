/*
 * Handles the back key for an SdkWebView: a back press either goes to page script or steps back
 * through the view's own history list and then through the inner web view's history. Returning
 * true consumes the press, and returning false lets it pass on to other handlers.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class WebViewKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final SdkWebView webView;

    public WebViewKeyListener(SdkWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // When the proxy reports that it supports this call, its result replaces the rest of the
        // method.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Key-up events and all other keys fall through to false, so only the down event of a back
        // press is acted on.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Here the page's script decides what back means, and the press is consumed whatever
            // the script then does.
            if (!SdkWebView.useNativeBack(webView)) {
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 177));
                webView.callJsFunction(Base64DecryptUtils.decrypt(new byte[]{}, 107));
                return true;
            } else {
                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 121));
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 201));
                String historyUrl = webView.webHistory.gobackHistory();
                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 122) + historyUrl);
                // A null or empty URL from the history list falls back to the inner web view. If
                // that cannot go back either, false is returned.
                if (!TextUtils.isEmpty(historyUrl)) {
                    webView.loadUrl(historyUrl);
                    return true;
                } else {
                    if (webView.getWebView().canGoBack()) {
                        webView.getWebView().goBack();
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
