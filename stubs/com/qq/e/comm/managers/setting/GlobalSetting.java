// Stand-in for the ad SDK's global settings: the extra user data the app passed to the SDK (none here).
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public final class GlobalSetting {
    private static final Map<String, String> EXTRA_USER_DATA = new HashMap<>();

    private GlobalSetting() {
    }

    public static Map<String, String> getExtraUserData() {
        return EXTRA_USER_DATA;
    }
}
