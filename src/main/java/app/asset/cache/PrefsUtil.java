/*
 * Wraps one private SharedPreferences file in static helpers, most of them keyed by a section
 * prefix joined to a key. init must run before any other method, because every helper uses the
 * static prefs, which stays null until then. The section-based setters write synchronously with
 * commit, while putStringSet2 and putMap use apply and take the key as given. Maps are stored as a
 * JSON object string, and getNestedMap reads back a map whose values are themselves JSON object
 * strings.
 */
package app.asset.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsUtil {
    /**
     * Shared by all helpers; null until init runs.
     */
    public static SharedPreferences prefs;

    /**
     * Later calls keep the instance opened by the first call, whatever Context they pass.
     */
    public static void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 24), Context.MODE_PRIVATE);
        }
    }

    /**
     * Plain concatenation with no separator, so section "ab" with key "c" and section "a" with key
     * "bc" both give "abc".
     */
    public static String buildKey(String prefix, String key) {
        return prefix + key;
    }

    /**
     * commit blocks until the write finishes; its boolean result is discarded.
     */
    public static void putString2(String section, String key, String value) {
        prefs.edit().putString(buildKey(section, key), value).commit();
    }

    public static void putInt2(String section, String key, int value) {
        prefs.edit().putInt(buildKey(section, key), value).commit();
    }

    public static void putLong2(String section, String key, long value) {
        prefs.edit().putLong(buildKey(section, key), value).commit();
    }

    public static void putBoolean2(String section, String key, boolean value) {
        prefs.edit().putBoolean(buildKey(section, key), value).commit();
    }

    /**
     * Takes a full key with no section and writes with apply, so it returns before the value
     * reaches disk.
     */
    public static void putStringSet2(String key, Set<String> set) {
        prefs.edit().putStringSet(key, set).apply();
    }

    public static boolean contains(String section, String key) {
        return prefs.contains(buildKey(section, key));
    }

    public static String getString(String section, String key, String defaultValue) {
        return prefs.getString(buildKey(section, key), defaultValue);
    }

    public static int getInt(String section, String key, int defaultValue) {
        return prefs.getInt(buildKey(section, key), defaultValue);
    }

    public static long getLong(String section, String key, long defaultValue) {
        return prefs.getLong(buildKey(section, key), defaultValue);
    }

    public static boolean getBoolean(String section, String key, boolean defaultValue) {
        return prefs.getBoolean(buildKey(section, key), defaultValue);
    }

    /**
     * Uses the key as given, matching putStringSet2.
     */
    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }

    /**
     * A serialization failure is only printed; the editor is still applied with nothing staged,
     * which leaves any earlier value under key in place.
     */
    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString(key, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * A parse failure is printed and the entries gathered so far are returned, so malformed input
     * gives an empty or partial map rather than an exception.
     */
    public static HashMap<String, String> parseStringMap(String jsonString) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(jsonString);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = json.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String jsonString = prefs.getString(key, "");
        // A missing key reads as an empty string and returns null, whereas a present but malformed
        // value returns a possibly empty map.
        if (jsonString.length() <= 0)
            return null;
        HashMap<String, HashMap<String, String>> result = new HashMap<>();
        try {
            JSONObject json = new JSONObject(jsonString);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String nestedKey = keys.next();
                String nestedMapString = json.getString(nestedKey);
                // Each inner value is parsed as its own JSON object; a malformed one becomes an
                // empty map under its key without stopping the outer loop.
                HashMap<String, String> innerMap = parseStringMap(nestedMapString);
                result.put(nestedKey, innerMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
