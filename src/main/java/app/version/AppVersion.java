/*
 * Caches the app's version code and name from PackageManager and compares them with values saved
 * through PrefsUtil to tell whether the version differs from the stored one. getVersionCode fills
 * both static fields, so logVersion and hasVersionChanged call it before reading versionName.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.cache.PrefsUtil;

public class AppVersion {
    /**
     * -1 marks not yet loaded; a failed lookup resets it to -1, so the next call retries.
     */
    public static long versionCode = -1;
    public static String versionName = "";

    public static void logVersion(Context context) {
        long code = getVersionCode(context);
        PrefsUtil.putLong2(Base64DecryptUtils.decrypt(new byte[]{}, 125), "", code);
        String name = versionName;
        PrefsUtil.putString2(Base64DecryptUtils.decrypt(new byte[]{}, 113), "", name);
    }

    public static long getVersionCode(Context context) {
        if (versionCode == -1) {
            final PackageManager manager = context.getPackageManager();
            try {
                final PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                // API 28 added getLongVersionCode; older releases only expose the int versionCode
                // field.
                if (Build.VERSION.SDK_INT >= 28) {
                    versionCode = info.getLongVersionCode();
                } else {
                    versionCode = info.versionCode;
                }
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1;
            }
        }
        return versionCode;
    }

    public static boolean hasVersionChanged(Context context) {
        if (PrefsUtil.contains(HexDecryptUtils.decrypt(new byte[]{}, 62), "")) {
            if (PrefsUtil.contains(HexDecryptUtils.decrypt(new byte[]{}, 0), "")) {
                long code = getVersionCode(context);
                long lastCode = PrefsUtil.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 254), "", -1);
                String lastName = PrefsUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 113), "", "");
                // A difference in either the code or the name counts as a change.
                return code != lastCode || !versionName.equals(lastName);
            }
        }
        // Returns true unless both stored entries exist, so with nothing stored yet the version
        // counts as changed.
        return true;
    }
}
