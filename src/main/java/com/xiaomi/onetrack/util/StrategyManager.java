/*
 * Reads on/off switches from the cached remote config and reports device facts taken from the
 * platform's Build fields.
 */
package com.xiaomi.onetrack.util;

import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Device facts sent with config requests, and the on/off switches the cached remote config carries.
 */
public class StrategyManager {
    private StrategyManager() {
    }

    /**
     * Parses the cached config anew on each call; an empty string or text that fails to parse
     * gives an empty object, so every switch then reads false.
     */
    private static JSONObject remoteConfig() {
        try {
            String config = PreferenceUtil.getRemoteConfig();
            return TextUtils.isEmpty(config) ? new JSONObject() : new JSONObject(config);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * A key that is absent reads as false.
     */
    public static boolean isFeatureEnabled(String name) {
        return remoteConfig().optBoolean(name, false);
    }

    public static boolean isDisabled(String name) {
        return remoteConfig().optBoolean(name, false);
    }

    public static boolean isMiui() {
        // Compares the device manufacturer with one fixed name, ignoring case.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getRegion() {
        return DeviceInfoUtil.getRegion();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildChannel() {
        return Build.TYPE;
    }
}
