// Stand-in for the ad SDK plugin's native express support check; the native module is not here.
package com.qq.e.comm.plugin.gdtnativead;

public final class NativeExpressSupport {
    private NativeExpressSupport() {
    }

    public static boolean isSupported(String posId) {
        return false;
    }
}
