// Stand-in for the mimo ad SDK's splash ad callbacks (the ad SDK can't be had here).
package com.miui.zeus.mimo.sdk;

public class SplashAd {

    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();
    }
}
