// Stand-in for the ad SDK plugin's device identifiers, read from the platform.
package com.qq.e.comm.plugin.identity;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public enum DeviceIdType {
    IMEI,
    ANDROIDID;

    public String getValue(Context context) {
        try {
            if (this == ANDROIDID) {
                return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getImei();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
