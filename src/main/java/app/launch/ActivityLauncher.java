/*
 * Opens an app from a deep link, a package name, or both, and reports whether an activity start
 * went through. launch builds an Intent from the parsed link or from the package's launch intent.
 * tryStart first tries a copy whose package is picked by IntentResolver, and doStartActivity turns
 * any start failure into false.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.deviceids.DeviceInfo;
import app.util.Logger2;

import java.net.URISyntaxException;

/**
 * 专用于启动activity的{@link Launcher}
 */
public class ActivityLauncher implements Launcher {

    @Override
    public boolean launch(Context context, String deeplink, String packageName) {
        Intent parsedIntent = null;
        if (!TextUtils.isEmpty(deeplink)) {
            try {
                // A malformed link is logged and leaves parsedIntent null, so the package's launch
                // intent can still be used below.
                parsedIntent = Intent.parseUri(deeplink, 0);
                restrictParsedIntent(parsedIntent);
            } catch (URISyntaxException e) {
                Logger2.logErrorThrowable(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 175), e);
            }
        }

        // A package that is not installed is ignored, and a parsed link then goes to whichever
        // handler the system or IntentResolver picks.
        if (!TextUtils.isEmpty(packageName) && DeviceInfo.isAppInstalled(context, packageName)) {
            if (parsedIntent == null) {
                // With no link, the package's own launch intent is used; if that is null, launch
                // returns false.
                parsedIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                parsedIntent.setPackage(packageName);
            }
        }

        if (parsedIntent != null) {
            // Needed because context may be a non-Activity context, such as an application
            // context.
            parsedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return tryStart(context, parsedIntent);
        } else {
            return false;
        }
    }

    private static void restrictParsedIntent(Intent intent) {
        // Clearing component and selector makes the link resolve only through intent filters, and
        // masking the grant flags keeps the started app from receiving URI permissions through
        // this intent.
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    }

    public boolean tryStart(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 60));
            return false;
        }

        // The copy keeps the original unbound, so if starting the resolved package fails, the
        // unchanged intent is still tried as a fallback.
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent intentPack = new Intent(intent);
            IntentResolver.bindPackage(intentPack, context);
            if (doStartActivity(intentPack, context)) {
                return true;
            }
        }
        return doStartActivity(intent, context);
    }

    public final boolean doStartActivity(Intent intent, Context context) {
        try {
            // Any exception, such as ActivityNotFoundException, yields false instead of reaching
            // the caller.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
