// Stand-in for the ad SDK plugin's splash support check; the splash module is not here.
package com.qq.e.comm.plugin.splash;

import com.qq.e.comm.plugin.ad.AdRequest;

public final class SplashUtil {
    private SplashUtil() {
    }

    public static boolean isSupported(AdRequest request) {
        return false;
    }
}
