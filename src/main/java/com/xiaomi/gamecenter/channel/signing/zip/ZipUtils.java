package com.xiaomi.gamecenter.channel.signing.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Zip record fields. */
public class ZipUtils {
    private static final long SIG_BLOCK_MAGIC_LO = 2334950737559900225L;
    private static final long SIG_BLOCK_MAGIC_HI = 3617552046287187010L;

    /** Whether an APK Signing Block sits right before the central directory named by the EOCD at that offset. */
    public static boolean isSigned(RandomAccessFile file, long eocdOffset) throws IOException {
        ByteBuffer field = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(eocdOffset + 16);
        file.readFully(field.array());
        long cdOffset = field.getInt(0) & 0xffffffffL;
        if (cdOffset < 16) {
            return false;
        }
        ByteBuffer magic = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(cdOffset - 16);
        file.readFully(magic.array());
        return magic.getLong(0) == SIG_BLOCK_MAGIC_LO && magic.getLong(8) == SIG_BLOCK_MAGIC_HI;
    }

    /** The unsigned 16-bit little-endian value at that index of the buffer (from its position). */
    public static int readCommentLength(ByteBuffer buffer, int index) {
        return buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN).getShort(buffer.position() + index) & 0xffff;
    }
}
