// Stand-in for the ad SDK plugin's experiment-config store: a settings store (see SdkConfig).
package com.qq.e.comm.plugin.config;

import com.qq.e.comm.plugin.manager.config.SdkConfig;

public class ConfigStore extends SdkConfig {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }
}
