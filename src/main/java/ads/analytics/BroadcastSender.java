/*
 * Sends one broadcast through the application object, choosing its intent action from a boolean.
 * Each of the two methods has its own pair of actions, one for true and one for false.
 */
package ads.analytics;

import android.app.Application;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.util.SdkGlobals;

public class BroadcastSender {
    public static void sendPrimaryBroadcast(boolean isShouldSend) {
        Application application = null;
        Intent intent = null;
        if (isShouldSend) {
            application = SdkGlobals.getApplication();
            intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 125));
        }
        else {
            application = SdkGlobals.getApplication();
            intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 77));
        }
        // Both branches fetch the same application and differ only in the intent action; if
        // SdkGlobals returns no application, this call throws a NullPointerException.
        application.sendBroadcast(intent);
    }

    public static void sendSecondaryBroadcast(boolean isShouldSend) {
        Application application = null;
        Intent intent = null;
        if (isShouldSend) {
            application = SdkGlobals.getApplication();
            intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 150));
        }
        else {
            application = SdkGlobals.getApplication();
            intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 19));
        }
        // Same pattern as sendPrimaryBroadcast, using the secondary pair of actions.
        application.sendBroadcast(intent);
    }
}
