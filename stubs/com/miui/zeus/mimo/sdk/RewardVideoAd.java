// Stand-in for the mimo ad SDK's reward video callbacks (the ad SDK can't be had here). The
// interaction listener is what the reward screen (RewardVideoAdActivity) reports to.
package com.miui.zeus.mimo.sdk;

public class RewardVideoAd {

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onReward();

        void onAdDismissed();
    }
}
