/*
 * Holds one stored record: a key, its string value, a timestamp, optional JSON extras and a
 * numeric flags value.
 */
package com.xiaomi.onetrack.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class DataRecord {
    public JSONObject extras;
    /**
     * DatabaseQueryTask sets this from ConfigStore.parsePercent(extras). extras is null when the
     * stored column is empty.
     */
    public long flags;
    public String key;
    public long time;
    public String value;

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 239) + key + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 40) + flags + Base64DecryptUtils.decrypt(new byte[]{}, 248) + time + HexDecryptUtils.decrypt(new byte[]{}, 190) + value + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 246) + extras + '\'' + '}';
    }
}
