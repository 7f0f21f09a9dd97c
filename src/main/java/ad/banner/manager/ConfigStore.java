/*
 * Holds a string map parsed from JSON and reads values from it by key, with shortcuts for two
 * fixed keys.
 */
package ad.banner.manager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.cache.PrefsUtil;

import java.util.HashMap;

public class ConfigStore {
    public HashMap<String, String> values = null;

    /**
     * Keeps the parsed values only if they contain the required key.
     */
    public boolean parse(String rawJson) {
        // A parse that lacks the required key leaves the earlier values untouched and returns
        // false.
        HashMap<String, String> parsed = PrefsUtil.parseStringMap(rawJson);
        if (parsed.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 234))) {
            values = parsed;
            return true;
        }
        return false;
    }

    public String getPrimaryValue() {
        return getValue(Base64DecryptUtils.decrypt(new byte[]{}, 163));
    }

    public String getValue(String key) {
        String val = values != null ? values.get(key) : null;
        // A missing key and a store that was never parsed both yield an empty string, never null.
        return val != null ? val : "";
    }

    public String getSecondaryValue() {
        return getValue(Base64DecryptUtils.decrypt(new byte[]{}, 104));
    }
}
