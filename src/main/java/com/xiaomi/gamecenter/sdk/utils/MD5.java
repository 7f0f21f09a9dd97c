package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.channel.signing.util.HexEncoder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Lower-case hex digests (MD5 unless another algorithm is named). */
public class MD5 {

    public static String digest(String text) {
        return hexDigest("MD5", text);
    }

    public static String hexDigest(byte[] data) {
        return HexEncoder.bytesToHex(digest("MD5", data));
    }

    /** Hex digest of the text's UTF-8 bytes with the given algorithm; null for a null text. */
    public static String hexDigest(String algorithm, String text) {
        return text == null ? null : HexEncoder.bytesToHex(digest(algorithm, text.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
