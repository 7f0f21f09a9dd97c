package com.xiaomi.gamecenter.channel.signing.util;

/** Text form of a digest: lower-case hex. */
public class BytesEncoder {

    public static String encode(byte[] bytes) {
        return HexEncoder.bytesToHex(bytes);
    }
}
