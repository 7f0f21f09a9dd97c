package com.config;

import android.content.Context;

import ad.bridge.core.AdBridge;
import app.asset.cache.DeviceUtils;

/**
 * Reads a value of the app's configuration by key: the manifest's application meta-data.
 * A missing key reads as "".
 */
public final class ConfigReader {
    private ConfigReader() {
    }

    public static String readValue(String key) {
        Context context = AdBridge.shared().getContext();
        return context == null ? "" : DeviceUtils.getMetaData(context, key);
    }
}
