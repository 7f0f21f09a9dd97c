// Stand-in for the mimo ad SDK's advertising-id reader (the ad SDK can't be had here): there is no
// advertising-id service here, so the id is empty.
package com.miui.zeus.mimo.sdk.utils.clientinfo;

public class AdvertisingIdHelper {

    private static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    public static AdvertisingIdHelper d() {
        return INSTANCE;
    }

    /** The advertising id: "" (none). */
    public String c() {
        return "";
    }
}
