package com.xiaomi.onetrack.util;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The collection server's endpoints: key exchange ({@link #getUrl()}), remote config ({@link #getServerUrl()})
 * and per-event config ({@link #getRequestUrl()}). Nothing in the app names them, so they start empty;
 * the setters (or the remote config's payload) point them at a server.
 */
public class ServerConfig {
    public static final String KEY_URL = "key_url";
    public static final String KEY_SERVER_URL = "config_url";
    public static final String KEY_REQUEST_URL = "event_config_url";
    public static final String KEY_UPLOAD_URL = "upload_url";
    private static final ServerConfig INSTANCE = new ServerConfig();
    private volatile String url = "";
    private volatile String serverUrl = "";
    private volatile String requestUrl = "";

    private ServerConfig() {
    }

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    // Takes the endpoints the remote config hands down
    public void parsePayload(JSONObject payload) {
        String value = payload.optString(KEY_URL);
        if (!TextUtils.isEmpty(value)) {
            url = value;
        }
        value = payload.optString(KEY_SERVER_URL);
        if (!TextUtils.isEmpty(value)) {
            serverUrl = value;
        }
        value = payload.optString(KEY_REQUEST_URL);
        if (!TextUtils.isEmpty(value)) {
            requestUrl = value;
        }
        value = payload.optString(KEY_UPLOAD_URL);
        if (!TextUtils.isEmpty(value)) {
            ConfigStore.getInstance().setSessionKey(value);
        }
    }
}
