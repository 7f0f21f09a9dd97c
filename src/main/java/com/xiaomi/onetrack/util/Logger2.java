/*
 * A thin static wrapper over android.util.Log. Debug and info check the volatile debugEnabled flag
 * on every call, so switching it at runtime takes effect immediately from any thread. Every
 * message goes through String.valueOf, so a null message logs as "null" instead of throwing.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * The SDK's log: debug and info lines only while {@link #debugEnabled} is on, warnings and errors always.
 */
public class Logger2 {
    private static final String PREFIX = "OneTrack-";
    public static volatile boolean debugEnabled = false;

    private Logger2() {
    }

    /**
     * For example, buildTag("Upload") gives "OneTrack-Upload".
     */
    public static String buildTag(String name) {
        return PREFIX + name;
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg), t);
        }
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
