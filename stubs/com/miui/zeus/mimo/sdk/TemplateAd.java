// Stand-in for the mimo ad SDK's template ad callbacks (the ad SDK can't be had here).
package com.miui.zeus.mimo.sdk;

public class TemplateAd {

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }
}
