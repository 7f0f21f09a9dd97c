// Stand-in for the ad SDK's public logger: writes to the platform log under the tag "gdt_ad_mob".
package com.qq.e.comm.util;

import android.util.Log;

import java.util.IllegalFormatException;

public final class GDTLogger {
    private static final String TAG = "gdt_ad_mob";

    private GDTLogger() {
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void d(String tag, String message, Throwable t) {
        Log.d(TAG, tag + " " + message, t);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(TAG, tag + " " + format(format, args));
    }

    public static void w(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    private static String format(String format, Object[] args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format + " " + java.util.Arrays.toString(args);
        }
    }
}
