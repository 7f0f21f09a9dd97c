package ad.sdk.internal.core.impl.verify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.deviceids.DeviceInfo;

/**
 * Opens an installed ad app through the validation info the ad carries: the deeplink (or, without one,
 * the package's launch intent) is started inside that package with the info handed on. {@link #isValid}
 * tells whether that start took place; callers fall back to their plain launcher when it did not.
 */
public class ValidatedLauncher {
    public static final String EXTRA_VALIDATION_INFO = "validationInfo";

    private final Context context;

    public ValidatedLauncher(Context context) {
        this.context = context;
    }

    public boolean isValid(String validationInfo, String packageName, String deeplink) {
        if (TextUtils.isEmpty(validationInfo) || TextUtils.isEmpty(packageName)
                || !DeviceInfo.isAppInstalled(context, packageName)) {
            return false;
        }
        Intent intent;
        if (TextUtils.isEmpty(deeplink)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        } else {
            try {
                intent = Intent.parseUri(deeplink, 0);
            } catch (Exception e) {
                return false;
            }
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setPackage(packageName);
        }
        if (intent == null) {
            return false;
        }
        intent.putExtra(EXTRA_VALIDATION_INFO, validationInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
