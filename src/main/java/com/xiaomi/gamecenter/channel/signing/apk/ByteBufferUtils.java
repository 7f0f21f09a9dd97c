package com.xiaomi.gamecenter.channel.signing.apk;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/** Slices of a buffer that share its bytes and keep its byte order. */
public class ByteBufferUtils {

    /** Bytes [start, end) of the buffer, counted from its index 0. */
    public static ByteBuffer sliceFromTo(ByteBuffer source, int start, int end) {
        if (start < 0 || end < start || end > source.capacity()) {
            throw new IllegalArgumentException("slice [" + start + ", " + end + ") of " + source.capacity());
        }
        ByteBuffer copy = source.duplicate();
        ((Buffer) copy).limit(end);
        ((Buffer) copy).position(start);
        return copy.slice().order(source.order());
    }

    /** The next size bytes from the buffer's position; the position moves past them. */
    public static ByteBuffer readSlice(ByteBuffer source, int size) {
        if (size < 0 || size > source.remaining()) {
            throw new IllegalArgumentException("size " + size + " of " + source.remaining() + " remaining");
        }
        ByteBuffer slice = sliceFromTo(source, source.position(), source.position() + size);
        ((Buffer) source).position(source.position() + size);
        return slice;
    }
}
