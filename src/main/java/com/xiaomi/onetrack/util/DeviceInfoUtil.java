/*
 * Provides static lookups for device facts from Locale, TimeZone, Build, a system property and the
 * network state, plus switches read from StrategyManager. The region decision is a chain:
 * isInternational uses the configuration's flag whenever AppContext holds a configuration, and
 * only before that does it compare the device region with the home region.
 */
package com.xiaomi.onetrack.util;

import android.os.Build;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.http.NetworkUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Device facts put into events and config requests: region, locale, time zone, network, model and OS.
 */
public class DeviceInfoUtil {
    /**
     * Compared case-insensitively, so a region of "cn" also counts as home.
     */
    private static final String HOME_REGION = "CN";

    private DeviceInfoUtil() {
    }

    // The device's region decides when the app's configuration does not
    public static boolean useSystemRegion() {
        return AppContext.getConfiguration() == null;
    }

    public static boolean isInternationalRegion() {
        // For example, region "DE" gives true and "CN" gives false; an empty region also gives
        // true, because it does not equal "CN".
        return !HOME_REGION.equalsIgnoreCase(getRegion());
    }

    public static boolean isInternational() {
        Configuration configuration = AppContext.getConfiguration();
        // configuration is only dereferenced when useSystemRegion is false, which means a
        // configuration was present.
        return useSystemRegion() ? isInternationalRegion() : configuration.isInternational();
    }

    public static boolean getInternationalFlag() {
        return isInternational();
    }

    public static String getRegion() {
        // The ro.product.locale.region system property is read first, and the default locale's
        // country is passed as the value to use in its place.
        return SystemPropertyUtils.get("ro.product.locale.region", getCountry());
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getNetworkType() {
        return NetworkUtils.getNetworkType(AppContext.getContext()).toString();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * isRestricted and isBlocked both ask StrategyManager whether the named switch is disabled, so
     * they give the same answer for the same name.
     */
    public static boolean isRestricted(String name) {
        return StrategyManager.isDisabled(name);
    }

    public static boolean isBlocked(String name) {
        return StrategyManager.isDisabled(name);
    }

    // Devices whose system provides the OAID itself
    public static boolean isSupported() {
        return StrategyManager.isMiui();
    }
}
