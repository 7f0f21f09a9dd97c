// Stand-in for the second vendor OAID helper the SDK falls back on (another vendor's id service, which a host
// doesn't have). It answers with the id that service holds: none here, unless code among the tests sets one.
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

public class IdFallbackHelper {
    public static volatile String deviceOaid;

    public String getOaid(Context context) {
        return deviceOaid;
    }
}
