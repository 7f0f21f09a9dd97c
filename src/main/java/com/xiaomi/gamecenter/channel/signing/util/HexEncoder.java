/*
 * Turns bytes into lower-case hex, two digits per byte, high nibble first: {0x0f, (byte) 0xa0}
 * gives "0fa0".
 */
package com.xiaomi.gamecenter.channel.signing.util;

/** Lower-case hex of bytes. */
public class HexEncoder {

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
