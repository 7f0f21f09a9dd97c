package com.xiaomi.gamecenter.channel.signing;

/** The 6 bytes that end a zip comment carrying a channel. */
public class ZipMagic {
    public static final byte[] MAGIC = {'C', 'H', 'N', 'L', 'v', '1'};
}
