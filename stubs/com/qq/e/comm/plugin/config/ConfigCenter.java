// Stand-in for the ad SDK plugin's per-placement config centre: a settings store (see SdkConfig).
package com.qq.e.comm.plugin.config;

import com.qq.e.comm.plugin.manager.config.SdkConfig;

public class ConfigCenter extends SdkConfig {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }
}
