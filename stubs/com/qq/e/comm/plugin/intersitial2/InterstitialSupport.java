// Stand-in for the ad SDK plugin's interstitial support check; the interstitial module is not here.
package com.qq.e.comm.plugin.intersitial2;

public final class InterstitialSupport {
    private InterstitialSupport() {
    }

    public static boolean isSupported(String posId) {
        return false;
    }
}
