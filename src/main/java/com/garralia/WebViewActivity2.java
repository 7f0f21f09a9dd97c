/*
 * Hosts a WebView that loads a URL taken from the launching Intent. While a page loads it shows a
 * loading view, and when the main frame fails it shows a retry panel. PageClient, ChromeClient and
 * the reload button share the loadingView, retryLayout and errorState fields: errors set
 * errorState to 1, onPageFinished uses it to keep the retry panel up, and the reload button clears
 * it. Page script reports back through JsBridge by setting result codes 2 or 3 with extras, which
 * the caller receives once the activity finishes. Uploads go from onShowFileChooser through
 * openFileChooser to onActivityResult, and downloads pass through a confirmation dialog into
 * DownloadCacheManager.
 */
package com.garralia;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.zf.myds.mi.R;

import app.launch3.LaunchPayload;
import app.download.cache2.DownloadCacheManager;
import app.asset.cache.LogUtils;

import java.math.BigDecimal;

public class WebViewActivity2 extends Activity {

    /**
     * Shown while a page loads and hidden on finish or error; every use is null-checked because
     * findViewById may return null.
     */
    public View loadingView = null;
    /**
     * Holds 0 normally and 1 after a main-frame load error; only the reload button resets it to 0.
     */
    public int errorState = 0;
    /**
     * Written by ChromeClient.onProgressChanged with the latest load progress of the page.
     */
    public int progress;
    public WebView webView;
    public TextView reloadButton;
    public RelativeLayout retryLayout;
    /**
     * Pending upload callback from the WebView, stored by onShowFileChooser and cleared in
     * onActivityResult once a value has been delivered.
     */
    public ValueCallback<Uri[]> fileCallback;

