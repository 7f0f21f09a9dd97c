package com.qq.ads.comm.plugin.util;

import app.util.SdkGlobals;

/** Runs the ad plugin's work on the app's main-thread handler. */
public final class ThreadUtil {
    private ThreadUtil() {
    }

    public static void post(Runnable task) {
        SdkGlobals.getMainHandler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        SdkGlobals.getMainHandler().postDelayed(task, delayMillis);
    }
}
