package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;

public class AppUtil {

    public static Boolean debuggable;

    public static long getApkSize(Context context) {
        long length = 0;
        if (null != context) {
            try {
                String sourceDir = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
                length = new File(sourceDir).length();
            } catch (Exception e) {
                GDTLogger.d(Base64DecryptUtils.decrypt(new byte[]{}, 129) + e.getMessage(), new Object[0]);
            }
        }
        return length;
    }

    public static Boolean isDebuggable(Context context) {
        if (AppUtil.debuggable == null) {
            try {
                // ApplicationInfo.FLAG_DEBUGGABLE
                AppUtil.debuggable = ((context.getApplicationInfo().flags & 2) != 0) ? Boolean.TRUE : Boolean.FALSE;
            } catch (Exception e) {
            }
            return AppUtil.debuggable;
        }
        return AppUtil.debuggable;
    }

    public static boolean isLauncherPackage(Context context) {
        if (null != context) {
            String pkgName;
            if (!TextUtils.isEmpty(pkgName = context.getApplicationInfo().packageName)) {
                Intent launchIntent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 56));
                launchIntent.addCategory(HexDecryptUtils.decrypt(new byte[]{}, 17));
                ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(launchIntent, 0);
                ActivityInfo activityInfo;
                if ((null != resolveInfo) && (null != (activityInfo = resolveInfo.activityInfo)) && (pkgName.equals(activityInfo.packageName))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isConfigPackage(Context context) {
        return TextUtils.equals(context.getApplicationContext().getPackageName(), AdServiceHolder.getInstance().getSettings().getPackageName());
    }

    public static boolean isSystemApp(Context context) {
        if (null == context) {
            return false;
        }
        // ApplicationInfo.FLAG_SYSTEM
        return ((context.getApplicationInfo().flags & 1) != 0);
    }

}
