// Stand-in for the ad SDK plugin's apk state manager: 1 when the package is installed, else 0.
package com.qq.e.comm.plugin.apkmanager.state;

import android.content.Context;

import com.qq.e.comm.plugin.apkmanager.util.ApkInstallChecker;

public class ApkStateManager {
    private static final ApkStateManager INSTANCE = new ApkStateManager();

    public static ApkStateManager getInstance() {
        return INSTANCE;
    }

    public int getInstallState(Context context, String packageName) {
        return ApkInstallChecker.isInstalled(context, packageName) ? 1 : 0;
    }
}
