package com.xiaomi.onetrack.util;

/**
 * Carries the session key an event is sent with.
 */
public class NetworkUtil {
    private final String sessionKey;

    public NetworkUtil(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
