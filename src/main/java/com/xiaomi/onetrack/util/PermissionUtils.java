/*
 * Permission checks for READ_PHONE_STATE through Context.checkSelfPermission. A null context
 * yields false instead of throwing, and canReadDeviceId returns exactly what canReadPhoneState
 * returns.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean canReadPhoneState(Context context) {
        return context != null
                && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canReadDeviceId(Context context) {
        return canReadPhoneState(context);
    }
}
