// Stand-in for the ad SDK plugin's ad manager: the app context and settings of AdServiceHolder.
package com.qq.e.comm.plugin.manager;

import android.content.Context;

import com.qq.e.comm.plugin.manager.config.SdkConfig;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return AdServiceHolder.getInstance().getContext();
    }

    public SdkConfig getConfig() {
        return AdServiceHolder.getInstance().getConfig();
    }
}
