package com.xiaomi.onetrack.util;

/**
 * Holds the event upload URL (read as {@link #getSessionKey()}). It starts empty; a setter or the
 * remote config's payload sets it.
 */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private volatile String sessionKey = "";

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String uploadUrl) {
        this.sessionKey = uploadUrl;
    }
}
