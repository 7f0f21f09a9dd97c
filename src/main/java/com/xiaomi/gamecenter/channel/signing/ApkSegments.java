package com.xiaomi.gamecenter.channel.signing;

/** The four parts of a v2-signed APK, each as (bytes, offset in file). */
public class ApkSegments {
    public Pair contents;
    public Pair signingBlock;
    public Pair centralDir;
    public Pair eocd;
}
