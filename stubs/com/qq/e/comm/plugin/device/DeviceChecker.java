// Stand-in for the ad SDK plugin's device capability check; the capability needs the SDK's native
// part, which is not here.
package com.qq.e.comm.plugin.device;

import android.content.Context;

public final class DeviceChecker {
    private DeviceChecker() {
    }

    public static boolean isSupported(Context context) {
        return false;
    }
}
