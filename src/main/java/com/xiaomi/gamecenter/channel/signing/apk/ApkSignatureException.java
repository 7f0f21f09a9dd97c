package com.xiaomi.gamecenter.channel.signing.apk;

/** The APK's signing block or zip records are malformed. */
public class ApkSignatureException extends Exception {
    public ApkSignatureException(String message) {
        super(message);
    }
}
