package com.xiaomi.onetrack.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.onetrack.context.AppContext;

import java.security.SecureRandom;

/**
 * Base64 text form of the SDK's bytes, and the local key its stores encrypt with (made once, then kept).
 */
public class Codec {
    private static final String PREFS_NAME = "onetrack_codec";
    private static final String KEY_LOCAL = "local_key";
    private static byte[] localKey;

    private Codec() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    // The key the server handed out in the key exchange, kept in its encoded form
    public static byte[] decodeKey(String key) {
        return TextUtils.isEmpty(key) ? null : decode(key);
    }

    public static synchronized byte[] getKey() {
        if (localKey == null) {
            SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY_LOCAL, "");
            if (TextUtils.isEmpty(stored)) {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                stored = encode(key);
                prefs.edit().putString(KEY_LOCAL, stored).apply();
            }
            localKey = decode(stored);
        }
        return localKey;
    }
}
