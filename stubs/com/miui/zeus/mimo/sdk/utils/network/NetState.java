// Stand-in for the mimo ad SDK's network state kinds (the ad SDK can't be had here).
package com.miui.zeus.mimo.sdk.utils.network;

public enum NetState {
    NONE,
    WIFI,
    MN2G,
    MN3G,
    MN4G
}
