/*
 * Looks up a system property by reflection on the platform's hidden properties class and falls
 * back to the caller's default.
 */
package com.xiaomi.onetrack.util;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties (a hidden platform class) through reflection.
 */
public class SystemPropertyUtils {
    private SystemPropertyUtils() {
    }

    public static String get(String key, String defaultValue) {
        try {
            // Any failure, from a missing class to an error inside the call, returns defaultValue
            // instead of throwing.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }
}
