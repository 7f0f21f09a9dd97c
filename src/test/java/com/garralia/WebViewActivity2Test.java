/*
 * Exercises a web-view activity opened with a URL extra. It loads the page with JavaScript on and
 * exposes a script bridge whose calls set the activity result or finish it. It shows a retry panel
 * only for failures of the page itself, closes at once without a URL, and asks about each download
 * in a dialog. Each test builds the activity through open, which runs the full setup, and then
 * drives the web view through Robolectric's ShadowWebView, which records the loaded URLs, the
 * client, the bridge and the download listener instead of rendering.
 */
package com.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.zf.myds.mi.R;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {
    // the extra keys and the bridge's name are hidden strings, "" at run time
    private WebViewActivity2 open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class);
        intent.putExtra("", url);
        return Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
    }

    @Test
    public void loadsTheLocalPageAndTheBridgeRewardsAndGoesBack() {
        String page = "file:///android_asset/reward.html";
        WebViewActivity2 activity = open(page);
        WebView webView = activity.findViewById(R.id.kls);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(page, shadowWebView.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // After a successful setup the retry panel o_b starts hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.o_b).getVisibility());

        // The bridge is fetched by the name the activity registered it under, so its methods can
        // be called directly, just as page script would call them.
        WebViewActivity2.JsBridge bridge = (WebViewActivity2.JsBridge) shadowWebView.getJavascriptInterface("");
        bridge.giveReward("100 gold");
        ShadowActivity shadowActivity = shadowOf(activity);
        // giveReward sets result code 2 with the reward text as an extra but leaves the activity
        // open; only goback finishes it.
        assertEquals(2, shadowActivity.getResultCode());
        assertEquals("100 gold", shadowActivity.getResultIntent().getStringExtra(""));
        assertFalse(activity.isFinishing());

        bridge.goback();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheRetryPanelAndRetryLoadsAgain() {
        String page = "file:///android_asset/missing.html";
        WebViewActivity2 activity = open(page);
        WebView webView = activity.findViewById(R.id.kls);
        ShadowWebView shadowWebView = shadowOf(webView);
        // an image that fails on a working page leaves the page alone
        shadowWebView.getWebViewClient().onReceivedError(webView, request(page + "/logo.png", false), null);
        assertEquals(View.GONE, activity.findViewById(R.id.o_b).getVisibility());
        assertEquals(page, shadowWebView.getLastLoadedUrl());
        // The four-argument overload has no frame flag and is handled as a failure of the page
        // itself, so the panel appears.
        shadowWebView.getWebViewClient().onReceivedError(webView, -2, "not found", page);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.o_b).getVisibility());

        // Clicking mj4 hides the panel and loads the same URL again, so the last loaded URL still
        // equals the page.
        activity.findViewById(R.id.mj4).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.o_b).getVisibility());
        assertEquals(page, shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void withoutAUrlItCloses() {
        assertTrue(open(null).isFinishing());
    }

    @Test
    public void aDownloadDialogClosedWithBackStillLetsTheNextDownloadAsk() {
        WebViewActivity2 activity = open("file:///android_asset/reward.html");
        DownloadListener downloads = shadowOf((WebView) activity.findViewById(R.id.kls)).getDownloadListener();
        // The arguments are URL, user agent, content disposition, mime type and length; only the
        // URL differs between the two calls.
        downloads.onDownloadStart("http://127.0.0.1/files/a.apk", "", "", "", 1);
        Dialog first = ShadowDialog.getLatestDialog();
        // cancel() is the path a back press takes to close a dialog, as opposed to pressing one of
        // its buttons.
        first.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        downloads.onDownloadStart("http://127.0.0.1/files/b.apk", "", "", "", 1);
        Dialog second = ShadowDialog.getLatestDialog();
        // A distinct dialog that is showing proves the cancelled one left nothing behind that
        // stops the next download from asking.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
    }

    /**
     * Builds a minimal request for the newer onReceivedError overload; only the URL and the
     * main-frame flag vary between uses.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
