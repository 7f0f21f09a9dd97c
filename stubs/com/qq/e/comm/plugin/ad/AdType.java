// Stand-in for the ad SDK plugin's ad types, each with its numeric type code.
package com.qq.e.comm.plugin.ad;

public enum AdType {
    SPLASH(1),
    NATIVEEXPRESSAD(2),
    NATIVEUNIFIEDAD(3),
    REWARDVIDEOAD(4),
    REWARDVIDEOAD2(5),
    UNIFIED_INTERSTITIAL(6),
    UNIFIED_INTERSTITIAL_FULLSCREEN(7),
    INTERSTITIAL3(8),
    INTERSTITIAL3_FULL(9),
    EXPRESS2(10),
    UNIFIED_BANNER(11),
    Banner2(12);

    public final int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
