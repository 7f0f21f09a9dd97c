package com.qq.ads.comm.plugin.util;

import java.util.UUID;

/** The id of this run of the app, made once per process. */
public final class SessionIdUtil {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private SessionIdUtil() {
    }

    public static String getSessionId() {
        return SESSION_ID;
    }
}
