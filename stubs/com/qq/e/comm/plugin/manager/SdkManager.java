// Stand-in for the ad SDK plugin's SDK manager: the settings of AdServiceHolder.
package com.qq.e.comm.plugin.manager;

import com.qq.e.comm.plugin.manager.config.SdkConfig;

public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public SdkConfig getConfig() {
        return AdServiceHolder.getInstance().getConfig();
    }

    public SdkConfig getSettings() {
        return AdServiceHolder.getInstance().getSettings();
    }
}
