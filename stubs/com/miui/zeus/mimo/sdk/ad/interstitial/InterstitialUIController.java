// Stand-in for the mimo ad SDK's interstitial screen (the ad SDK can't be had here): a(...) puts a
// plain interstitial of the ad (its image file, else a placeholder; its title and summary) over the
// activity; shown fires when it is on screen, clicked on a click, closed when its close button takes
// it away; e() takes it away without callbacks.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.xiaomi.ad.mediation.internal.PlainAd;

public class InterstitialUIController {
    private View view;

    /** The image shown: the ad's image file, or null for the placeholder. */
    Bitmap imageOf(BaseAdInfo adInfo) {
        String path = adInfo.getImgLocalPath();
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    public void a(Activity activity, BaseAdInfo adInfo, final InterstitialAd.InterstitialAdInteractionListener listener) {
        if (activity == null || activity.isFinishing() || adInfo == null) {
            if (listener != null) {
                listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
            }
            return;
        }
        e();
        Bitmap image = imageOf(adInfo);
        view = PlainAd.view(activity, image != null ? image : PlainAd.image(320, 180), adInfo.getTitle(),
                adInfo.getSummary(), new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        e();
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }
                });
        PlainAd.showFullScreen(activity, view);
        PlainAd.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
    }

    public void e() {
        PlainAd.remove(view);
        view = null;
    }
}
