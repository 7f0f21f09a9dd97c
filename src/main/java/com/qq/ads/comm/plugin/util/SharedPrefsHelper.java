/*
 * Reads and writes typed values in one private SharedPreferences file, which is looked up through
 * the ad service's context on every call. Getters return the caller's default when the key is
 * absent. Setters open a fresh editor and call apply(), which updates memory at once and writes to
 * disk in the background without reporting failure.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;

public class SharedPrefsHelper {

    /**
     * If a value of another type is stored under the same key, the getter throws
     * ClassCastException instead of returning the default.
     */
    public static boolean getBooleanPref(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static int getIntPref(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static long getLongPref(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static String getStringPref(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void putBooleanPref(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public static void putIntPref(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public static void putLongPref(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public static void putStringPref(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    /**
     * Nothing is cached here, so each getter and setter repeats this lookup.
     */
    public static SharedPreferences getPrefs() {
        Context context = AdServiceHolder.getInstance().getContext();
        return context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 168), Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }
}
