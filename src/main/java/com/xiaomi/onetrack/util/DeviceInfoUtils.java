package com.xiaomi.onetrack.util;

import android.content.Context;

import com.xiaomi.onetrack.util.oaid.helpers.IdProviderHelper;

public class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    // On devices whose system provides the OAID, its id provider answers
    public static String getOaid(Context context) {
        return new IdProviderHelper().getOaid(context);
    }
}
