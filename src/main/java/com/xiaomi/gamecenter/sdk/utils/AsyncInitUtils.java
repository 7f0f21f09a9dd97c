package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.json.JSONObject;

/** Applies the server's init answer to the SDK's settings. */
public class AsyncInitUtils {

    /** The anti-addiction switch of the init answer; without one the setting is kept. */
    public static void handleInitResult(JSONObject result, MiAppInfo appInfo) {
        if (result != null && result.has("antiEnabled")) {
            MiAntiConstants.antiEnabled = result.optBoolean("antiEnabled", MiAntiConstants.antiEnabled);
        }
    }
}
