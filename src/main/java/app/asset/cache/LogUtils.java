package app.asset.cache;

import app.log.Logger2;

public final class LogUtils {
    public static void debug(String tag, String msg) {
        Logger2.I().log(3, tag, msg, null);
    }
    public static void debugTagged(String tag, String msg) {
        Logger2.I().log(3, tag, msg, null);
    }
    public static void debugMessage(String tag, String msg) {
        Logger2.I().log(3, tag, msg, null);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable thr) {
        Logger2.I().log(3, tag, msg, thr);
    }

}
