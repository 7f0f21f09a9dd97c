/*
 * Thin wrappers over android.util.Log at debug, info and error level; the one-argument forms log
 * under DEF_TAG.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/** The game-centre SDK's log, over {@link Log}; messages without a tag go under {@link #DEF_TAG}. */
public class Logger {
    /**
     * DebugUtils checks this same tag for its debug switch.
     */
    public static final String DEF_TAG = "GameCenterSDK";

    public static void d(String tag, String msg) {
        // String.valueOf makes a null message log as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(DEF_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(DEF_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEF_TAG, msg);
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
