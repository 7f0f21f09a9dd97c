/*
 * Builds an analytics event from a category, package name, event name and a JSON string of extras,
 * stamping the creation time and reading the priority from ConfigStore with a default of 1.
 */
package com.xiaomi.onetrack.event;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.ConfigStore;
import com.xiaomi.onetrack.context.EventParams;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

public class EventRecord extends EventParams {
    private static final String TAG = null;

    public EventRecord(String tag, String packageName, String key, String value) {
        // The setters run in order and any failure stops the rest: if value is not valid JSON,
        // category, name, package and time are set, but extras and priority keep their defaults,
        // and the error is only logged.
        try {
            this.setCategory(tag);
            this.setEventName(key);
            this.setPackageName(packageName);
            this.setCreateTime(System.currentTimeMillis());
            this.setExtras(new JSONObject(value));
            this.setPriority(ConfigStore.getInstance().getInt(tag, key, HexDecryptUtils.decrypt(new byte[]{}, 129), 1));
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 80),
                    HexDecryptUtils.decrypt(new byte[]{}, 181) + e.toString());
        }
    }
}
