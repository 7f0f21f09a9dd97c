// Stand-in for the mimo ad SDK's native ad callbacks (the ad SDK can't be had here).
package com.miui.zeus.mimo.sdk;

public class NativeAd {

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdShow();

        void onAdClick();
    }
}
