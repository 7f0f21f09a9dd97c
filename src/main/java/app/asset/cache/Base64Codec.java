/*
 * decode uses the default flags; encode emits one line with no line breaks.
 */
package app.asset.cache;

import android.util.Base64;

/**
 * Base64 编解码
 */
public final class Base64Codec {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
