package com.xiaomi.gamecenter.channel.signing;

import java.nio.ByteBuffer;

/** Where a zip's End of Central Directory record starts in the file, and its bytes (comment included). */
public class EocdLocation {
    private final long offset;
    private final ByteBuffer buffer;

    public EocdLocation(long offset, ByteBuffer buffer) {
        this.offset = offset;
        this.buffer = buffer;
    }

    public long getOffset() {
        return offset;
    }

    /** The record, little-endian, from position 0 to the end of the comment. */
    public ByteBuffer getBuffer() {
        return buffer;
    }

    @Override
    public String toString() {
        return "EOCD@" + offset + "+" + buffer.remaining();
    }
}
