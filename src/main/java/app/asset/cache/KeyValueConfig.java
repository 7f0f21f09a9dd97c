/*
 * Looks up string settings by key through DeviceUtils.getMetaData on one shared instance, which is
 * rebuilt whenever a different Context object is passed. Missing values fall back to the key
 * itself, to the text of a default boolean, or to an empty string; group values are parsed as JSON
 * objects.
 */
package app.asset.cache;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 键值配置表：应用 meta-data 中按键保存的配置（模块名、文件名等）
 * 分组的值是一个 JSON 对象，组内按键取值
 */
public class KeyValueConfig {
    private static KeyValueConfig instance;
    private final Context context;

    private KeyValueConfig(Context context) {
        this.context = context;
    }

    public static synchronized KeyValueConfig getInstance(Context context) {
        // Contexts are compared by identity, so alternating between two contexts builds a new
        // instance on each switch.
        if (instance == null || instance.context != context) {
            instance = new KeyValueConfig(context);
        }
        return instance;
    }

    private String get(String key) {
        return context == null ? "" : DeviceUtils.getMetaData(context, key);
    }

    /** 键对应的值；没有配置时返回键本身 */
    public String getOrKey(String key) {
        String value = get(key);
        return TextUtils.isEmpty(value) ? key : value;
    }

    /** 分组 groupName 中键 key 的值；没有时为 "" */
    public String findInGroup(String key, String groupName) {
        String group = get(groupName);
        if (TextUtils.isEmpty(group)) {
            return "";
        }
        try {
            // A group value that is not valid JSON, or that lacks the key, yields an empty string.
            return new JSONObject(group).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** 键对应的值；没有配置时返回默认布尔值的文本 */
    public String resolve(String key, boolean defaultValue) {
        String value = get(key);
        // For example, an unset key with defaultValue true gives the string "true".
        return TextUtils.isEmpty(value) ? String.valueOf(defaultValue) : value;
    }
}
