// Stand-in for the device vendor's OAID helper (it talks to the vendor's system id service, which a host
// doesn't have). It answers with the id the device's service holds: none here, unless code among the tests
// gives the "device" one through deviceOaid.
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

public class IdProviderHelper {
    public static volatile String deviceOaid;

    public String getOaid(Context context) {
        return deviceOaid;
    }
}
