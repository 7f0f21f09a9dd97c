// Stand-in for the ad SDK plugin's settings store under its service name (the same store as SdkConfig).
package com.qq.e.comm.plugin.service.config;

import com.qq.e.comm.plugin.manager.config.SdkConfig;

public class ConfigManager extends SdkConfig {
}
