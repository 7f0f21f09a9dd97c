// Stand-in for the ad SDK plugin's experiment manager. The experiments come from the SDK's server,
// which is not here: every lookup answers the caller's default.
package com.qq.e.comm.plugin.experiment;

public class ExperimentManager {
    private static final ExperimentManager INSTANCE = new ExperimentManager();

    public static ExperimentManager getInstance() {
        return INSTANCE;
    }

    public int getValue(String experimentId, String key, int defaultValue) {
        return defaultValue;
    }
}
