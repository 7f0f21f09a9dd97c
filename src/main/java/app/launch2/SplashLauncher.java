/*
 * Opens DebugSettingsActivity from any Context, adding FLAG_ACTIVITY_NEW_TASK so a Context that is
 * not an Activity can still start it.
 */
package app.launch2;

import android.content.Context;
import android.content.Intent;

import com.k.o.DebugSettingsActivity;

public class SplashLauncher {
    public static boolean launched = false;

    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, DebugSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
