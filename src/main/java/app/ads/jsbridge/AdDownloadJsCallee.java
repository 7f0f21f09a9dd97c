/*
 * Extends the landing page JS callee so that when a page script reports a download start, a
 * JSON-based copy of the ad info, stamped with the current time as its download start, is handed
 * to the popup reminder cache.
 */
package app.ads.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.cache.PopupReminderManager;

public class AdDownloadJsCallee extends LPJsCallee {
    public BaseAdInfo adInfo;
    public AdDownloadJsCallee(Context context, WebView webView, BaseAdInfo adInfo) {
        super(context, webView);
        this.adInfo = adInfo;
    }

    @Override
    public void downloadStart(String packageName) {
        super.downloadStart(packageName);
        // The copy leaves the shared adInfo field untouched; when adInfo is null, null is passed
        // on to cacheAdInfo.
        BaseAdInfo copyInfo = copyAdInfo(adInfo);
        if (copyInfo != null) {
            copyInfo.setDownloadStartTime(System.currentTimeMillis());
        }
        PopupReminderManager.getInstance().cacheAdInfo(copyInfo);
    }

    public final BaseAdInfo copyAdInfo(BaseAdInfo adInfo) {
        return adInfo != null ? adInfo.cloneByJson() : null;
    }

}
