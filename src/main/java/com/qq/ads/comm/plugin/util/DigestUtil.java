/*
 * Hex-encodes bytes through a 16-entry lookup table and computes MessageDigest hashes of files and
 * strings, with the algorithm and charset names resolved at run time. fileDigest and stringDigest
 * both hash first and then pass the digest bytes to bytesToHex, which calls byteToHex for each
 * byte. fileDigest reports any failure as an empty string.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class DigestUtil {
    /**
     * Must hold exactly 16 entries, since byteToHex indexes it with values 0 through 15.
     */
    public static final String[] hexDigits = {HexDecryptUtils.decrypt(new byte[]{}, 23),
            Base64DecryptUtils.decrypt(new byte[]{}, 25),
            Base64DecryptUtils.decrypt(new byte[]{}, 128),
            HexDecryptUtils.decrypt(new byte[]{}, 118),
            Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 8),
            HexDecryptUtils.decrypt(new byte[]{}, 134),
            Base64DecryptUtils.decrypt(new byte[]{}, 199),
            HexDecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 47),
            Base64DecryptUtils.decrypt(new byte[]{}, 38),
            Base64DecryptUtils.decrypt(new byte[]{}, 94),
            Base64DecryptUtils.decrypt(new byte[]{}, 34),
            Base64DecryptUtils.decrypt(new byte[]{}, 30),
            HexDecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 52)};

    /**
     * Java bytes are signed, so negative values are shifted into 0..255 before being split into
     * the high and low nibble. For -1 the value becomes 255, giving indices 15 and 15; for 60 the
     * indices are 3 and 12.
     */
    public static String byteToHex(byte value) {
        int unsigned = value;
        if (unsigned < 0) {
            unsigned += 256;
        }
        return hexDigits[unsigned / 16] + hexDigits[unsigned % 16];
    }

    /**
     * Concatenates byteToHex for each byte in order; an empty array gives an empty string and a
     * null array throws.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            stringBuffer.append(byteToHex(bytes[i]));
        }
        return stringBuffer.toString();
    }

    /**
     * Streams the file through the digest in 16 KB chunks, so a large file is never held in memory
     * at once. A null or missing file, an unavailable algorithm and a read error all give the
     * empty string.
     */
    public static String fileDigest(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        FileInputStream fileInputStream = null;
        try {
            MessageDigest instance = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 2));
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[16384];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                instance.update(buffer, 0, read);
            }
            return bytesToHex(instance.digest());
        } catch (Exception e) {
            return "";
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    public static String stringDigest(String str) {
        String result = null;
        try {
            result = new String(str);
            // If digesting fails after the copy, result still holds the copied input and the input
            // is returned unchanged. A null str throws inside the copy, which leaves result null.
            result = bytesToHex(MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 158))
                    .digest(result.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 128))));
        } catch (Exception e) {
            // keeps the copied input when digesting fails
        }
        return result;
    }
}
