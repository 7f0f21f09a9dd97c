package com.xiaomi.gamecenter.sdk.utils;

/** Hex SHA-256 of a string's UTF-8 bytes. */
public class StringUtils {

    public static String encode(String text) {
        return MD5.hexDigest("SHA-256", text);
    }
}
