/*
 * Turns a package broadcast into an activation reminder: it reads the package name from the
 * intent's data URI, takes and removes any ad info cached for that package, and asks the reminder
 * manager to schedule a popup only if that ad's download started no more than an hour earlier.
 */
package ad.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.Logger2;
import app.util.TimeUtils;

/**
 * Receives package broadcasts.
 */
public class PackageEventReceiver extends BroadcastReceiver {
    private static final long MAX_DELAY_MILLIS = TimeUtils.hourMillis;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        // For a package URI the scheme-specific part is the bare package name.
        String packageName = uri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 206), packageName);

        // Removing the entry means a repeated broadcast for the same package finds nothing and
        // stops here.
        BaseAdInfo adInfo = PopupReminderManager.getInstance().removeAdInfo(packageName);
        if (adInfo == null) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        long diffMillis = currentTimeMillis - adInfo.getDownloadStartTime();
        // Only a strictly greater gap is rejected; a download started 30 minutes ago gives
        // 1,800,000 ms, within 3,600,000, so a reminder is scheduled.
        if (diffMillis > MAX_DELAY_MILLIS) {
            return;
        }

        PopupReminderManager.getInstance().scheduleReminder(adInfo, currentTimeMillis);
    }
}
