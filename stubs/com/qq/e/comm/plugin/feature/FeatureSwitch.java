// Stand-in for the ad SDK plugin's feature switch: with no server settings the switch keeps its default.
package com.qq.e.comm.plugin.feature;

public final class FeatureSwitch {
    private FeatureSwitch() {
    }

    public static boolean isEnabled(boolean defaultValue) {
        return defaultValue;
    }
}
