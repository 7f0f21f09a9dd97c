/*
 * Joins five build fields with "|" into a single string.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** Device description for request headers. */
public class AndroidUtils {

    /** "manufacturer|model|release|sdk|incremental". */
    public static String getDeviceInfo() {
        // For example, maker M, model X, release 13, level 33 and build V1 give "M|X|13|33|V1".
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT
                + "|" + Build.VERSION.INCREMENTAL;
    }
}
