/*
 * Turns a setting name into an integer type, following one hop into a second config store for
 * values of 10000 or more. The type predicates and the name lookup are built on that result.
 * Results are kept in static fields shared by all callers.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.manager.AdServiceHolder;

import java.util.HashMap;
import java.util.Map;

public class AdTypeResolver {
    public static Map<Integer, String> typeNames = null;
    public static Integer cachedType = null;

    public static int resolveType(String str) {
        // Example: a setting of 3 returns 3. A setting of 12000 looks up the key "12000" in
        // ConfigStore, defaulting to 0. Only one hop is taken, so a second value of 10000 or more
        // is returned as is.
        cachedType = AdServiceHolder.getInstance().getSettings().getInt(str, 0);
        if (cachedType < 10000) {
            return cachedType;
        }
        cachedType = ConfigStore.getInstance().getInt(String.valueOf(cachedType), 0);
        return cachedType;
    }

    public static boolean isZero(double d) {
        return d == 0.0d;
    }

    public static String getTypeName(String str) {
        // The map is built once, for types 2, 3 and 4. Any other resolved type, including 0,
        // yields null.
        if (typeNames == null) {
            typeNames = new HashMap<>();
            typeNames.put(2, Base64DecryptUtils.decrypt(new byte[]{}, 241));
            typeNames.put(3, HexDecryptUtils.decrypt(new byte[]{(byte) -118,(byte) -56}, 203));
            typeNames.put(4, HexDecryptUtils.decrypt(new byte[]{38,101}, 103));
        }
        return typeNames.get(Integer.valueOf(resolveType(str)));
    }

    public static boolean isFraction(double value) {
        return value > 0.0d && value < 1.0d;
    }

    public static boolean isSpecialType(String str) {
        int resolveType = resolveType(str);
        // True for every type except 0 and 2, including negative values.
        return (resolveType == 0 || resolveType == 2) ? false : true;
    }

    public static boolean isType4(String str) {
        return resolveType(str) == 4;
    }
}
