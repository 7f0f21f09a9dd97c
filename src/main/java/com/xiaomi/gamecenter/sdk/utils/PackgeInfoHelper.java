package com.xiaomi.gamecenter.sdk.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.xiaomi.gamecenter.sdk.DeviceInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

/** Facts about installed packages. */
public class PackgeInfoHelper {
    private static final PackgeInfoHelper INSTANCE = new PackgeInfoHelper();

    public static PackgeInfoHelper getInstance() {
        return INSTANCE;
    }

    /** Whether the package is a system app or a user app; null when it is not installed. */
    public AccountType getAccountType(String packageName) {
        if (packageName == null || MiCommplatform.getApplicationContext() == null) {
            return null;
        }
        PackageInfo info = DeviceInfo.getPackageInfo(MiCommplatform.getApplicationContext(), packageName, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                ? AccountType.SYSTEM_APP : AccountType.USER_APP;
    }
}
