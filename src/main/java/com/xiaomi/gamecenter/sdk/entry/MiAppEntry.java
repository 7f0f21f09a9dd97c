package com.xiaomi.gamecenter.sdk.entry;

import java.io.Serializable;

/** The game's app id and key, in a form that travels in intents and server requests. */
public class MiAppEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String appId;
    private final String appKey;

    public MiAppEntry(MiAppInfo appInfo) {
        this.appId = appInfo.getAppId();
        this.appKey = appInfo.getAppKey();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
