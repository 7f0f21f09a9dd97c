package com.qq.ads.comm.plugin.util;

/** The ad plugin's short log call. */
public final class LogHelper {
    private LogHelper() {
    }

    public static void log(String message) {
        Logger2.log(message);
    }
}
