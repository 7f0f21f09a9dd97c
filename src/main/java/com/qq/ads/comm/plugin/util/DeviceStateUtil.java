/*
 * Packs four device conditions into one int bitmask, reading battery status and lock and screen
 * state through NetworkUtil with the context from AdServiceHolder.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;

import com.qq.e.comm.plugin.manager.AdServiceHolder;
import com.qq.e.comm.plugin.util.NetworkUtil;

/** The device's state as bits: 1 charging, 2 plugged in, 4 locked, 8 screen off. */
public final class DeviceStateUtil {
    private DeviceStateUtil() {
    }

    public static int getDeviceState() {
        Context context = AdServiceHolder.getInstance().getContext();
        Intent battery = NetworkUtil.getBatteryStatusIntent(context);
        int state = 0;
        if (NetworkUtil.isCharging(battery)) {
            state |= 1;
        }
        if (NetworkUtil.isPluggedIn(battery)) {
            state |= 2;
        }
        if (NetworkUtil.isDeviceLocked(context)) {
            state |= 4;
        }
        if (NetworkUtil.isScreenOff(context)) {
            state |= 8;
        }
        // The bits combine independently: charging, plugged in and screen off but unlocked gives 1
        // + 2 + 8 = 11.
        return state;
    }
}
