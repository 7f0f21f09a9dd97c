/*
 * Stream and byte helpers: draining an InputStream into a byte array, closing any Closeable
 * quietly, and hex-encoding bytes.
 */
package com.xiaomi.ad.common.io;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class b {

    public static byte[] a(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[8192];
        byte[] result = null;
        try {
            int count;
            // Reads 8192-byte chunks until read returns -1 or 0. For example, a 20000-byte stream
            // arrives as chunks of 8192, 8192 and 3616 bytes before the end marker.
            while ((count = inputStream.read(data, 0, 8192)) > 0) {
                byteArrayOutputStream.write(data, 0, count);
            }
            result = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The input stream is always closed here, so callers cannot reuse it; after an
            // exception the result stays null.
            a((Closeable) inputStream);
            a(byteArrayOutputStream);
        }

        return result;
    }

    /**
     * Null is ignored and close exceptions are swallowed, so this can be called from finally
     * blocks for streams that never opened.
     */
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {

            }
        }
    }

    public static String a(byte[] bytes) {
        // Null input yields an empty string, and so does an empty array, since the loop never
        // runs.
        if (bytes == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF turns the signed byte into 0–255, so -1 becomes ff. Values below
            // 16 give a single digit (10 gives a) and are prefixed with a decrypted string until
            // at least two characters long.
            String hex = Integer.toHexString(b & 0xFF);
            while (hex.length() < 2) {
                hex = HexDecryptUtils.decrypt(new byte[]{-86}, 154) + hex;
            }
            sb.append(hex);
        }

        return sb.toString();
    }
}
