// Stand-in for the ad SDK plugin's ad-type checks, by the placement type of the ad.
package com.qq.e.comm.plugin.judge;

import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.model.AdItem;

public final class AdTypeJudge {
    private AdTypeJudge() {
    }

    public static boolean isRewardAd(AdItem adItem) {
        AdType type = adItem == null ? null : adItem.getPosType();
        return type == AdType.REWARDVIDEOAD || type == AdType.REWARDVIDEOAD2;
    }

    public static boolean isInterstitialAd(AdItem adItem) {
        AdType type = adItem == null ? null : adItem.getPosType();
        return type == AdType.UNIFIED_INTERSTITIAL || type == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN
                || type == AdType.INTERSTITIAL3 || type == AdType.INTERSTITIAL3_FULL;
    }
}
