// Stand-in for the ad SDK plugin's device info: the device's maker and model.
package com.qq.e.comm.plugin.device;

import android.os.Build;

public final class DeviceInfoProvider {
    private DeviceInfoProvider() {
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
