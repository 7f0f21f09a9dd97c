// Stand-in for the mimo ad SDK's landing-page screen (the ad SDK can't be had here): a plain
// Activity with a WebView that opens the web address in its intent (its data, or its first extra
// that is an http(s) address).
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = urlOf(getIntent());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** The web address {@code intent} carries, or null. */
    private static String urlOf(Intent intent) {
        String data = intent.getDataString();
        if (isWeb(data)) {
            return data;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && isWeb((String) value)) {
                    return (String) value;
                }
            }
        }
        return null;
    }

    private static boolean isWeb(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }
}
