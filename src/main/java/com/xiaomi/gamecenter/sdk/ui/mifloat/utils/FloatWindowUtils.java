/*
 * Checks whether the app may draw over other apps, and stores the float ball's x and y in a
 * private preferences file so that a later start can put it back.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

/** The overlay permission, and the float ball's saved position. */
public class FloatWindowUtils {
    private static final String PREFS = "mifloat_position";
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";

    public static boolean hasPermission(Context context) {
        // Before API level 23 the overlay permission comes with the install, so a runtime check is
        // made only from that level on.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void savePosition(Context context, MiFloatPosition position) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_X, position.getX()).putInt(KEY_Y, position.getY()).apply();
    }

    /** The saved position, or null when none was saved. */
    public static MiFloatPosition getPosition(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Only x marks that a position was saved; savePosition always writes x and y together.
        if (!prefs.contains(KEY_X)) {
            return null;
        }
        MiFloatPosition position = new MiFloatPosition();
        position.setX(prefs.getInt(KEY_X, 0));
        position.setY(prefs.getInt(KEY_Y, 0));
        return position;
    }
}
