// Stand-in for the OAID provider library (it asks each phone maker's id service over binder). No maker's service
// is on this machine, so the id it reads is empty.
package com.xiaomi.gamecenter.sdk.jar.oaid;

import android.content.Context;

public class OaidUtil {
    private static final OaidUtil INSTANCE = new OaidUtil();

    public static OaidUtil getInstance() {
        return INSTANCE;
    }

    /** The device's OAID, "" when no maker's id service answers. */
    public String getOaid(Context context) {
        return "";
    }
}
