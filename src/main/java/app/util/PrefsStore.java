/*
 * Key-value storage in a private SharedPreferences file named by the constructor argument, fetched
 * from the app context on every call rather than held.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.launcher.AppContext;

/**
 * 命名的 SharedPreferences 存储
 */
public final class PrefsStore {
    private final String name;

    public PrefsStore(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        return AppContext.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk later, so a get right after a put
        // already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * Removes every key in this named file only.
     */
    public void clear() {
        prefs().edit().clear().apply();
    }
}
