// Stand-in for the mediation ad SDK's loaded full-screen interstitial (the ad SDK can't be had
// here): showAd puts the plain ad over the activity; shown fires when it is on screen, clicked on a
// click, closed when its close button takes it away.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.internal.PlainAd;

public class MMFullScreenInterstitialAd {

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMsg);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }

    /** Render error: the ad was shown in a finished activity, or after it was destroyed. */
    public static final int ERROR_CANNOT_SHOW = -201;

    private final String tagId;
    private FullScreenInterstitialAdInteractionListener listener;
    private View view;
    private boolean destroyed;

    MMFullScreenInterstitialAd(String tagId) {
        this.tagId = tagId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (destroyed || activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onAdRenderFail(this, ERROR_CANNOT_SHOW, "cannot show the ad");
            }
            return;
        }
        view = PlainAd.view(activity, PlainAd.title(tagId), PlainAd.description("interstitial", tagId),
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClicked(MMFullScreenInterstitialAd.this);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        PlainAd.remove(view);
                        view = null;
                        if (listener != null) {
                            listener.onAdClosed(MMFullScreenInterstitialAd.this);
                        }
                    }
                });
        PlainAd.showFullScreen(activity, view);
        PlainAd.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShown(MMFullScreenInterstitialAd.this);
                }
            }
        });
    }

    /** Takes the ad off the screen, if it is on, without callbacks; it can't be shown again. */
    public void onDestroy() {
        destroyed = true;
        PlainAd.remove(view);
        view = null;
    }
}
