// Stand-in for the landing-page SDK's web screen (the SDK can't be had here): the same plain
// WebView screen as the mimo ad SDK's.
package com.miui.zeus.landingpage.sdk.activity;

public class WebViewActivity extends com.miui.zeus.mimo.sdk.view.WebViewActivity {
}
