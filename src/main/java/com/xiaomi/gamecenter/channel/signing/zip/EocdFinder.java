/*
 * Scans the file's tail backwards for the EOCD signature, takes the first hit whose declared
 * comment length reaches exactly the file's end, and returns its file offset with a little-endian
 * slice of the record.
 */
package com.xiaomi.gamecenter.channel.signing.zip;

import com.xiaomi.gamecenter.channel.signing.EocdLocation;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Finds a zip's End of Central Directory record: the last record signature whose comment runs to the file's end. */
public class EocdFinder {
    static final int EOCD_SIZE = 22;
    static final int EOCD_SIGNATURE = 0x06054b50;

    public static EocdLocation find(RandomAccessFile file) throws IOException, ZipFormatException {
        long length = file.length();
        if (length < EOCD_SIZE) {
            throw new ZipFormatException("too short for a zip: " + length);
        }
        // The record is 22 bytes plus a comment of at most 65535 bytes, so no EOCD can start
        // further back; a 100-byte file reads all 100.
        int tailSize = (int) Math.min(length, EOCD_SIZE + 0xffff);
        ByteBuffer tail = ByteBuffer.allocate(tailSize).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(length - tailSize);
        file.readFully(tail.array());
        for (int pos = tailSize - EOCD_SIZE; pos >= 0; pos--) {
            int commentLength = tail.getShort(pos + 20) & 0xffff;
            // Checking the comment length rejects signature bytes that happen to appear inside a
            // comment.
            if (tail.getInt(pos) == EOCD_SIGNATURE && pos + EOCD_SIZE + commentLength == tailSize) {
                tail.position(pos);
                ByteBuffer eocd = tail.slice().order(ByteOrder.LITTLE_ENDIAN);
                return new EocdLocation(length - tailSize + pos, eocd);
            }
        }
        throw new ZipFormatException("no End of Central Directory record");
    }
}
