/*
 * Adapts EocdFinder's result into a Pair of the record's buffer and its file offset, turning
 * ZipFormatException into ApkSignatureException so callers handle one checked type besides
 * IOException.
 */
package com.xiaomi.gamecenter.channel.signing.apk;

import com.xiaomi.gamecenter.channel.signing.EocdLocation;
import com.xiaomi.gamecenter.channel.signing.Pair;
import com.xiaomi.gamecenter.channel.signing.zip.EocdFinder;
import com.xiaomi.gamecenter.channel.signing.zip.ZipFormatException;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/** The EOCD record as (bytes, offset in file), found by {@link EocdFinder}. */
public class EocdLocator {

    public static Pair<ByteBuffer, Long> findEocd(RandomAccessFile file) throws IOException, ApkSignatureException {
        try {
            EocdLocation eocd = EocdFinder.find(file);
            return Pair.of(eocd.getBuffer(), eocd.getOffset());
        } catch (ZipFormatException e) {
            // Only the message carries over; the original exception is not attached as a cause.
            throw new ApkSignatureException(e.getMessage());
        }
    }
}
