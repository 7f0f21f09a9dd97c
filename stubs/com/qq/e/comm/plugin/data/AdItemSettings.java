// Stand-in for the ad SDK plugin's per-ad settings: version bounds, resource key, check switch.
package com.qq.e.comm.plugin.data;

public class AdItemSettings {
    public int minVersion;
    public int maxVersion;
    public String resourceKey;
    public boolean checkEnabled;

    public int getMinVersion() {
        return minVersion;
    }

    public int getMaxVersion() {
        return maxVersion;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public boolean isCheckEnabled() {
        return checkEnabled;
    }
}
