package com.xiaomi.gamecenter.sdk.log;

import com.xiaomi.gamecenter.sdk.utils.MD5;

/** Hex SHA-1 of a string's UTF-8 bytes. */
public class SocketTouch {

    public static String encode(String text) {
        return MD5.hexDigest("SHA-1", text);
    }
}
