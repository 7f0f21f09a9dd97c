// Stand-in for the ad SDK plugin's apk download manager. Nothing downloads here, so a package's
// status is only whether it is installed (1) or not (0).
package com.qq.e.comm.plugin.apkmanager;

import com.qq.e.comm.plugin.apkmanager.state.ApkStateManager;
import com.qq.e.comm.plugin.manager.AdServiceHolder;

public class ApkManager {
    private static final ApkManager INSTANCE = new ApkManager();

    public static ApkManager getInstance() {
        return INSTANCE;
    }

    public int getStatus(String packageName) {
        return ApkStateManager.getInstance().getInstallState(AdServiceHolder.getInstance().getContext(), packageName);
    }
}
