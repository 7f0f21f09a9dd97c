package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/** The SDK's debug switch: on when the SDK's log tag is enabled at DEBUG level (setprop log.tag.&lt;tag&gt; DEBUG). */
public class DebugUtils {

    public static boolean isDebug() {
        return Log.isLoggable(Logger.DEF_TAG, Log.DEBUG);
    }
}
