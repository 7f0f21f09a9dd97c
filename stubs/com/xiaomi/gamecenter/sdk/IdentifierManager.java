// Stand-in for the device vendor's identifier service (OAID and similar ids), which only the vendor's system has.
// Here no such service is present, so it offers no id.
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

public class IdentifierManager {

    /** Whether the vendor's identifier service is present: never here. */
    public static boolean a() {
        return false;
    }

    /** The vendor's advertising id (OAID): none without the service. */
    public static String b(Context context) {
        return null;
    }
}
