// Stand-in for the mimo ad SDK's allowed-network flags (the ad SDK can't be had here):
// each kind is one bit; a mask allows the kinds whose bits it holds.
package com.miui.zeus.mimo.sdk.utils.network;

public enum AdNetType {
    NETWORK_WIFI(1),
    NETWORK_2G(2),
    NETWORK_3G(4),
    NETWORK_4G(8);

    private final int value;

    AdNetType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    private boolean allowedBy(int mask) {
        return (mask & value) != 0;
    }

    public static boolean isWifiAllowed(int mask) {
        return NETWORK_WIFI.allowedBy(mask);
    }

    public static boolean is2GAllowed(int mask) {
        return NETWORK_2G.allowedBy(mask);
    }

    public static boolean is3GAllowed(int mask) {
        return NETWORK_3G.allowedBy(mask);
    }

    public static boolean is4GAllowed(int mask) {
        return NETWORK_4G.allowedBy(mask);
    }
}
