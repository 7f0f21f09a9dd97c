/*
 * Static helpers that get the SettingsBridge instance for a context and return its compatibility
 * check or its cached value.
 */
package app.settings.sync;

import android.content.Context;

/**
 * Thin static facade that proxies to SettingsBridge.
 */
public class ServiceFacade {

    public static boolean isServiceReady(Context context) {
        SettingsBridge client = SettingsBridge.getInstance(context);
        return client.isCompatible();
    }

    public static String fetchServiceValue(Context context) {
        SettingsBridge client = SettingsBridge.getInstance(context);
        return client.getCachedValue();
    }
}
