/*
 * Reads a string or an int from a JSONObject and falls back to the given default when the key is
 * absent or the read throws JSONException, which is printed and swallowed.
 */
package app.asset.cache;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonSafeUtils {

    public static String getStringOrDefault(JSONObject j, String key, String def) {

        String value = def;
        if(j.has(key)) {
            try {
                value = j.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static int getIntOrDefault(JSONObject j, String key, int def) {

        int value = def;
        if(j.has(key)) {
            try {
                // A value that can't be coerced to an int, such as "abc", throws here and leaves
                // def as the result.
                value = j.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
