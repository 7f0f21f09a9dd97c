// Stand-in for the ad SDK plugin's interstitial switch; the interstitial module is not here.
package com.qq.e.comm.plugin.intersitial3;

public final class InterstitialUtil {
    private InterstitialUtil() {
    }

    public static boolean isEnabled(String posId) {
        return false;
    }
}