    // Request code 0x9001 identifies results of the web page's file chooser
    public final void openFileChooser() {
        // Builds an intent from an action, a category and a MIME type, then wraps it in a system
        // chooser so the user picks the app that supplies the file.
        Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 68));
        intent.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 29));
        intent.setType(Base64DecryptUtils.decrypt(new byte[]{}, 176));
        startActivityForResult(Intent.createChooser(intent,
                Base64DecryptUtils.decrypt(new byte[]{}, 137)), 0x9001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 35) + requestCode + HexDecryptUtils.decrypt(new byte[]{}, 138);
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 136), logMsg);
        if (resultCode == RESULT_OK) {
            if (requestCode != 0x9001 || fileCallback == null) {
                return;
            }
            Uri result = data == null ? null : data.getData();
            fileCallback.onReceiveValue(new Uri[]{result});
        } else {
            if (resultCode != RESULT_CANCELED || fileCallback == null) {
                return;
            }
            fileCallback.onReceiveValue(null);
        }
        // Clearing the field ensures a stored callback receives at most one value per chooser
        // request.
        fileCallback = null;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of stepping back through WebView history, so back always
        // leaves the screen and keeps any result JsBridge has set.
        finish();
    }

    public void onCloseButtonClick(View view) {
        // Takes a View so it can serve as a click handler, and goes through onBackPressed so
        // closing and pressing back behave the same.
        onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getPackageName();
        setContentView(R.layout.nin);
        this.loadingView = findViewById(R.id.fra);
        this.retryLayout = (RelativeLayout) findViewById(R.id.o_b);
        this.reloadButton = (TextView) findViewById(R.id.mj4);

        // The retry panel starts hidden and appears only after a main-frame error.
        this.retryLayout.setVisibility(View.GONE);

        TextView err = (TextView) findViewById(R.id.ib0);
        if (err != null) {
            String lang = getResources().getConfiguration().locale.getLanguage();
            // The error text is replaced whenever the device language differs from one fixed
            // language code.
            if (!lang.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 159))) {
                err.setText(HexDecryptUtils.decrypt(new byte[]{}, 223));
            }
        }

        this.webView = (WebView) findViewById(R.id.kls);
        WebSettings ws = this.webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowContentAccess(true);
        ws.setAllowFileAccess(true);
        // File URLs may still load, but scripts in a file page cannot read other file URLs.
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadWithOverviewMode(true);
        ws.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, HTTP subresources are allowed inside HTTPS pages.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ws.setSafeBrowsingEnabled(true);
        }

        Intent intent = getIntent();
        String url = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 218));
        String condition = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 49));
        String title = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 113));
        // Built-in pinch zoom is turned on only when the title extra equals one of two fixed
        // strings, and is off in every other case, including a missing title.
        if (!TextUtils.isEmpty(title) && (title.equals(HexDecryptUtils.decrypt(new byte[]{}, 240))
                || title.equals(HexDecryptUtils.decrypt(new byte[]{}, 169)))) {
            ws.setBuiltInZoomControls(true);
        } else {
            ws.setBuiltInZoomControls(false);
        }

        int orientation = this.getResources().getConfiguration().orientation;
        // Only portrait orientation with one specific title rescales text.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE && orientation == Configuration.ORIENTATION_PORTRAIT &&
                !TextUtils.isEmpty(title) && title.equals(Base64DecryptUtils.decrypt(new byte[]{}, 127))) {
            // Scale text relative to an 860px reference width
            int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
            // Example: a width of 1080 gives 1.2558, which rounds to 1.26 and yields a text zoom
            // of 315 percent; a width of 720 gives 0.84 and a zoom of 210.
            float scale = screenWidth / 860.0f;
            BigDecimal bd = new BigDecimal(scale);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            int zoomValue = (int)(250 * bd.doubleValue());
            ws.setTextZoom(zoomValue);
        }

        // Without a URL extra, a language-dependent toast is shown and finish is requested. finish
        // does not return from onCreate, so the remaining setup below still runs.
        if (null != url) {
            this.webView.loadUrl(url);
        } else {
            String lang = getResources().getConfiguration().locale.getLanguage();
            String msg = lang.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 101))
                    ? HexDecryptUtils.decrypt(new byte[]{}, 155)
                    : HexDecryptUtils.decrypt(new byte[]{}, 236);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            this.finish();
        }

        String logMsg1 = Base64DecryptUtils.decrypt(new byte[]{}, 1) + url;
        LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 139), logMsg1);

        // Reload fades the button back in and hides the retry panel. With a non-empty URL it also
        // shows the loading view and resets errorState before reloading, so onPageFinished reshows
        // the panel only if a new error arrives.
        this.reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
                alphaAnim.setDuration(300);
                alphaAnim.start();
                if (null != WebViewActivity2.this.webView) {
                    WebViewActivity2.this.retryLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (null != WebViewActivity2.this.loadingView) {
                            WebViewActivity2.this.loadingView.setVisibility(View.VISIBLE);
                        }
                        WebViewActivity2.this.errorState = 0;
                        WebViewActivity2.this.webView.loadUrl(url);
                    }
                }
            }
        });

        // PageClient drives the loading and retry views, ChromeClient handles dialogs, titles and
        // uploads, and DownloadHandler intercepts file downloads.
        this.webView.setWebViewClient(new PageClient());
        this.webView.setWebChromeClient(new ChromeClient());
        this.webView.setDownloadListener(new DownloadHandler());
        // Exposes JsBridge's annotated methods to page script under a fixed global name.
        this.webView.addJavascriptInterface(new JsBridge(), Base64DecryptUtils.decrypt(new byte[]{}, 105));

        // The title extra sets the header first; ChromeClient.onReceivedTitle can overwrite it
        // later.
        if (null != title) {
            TextView tv = (TextView) findViewById(R.id.f5g);
            tv.setText(title);
        }

        // When the extra is present, the image button is removed and the WebView is sized
        // MATCH_PARENT (-1) and placed BELOW (rule 3) the view cu1 with no margins.
        if (null != condition) {
            ImageButton imgBtn = (ImageButton) findViewById(R.id.r27);
            if (null != imgBtn) {
                ViewGroup vg = (ViewGroup) imgBtn.getParent();
                if (null != vg) {
                    vg.removeView(imgBtn);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                params.addRule(3, R.id.cu1);
                params.setMargins(0, 0, 0, 0);
                this.webView.setLayoutParams(params);
            }
        }
    }

    public void onFreegetButtonClick(View view) {
        // Result code 2 without data, the same code JsBridge.giveReward uses with data attached.
        setResult(2);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and sends it to onBackPressed so WebView history is never walked;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Methods marked with JavascriptInterface are called from page script on a WebView background
     * thread, not on the UI thread. Each setResult call replaces the previous one, so the last
     * call made before finish decides what the caller receives.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void giveReward(String rewardData) {
            Intent data = new Intent();
            data.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 33), rewardData);
            // Sets the result without finishing; the caller receives it only when the page later
            // calls goback or the user leaves.
            setResult(2, data);
        }

        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }

        @JavascriptInterface
        public void jumpTo(String jumpUrl) {
            Intent data = new Intent();
            data.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 137), jumpUrl);
            // Result code 3 carries the requested URL for the caller to act on.
            setResult(3, data);
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 39) + message;
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 130), logMsg);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = Base64DecryptUtils.decrypt(new byte[]{}, 35);
            String buttonText = Base64DecryptUtils.decrypt(new byte[]{}, 222);
            if (!WebViewActivity2.this.getResources().getConfiguration().locale.getLanguage()
                    .equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 155))) {
                title = HexDecryptUtils.decrypt(new byte[]{}, 78);
                buttonText = Base64DecryptUtils.decrypt(new byte[]{}, 229);
            }
            builder.setTitle(title).setMessage(message).setPositiveButton(buttonText, null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 137) + keyCode + HexDecryptUtils.decrypt(new byte[]{}, 54) + event;
                    Log.v(HexDecryptUtils.decrypt(new byte[]{}, 7), logMsg);
                    // Consumes every key, including back, so together with setCancelable(false)
                    // only the button can close the dialog.
                    return true;
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Confirms at once, so the script continues without waiting for the user to tap the
            // button.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 60) + progress;
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 169), logMsg);
            // Progress is only stored; the loading view is driven by PageClient's start and finish
            // callbacks.
            WebViewActivity2.this.progress = progress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 45) + title;
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 89), logMsg);
            Intent intent = WebViewActivity2.this.getIntent();
            String pageTitle = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 119));
            TextView tv = (TextView) WebViewActivity2.this.findViewById(R.id.f5g);
            // The page's own title replaces the header only when that intent extra is absent or
            // empty.
            if (pageTitle == null || pageTitle.length() == 0) {
                tv.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 184));
            // Returning true promises the WebView that fileCallback will be invoked. The chooser
            // params are ignored, so at most one file comes back.
            WebViewActivity2.this.fileCallback = callback;
            WebViewActivity2.this.openFileChooser();
            return true;
        }
    }

    public class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String loadedUrl) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 86));
            // Hides the loading view when a page finishes, including the error page loaded by
            // onReceivedError.
            if (WebViewActivity2.this.loadingView != null) {
                WebViewActivity2.this.loadingView.setVisibility(View.GONE);
            }
            // That error-page load passes through onPageStarted, which hides the retry panel, so
            // the panel is shown again here while errorState is still 1.
            if (WebViewActivity2.this.errorState == 1) {
                if (WebViewActivity2.this.retryLayout != null) {
                    WebViewActivity2.this.retryLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String startedUrl, Bitmap favicon) {
            super.onPageStarted(view, startedUrl, favicon);
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 213));
            // Every new load hides the retry panel and shows the loading view; a failed load shows
            // the panel again through onReceivedError and onPageFinished.
            WebViewActivity2.this.retryLayout.setVisibility(View.GONE);
            if (WebViewActivity2.this.loadingView != null) {
                WebViewActivity2.this.loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 97) + description;
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 121), logMsg);
            WebViewActivity2.this.errorState = 1;
            if (WebViewActivity2.this.loadingView != null) {
                WebViewActivity2.this.loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                // Replaces the failed page with two loads, the second combining two strings into
                // one URL.
                view.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 122));
                WebViewActivity2.this.webView.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 219)
                        + Base64DecryptUtils.decrypt(new byte[]{}, 53));
            }
            if (null != WebViewActivity2.this.retryLayout) {
                WebViewActivity2.this.retryLayout.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 142) + error;
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 127), logMsg);
            if (!request.isForMainFrame()) {
                return;
            }
            WebViewActivity2.this.errorState = 1;
            if (WebViewActivity2.this.loadingView != null) {
                WebViewActivity2.this.loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 250));
                WebViewActivity2.this.webView.loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 42)
                        + Base64DecryptUtils.decrypt(new byte[]{}, 96));
            }
            if (null != WebViewActivity2.this.retryLayout) {
                WebViewActivity2.this.retryLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
            // Only this String variant is overridden, so the request-based variant keeps its
            // default behavior.
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 61));
            WebViewActivity2.this.retryLayout.setVisibility(View.GONE);
            // URLs beginning with either of two prefixes return false so the WebView loads them
            // itself. Any other URL is sent to an external activity, and true stops the WebView
            // from loading it.
            if (!targetUrl.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 24))
                    && !targetUrl.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 138))) {
                try {
                    Uri uri = Uri.parse(targetUrl);
                    Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 138), uri);
                    WebViewActivity2.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // If parsing or starting the activity throws, for example when no app handles
                    // the URL, false lets the WebView try to load it instead.
                    return false;
                }
            }
            return false;
        }
    }

    public class DownloadHandler implements DownloadListener {
        /**
         * Non-null while a confirmation dialog is open; each dialog button or a cancel resets it
         * to null.
         */
        public Dialog dialog;
        /**
         * Latest requested download URL, read when the user confirms.
         */
        public String pendingUrl;

        // Asks for confirmation once before handing the URL to the download manager
        public final void showDownloadDialog(String downloadUrl) {
            // Updated even while a dialog is already open, so confirming downloads the most recent
            // URL instead of the one that opened the dialog.
            DownloadHandler.this.pendingUrl = downloadUrl;
            // A second download request reuses the open dialog rather than stacking another one.
            if (this.dialog == null) {
                String title;
                String message;
                String confirmText;
                String cancelText;
                // Title, message and button labels come from one of two fixed string sets, chosen
                // by the device language.
                if (WebViewActivity2.this.getResources().getConfiguration().locale.getLanguage()
                        .equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 50))) {
                    title = HexDecryptUtils.decrypt(new byte[]{}, 56);
                    message = Base64DecryptUtils.decrypt(new byte[]{}, 171);
                    confirmText = HexDecryptUtils.decrypt(new byte[]{}, 45);
                    cancelText = HexDecryptUtils.decrypt(new byte[]{}, 137);
                } else {
                    title = HexDecryptUtils.decrypt(new byte[]{}, 11);
                    message = Base64DecryptUtils.decrypt(new byte[]{}, 152);
                    confirmText = HexDecryptUtils.decrypt(new byte[]{}, 250);
                    cancelText = Base64DecryptUtils.decrypt(new byte[]{}, 214);
                }

                this.dialog = new AlertDialog.Builder(WebViewActivity2.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadHandler.this.enqueueDownload(DownloadHandler.this.pendingUrl);
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                DownloadHandler.this.dialog = null;
                            }
                        }).show();
                // Taps outside do not dismiss, but back still cancels the dialog and onCancel
                // clears the field.
                this.dialog.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Only pageUrl and subtitle from the payload reach the download task; the other fields are
         * set but not read in this method.
         */
        public final void enqueueDownload(String url) {
            LaunchPayload payload = new LaunchPayload();
            payload.showClose = 0;
            payload.mode = 0;
            payload.repeat = 1;
            boolean langMatches = WebViewActivity2.this.getResources().getConfiguration().locale.getLanguage()
                    .equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 251));
            // The subtitle, chosen by language, becomes the task's cache key.
            payload.subtitle = langMatches
                    ? Base64DecryptUtils.decrypt(new byte[]{}, 137)
                    : Base64DecryptUtils.decrypt(new byte[]{}, 23);
            payload.pageUrl = url;
            payload.style = 0;

            DownloadCacheManager manager = DownloadCacheManager.getInstance(WebViewActivity2.this);
            DownloadCacheManager.DownloadTask task = new DownloadCacheManager.DownloadTask(payload.pageUrl);
            task.setCacheKey(payload.subtitle);
            // Appending the current time in milliseconds makes the extra data differ on each
            // enqueue, even when the URL repeats.
            task.setExtraData(HexDecryptUtils.decrypt(new byte[]{}, 212) + System.currentTimeMillis());
            manager.enqueue(task);
        }

        @Override
        public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // The user agent, content disposition, MIME type and length are ignored; only the URL
            // drives the confirmation dialog.
            this.showDownloadDialog(downloadUrl);
        }
    }
}
