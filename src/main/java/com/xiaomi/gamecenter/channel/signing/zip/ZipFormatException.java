package com.xiaomi.gamecenter.channel.signing.zip;

/** The file is not a zip the channel can be written into. */
public class ZipFormatException extends Exception {
    public ZipFormatException(String message) {
        super(message);
    }
}
