// Stand-in for the ad SDK plugin's settings store. The settings come from the SDK's server, which
// is not here: every lookup answers the default its caller passes (or null/0 where none is given).
package com.qq.e.comm.plugin.manager.config;

public class SdkConfig {
    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    public int getInt(String key, String posId, int defaultValue) {
        return defaultValue;
    }

    public int getInteger(String key, int defaultValue) {
        return defaultValue;
    }

    public int getInteger(String key, String posId, int defaultValue) {
        return defaultValue;
    }

    public int getIntValue(String key, int defaultValue) {
        return defaultValue;
    }

    public int getIntValue(String key, String posId, int defaultValue) {
        return defaultValue;
    }

    public int getIntForPos(String key, String posId, int defaultValue) {
        return defaultValue;
    }

    public String getString(String key) {
        return null;
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }

    public String getString(String key, String posId, String defaultValue) {
        return defaultValue;
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return defaultValue;
    }

    /** The package the settings were issued for; none issued here. */
    public String getPackageName() {
        return null;
    }

    public SamplingConfig getSamplingConfig() {
        return new SamplingConfig();
    }

    /** Report sampling; with no settings every event is kept. */
    public static class SamplingConfig {
        public int getRate() {
            return 1;
        }
    }
}
