/*
 * Holds one reported event as six final fields that are set only in the constructor and read back
 * through getters, so an instance never changes after construction. The constructor checks no
 * values, so nulls or empty strings pass through exactly as given. Versions are kept as strings,
 * and the time is whatever long the caller supplies.
 */
package com.xiaomi.onetrack.api;

/**
 * An event reported on behalf of another app: its name, app, channel, version and time.
 */
public class RequestEvent {
    private final String eventName;
    private final String appId;
    private final String channel;
    private final String versionName;
    private final String versionCode;
    private final long timestamp;

    public RequestEvent(String eventName, String appId, String channel, String versionName, String versionCode,
                        long timestamp) {
        this.eventName = eventName;
        this.appId = appId;
        this.channel = channel;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
