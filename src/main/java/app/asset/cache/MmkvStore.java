/*
 * Reads and writes typed settings in one private SharedPreferences file of the application
 * context, through static methods or through the Store instance that getMMKV returns. Each call
 * fetches the preferences again from AppContext, so AppContext must already hold a context before
 * any read or write. Writes go through apply, which updates the in-memory values at once and saves
 * them to disk in the background. A read of a key stored under another type returns the given
 * default instead of throwing.
 */
package app.asset.cache;

import android.content.Context;
import android.content.SharedPreferences;

import app.launcher.AppContext;

/**
 * 键值存储
 * 以应用上下文的一个 SharedPreferences 文件保存配置项
 * 键下存的是另一类型的值时，读取返回所给的默认值
 */
public final class MmkvStore {
    private static final String FILE_NAME = "mmkv_store";
    /**
     * The single shared Store; getMMKV returns this one instance, and its methods forward to the
     * static ones.
     */
    private static final Store store = new Store();

    /** 实例形式的访问入口 */
    public static final class Store {
        public String getString(String key, String defValue) {
            return MmkvStore.getString(key, defValue);
        }

        public void putString(String key, String value) {
            MmkvStore.putString(key, value);
        }
    }

    public static Store getMMKV() {
        return store;
    }

    private static SharedPreferences prefs() {
        return AppContext.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        try {
            return prefs().getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        try {
            return prefs().getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        try {
            return prefs().getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
