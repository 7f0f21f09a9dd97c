/*
 * Routes Android Log calls at four levels through one static switch that starts off, so nothing is
 * logged until setEnabled(true) is called.
 */
package app.util2;

import android.util.Log;

/**
 * App内部日志类
 */
public class Logger2 {

    /**
     * A process-wide flag that every level method reads through isEnabled before logging.
     */
    public static boolean enabled = false;

    /**
     * i 级别的日志
     */
    public static void info(String tag, String msg) {
        if (isEnabled()) {
            Log.i(tag, msg);
        }
    }

    /**
     * w 级别的日志
     */
    public static void warn(String tag, String msg) {
        if (isEnabled()) {
            Log.w(tag, msg);
        }
    }

    /**
     * e 级别的日志
     */
    public static void error(String tag, String msg) {
        if (isEnabled()) {
            Log.e(tag, msg);
        }
    }

    /**
     * d 级别的日志
     */
    public static void debug(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, msg);
        }
    }

    /**
     * 设置是否开启日志
     */
    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    /**
     * 判断日志是否开启
     */
    public static boolean isEnabled() {
        return enabled;
    }
}
