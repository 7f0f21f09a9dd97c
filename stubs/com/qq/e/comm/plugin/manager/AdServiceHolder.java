// Stand-in for the ad SDK plugin's service holder: hands out the app context and the plugin's
// settings store. The SDK is not here, so nothing downloads settings and every lookup answers its
// default (see SdkConfig).
package com.qq.e.comm.plugin.manager;

import android.app.ActivityThread;
import android.content.Context;

import com.qq.e.comm.plugin.service.config.ConfigManager;

public class AdServiceHolder {
    private static final AdServiceHolder INSTANCE = new AdServiceHolder();
    private final ConfigManager settings = new ConfigManager();

    public static AdServiceHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ActivityThread.currentApplication();
    }

    public Context getAppContext() {
        return getContext();
    }

    public ConfigManager getSettings() {
        return settings;
    }

    public ConfigManager getConfig() {
        return settings;
    }

    public ConfigManager getSdkConfig() {
        return settings;
    }

    public ConfigManager getSettingsManager() {
        return settings;
    }

    public ConfigManager getConfigManager() {
        return settings;
    }

    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo();
    }

    public DeviceStatus getDeviceStatus() {
        return new DeviceStatus();
    }

    public DeviceConfig getDeviceConfig() {
        return new DeviceConfig();
    }

    public AppStatus getAppStatus() {
        return new AppStatus();
    }

    /** The device's OS version. */
    public static class DeviceInfo {
        public int getVersion() {
            return android.os.Build.VERSION.SDK_INT;
        }
    }

    /** The device status the SDK's server sent; none here. */
    public static class DeviceStatus {
        public String getStatus() {
            return "";
        }
    }

    public static class DeviceConfig {
        public boolean isServiceStateCheckEnabled() {
            return false;
        }
    }

    /** The media app id the app registered with the SDK; no registration here. */
    public static class AppStatus {
        public String getAppId() {
            return "";
        }
    }
}
