/*
 * Passes tag, message and throwable straight to the platform's Log.e.
 */
package com.xiaomi.ad.common.util;

import android.util.Log;

/**
 * 广告公共库的日志
 */
public final class MLog {
    private MLog() {
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
