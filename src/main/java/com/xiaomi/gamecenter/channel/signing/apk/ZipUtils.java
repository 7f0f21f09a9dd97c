/*
 * Reads fields of a zip End of Central Directory record with little-endian unsigned reads, and
 * checks the file for a ZIP64 locator.
 */
package com.xiaomi.gamecenter.channel.signing.apk;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Fields of a zip's EOCD record. */
public class ZipUtils {
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    /** Whether a ZIP64 EOCD locator precedes the EOCD record at that offset. */
    public static boolean isZip64EocdLocatorPresent(RandomAccessFile file, long eocdOffset) throws IOException {
        // The locator is a fixed 20-byte record right before the EOCD, so only its 4-byte
        // signature at eocdOffset minus 20 is compared.
        long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locatorOffset < 0) {
            return false;
        }
        ByteBuffer signature = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(locatorOffset);
        file.readFully(signature.array());
        return signature.getInt(0) == ZIP64_LOCATOR_SIGNATURE;
    }

    public static long getCentralDirOffset(ByteBuffer eocd) {
        return uint32(eocd, 16);
    }

    public static long getCentralDirSize(ByteBuffer eocd) {
        return uint32(eocd, 12);
    }

    private static long uint32(ByteBuffer eocd, int index) {
        // The index counts from the buffer's position; the duplicate leaves the caller's buffer
        // state untouched, and the mask gives 0..4294967295.
        return eocd.duplicate().order(ByteOrder.LITTLE_ENDIAN).getInt(eocd.position() + index) & 0xffffffffL;
    }
}
