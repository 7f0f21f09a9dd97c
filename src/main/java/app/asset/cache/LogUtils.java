/*
 * Thin wrappers over Logger2 that each pass a fixed priority: 3 for the debug-style methods and
 * logMessage, 4 for info and 6 for error.
 */
package app.asset.cache;

import app.log.Logger2;

public final class LogUtils {
    public static void debug(String tag, String msg) {
        // debug, debugTagged, debugMessage and logMessage all make this same call with no
        // throwable.
        Logger2.getInstance().log(3, tag, msg, null);
    }
    public static void debugTagged(String tag, String msg) {
        Logger2.getInstance().log(3, tag, msg, null);
    }
    public static void debugMessage(String tag, String msg) {
        Logger2.getInstance().log(3, tag, msg, null);
    }

    /**
     * This is the only wrapper that forwards a Throwable to the logger.
     */
    public static void debugWithThrowable(String tag, String msg, Throwable thr) {
        Logger2.getInstance().log(3, tag, msg, thr);
    }

    public static void logMessage(String tag, String msg) {
        Logger2.getInstance().log(3, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        Logger2.getInstance().log(4, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        Logger2.getInstance().log(6, tag, msg, null);
    }

}
