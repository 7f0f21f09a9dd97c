/*
 * Reads and writes strings in the app's private shared-preferences file named by FILE. getString
 * gives null for a missing key, and putString saves in the background through apply().
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

/** The SDK's channel settings, kept in the app's shared preferences. */
public class ChannelPreference {
    private static final String FILE = "gamecenter_channel";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
