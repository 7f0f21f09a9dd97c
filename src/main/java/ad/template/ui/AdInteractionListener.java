/*
 * Receives the mediation SDK's callbacks for one shown template ad and forwards them to the AdInfo
 * it was built for. Render failures and errors become failure reports and clicks become a click
 * report. A dismissal is passed to the main thread, where DismissRunnable cancels and closes the
 * ad. Load and show events are only logged.
 */
package ad.template.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import app.asset.cache.LogUtils;
import app.asset.cache.MainThread;
import ad.banner.manager.AdInfo;

public class AdInteractionListener implements MMTemplateAd.TemplateAdInteractionListener {

    /**
     * The ad entry that every callback reports to; DismissRunnable also reads it to find the URL
     * to cancel.
     */
    public final AdInfo item;

    public AdInteractionListener(TemplateAdManager manager, AdInfo item) {
        this.item = item;
    }

    @Override
    public void onAdRenderFailed() {
        LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 15));
        // A render failure has no error code or detail, so the last two report fields are empty.
        item.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 217), "", "");
    }

    @Override
    public void onAdClicked() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 58), HexDecryptUtils.decrypt(new byte[]{}, 161));
        item.reportClick();
    }

    @Override
    public void onAdLoaded() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 200));
    }

    @Override
    public void onAdShow() {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 143), Base64DecryptUtils.decrypt(new byte[]{}, 152));
    }

    @Override
    public void onAdDismissed() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 193));
        // Cancelling and notifying act on the ad's views, so they are posted to the main thread
        // instead of running inside this callback.
        MainThread.runOnMainThread(new DismissRunnable(this));
    }

    @Override
    public void onError(MMAdError error) {
        String s = Base64DecryptUtils.decrypt(new byte[]{}, 57) + error.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 212) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 141) + error.errorMessage;
        LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 252), s);
        // The numeric error code goes in the third field, and the external code and message are
        // joined into the fourth.
        item.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 217), "", String.valueOf(error.errorCode), HexDecryptUtils.decrypt(new byte[]{}, 237) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 100) + error.errorMessage);
    }
}
