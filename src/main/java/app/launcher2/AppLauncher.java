/*
 * Starts another installed app through the launch intent the PackageManager reports for its
 * package.
 */
package app.launcher2;

import app.launcher.Logger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;

/**
 * App launcher utility
 */
public final class AppLauncher {

    /**
     * Launch an application by package name
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            // Returns true only when a launch intent exists and startActivity did not throw. A
            // package with no launchable activity, or any exception, yields false, and the
            // exception is also logged.
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(
                Base64DecryptUtils.decrypt(new byte[]{}, 179),
                Base64DecryptUtils.decrypt(new byte[]{}, 95),
                e
            );
        }
        return false;
    }
}
