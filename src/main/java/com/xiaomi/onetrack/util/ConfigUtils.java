package com.xiaomi.onetrack.util;

public class ConfigUtils {
    public static final String OAID_SWITCH = "oaid_off";

    private ConfigUtils() {
    }

    // True when the remote config has switched off reading the OAID
    public static boolean isRestricted() {
        return StrategyManager.isDisabled(OAID_SWITCH);
    }
}
