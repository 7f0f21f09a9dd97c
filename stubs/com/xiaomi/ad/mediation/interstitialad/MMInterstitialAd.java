// Stand-in for the mediation ad SDK's (half-screen) interstitial ad (the ad SDK can't be had here):
// the app only destroys it, which takes its view off the screen if it has one.
package com.xiaomi.ad.mediation.interstitialad;

import android.view.View;

import com.xiaomi.ad.mediation.internal.PlainAd;

public class MMInterstitialAd {
    private View view;

    public MMInterstitialAd(View view) {
        this.view = view;
    }

    public void onDestroy() {
        PlainAd.remove(view);
        view = null;
    }
}
