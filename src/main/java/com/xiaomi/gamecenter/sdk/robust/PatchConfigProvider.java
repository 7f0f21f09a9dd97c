package com.xiaomi.gamecenter.sdk.robust;

import java.util.HashMap;

/** What the patch loader asks of the host: where patches come from, its preferences and the device it runs on. */
public interface PatchConfigProvider {
    String getServerUrl();

    String getChannel();

    void savePreference(String key, String value);

    String getPreference(String key);

    void removePreference(String key);

    HashMap<String, String> getDeviceInfo();

    String getSessionToken();
}
