package com.qq.ads.comm.plugin.util;

import app.util.SdkGlobals;

/** The id of this run of the app, the one the app makes at its start (SdkGlobals.init). */
public final class SessionIdUtil {
    private SessionIdUtil() {
    }

    public static String getSessionId() {
        return SdkGlobals.getSessionId();
    }
}
