/*
 * Static helpers for streams and connections: close and disconnect calls that accept null, reading
 * a stream to its end into a byte array, and lower-case hex encoding.
 */
package com.xiaomi.onetrack.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class IoUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private IoUtils() {
    }

    /**
     * Null does nothing and an IOException from close is swallowed, so this can sit in a finally
     * block without replacing an exception already in flight.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Reads 4096-byte chunks until read returns -1 and leaves the stream open for the caller to
     * close; an empty stream gives a zero-length array.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String toHexString(byte[] data) {
        // Two characters per byte, so an empty array gives "".
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The high nibble comes first, and the 0x0F mask undoes the sign extension of negative
            // bytes: for -91 (0xA5), (-91 >> 4) & 0x0F is 10, giving 'a', and -91 & 0x0F is 5, so
            // the pair is "a5".
            out[i * 2] = HEX[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[data[i] & 0x0F];
        }
        return new String(out);
    }
}
