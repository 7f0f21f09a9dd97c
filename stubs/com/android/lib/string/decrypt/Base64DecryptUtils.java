// Stand-in for the string-hiding library's runtime decoder. It does not decode:
// it returns the bytes as UTF-8 text, undecoded (the arrays in this tree are empty, so callers get "").
package com.android.lib.string.decrypt;

import java.nio.charset.StandardCharsets;

public final class Base64DecryptUtils {
    private Base64DecryptUtils() {
    }

    public static String decrypt(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
