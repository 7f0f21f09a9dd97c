/*
 * Static getters and setters over a single SharedPreferences file named "onetrack", opened through
 * AppContext's context on every call, so none of them can run before AppContext is initialized.
 * Setters use apply(), which updates the in-memory values at once and writes to disk in the
 * background, so reading right after a set returns the new value. Missing strings read as "" and
 * missing longs as 0; the version name and code come from the package manager, not from this file.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;

import java.util.UUID;

/**
 * The SDK's saved state: its device id, cached server configs and fetch times.
 */
public class PreferenceUtil {
    private static final String PREFS_NAME = "onetrack";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_REMOTE_CONFIG = "remote_config";
    private static final String KEY_CONFIG_VERSION = "config_version";
    private static final String KEY_NEXT_UPDATE = "next_update_time";
    private static final String KEY_LAST_FETCH = "last_fetch_time";
    private static final String KEY_LAST_EVENT = "last_event_time";
    private static final String KEY_CONFIG = "config";

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // A random id made on first use and kept for the install
    public static synchronized String getStoredDeviceId() {
        String id = prefs().getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static String getRemoteConfig() {
        return prefs().getString(KEY_REMOTE_CONFIG, "");
    }

    public static void setRemoteConfig(String config) {
        prefs().edit().putString(KEY_REMOTE_CONFIG, config).apply();
    }

    public static void setConfigVersion(String version) {
        prefs().edit().putString(KEY_CONFIG_VERSION, version).apply();
    }

    public static long getNextUpdateTime() {
        // Returns 0L when no time has been stored yet.
        return prefs().getLong(KEY_NEXT_UPDATE, 0L);
    }

    public static void setNextUpdateTime(long time) {
        prefs().edit().putLong(KEY_NEXT_UPDATE, time).apply();
    }

    public static void setLastFetchTime(long time) {
        prefs().edit().putLong(KEY_LAST_FETCH, time).apply();
    }

    public static void setLastEventTime(long time) {
        prefs().edit().putLong(KEY_LAST_EVENT, time).apply();
    }

    public static String getConfig() {
        return prefs().getString(KEY_CONFIG, "");
    }

    public static void setConfig(String config) {
        prefs().edit().putString(KEY_CONFIG, config).apply();
    }

    public static String getVersionName() {
        return AppContext.getAppVersion();
    }

    public static String getVersionCode() {
        try {
            Context context = AppContext.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Any failure, such as a null context before init or an unknown package, ends in the
            // catch and returns "".
            return String.valueOf(info.getLongVersionCode());
        } catch (Exception e) {
            return "";
        }
    }
}
