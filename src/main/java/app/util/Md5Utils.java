/*
 * Hashes a string or a byte array with MessageDigest and formats the digest as a lowercase string;
 * if the digest or the formatting fails, the result is an empty string. md5 turns null into an
 * empty string and passes its bytes to md5Bytes. The static block makes a series of decrypt calls
 * when the class loads and discards their results.
 */
package app.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

@SuppressWarnings("all")
public final class Md5Utils {
    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 236);
        HexDecryptUtils.decrypt(new byte[]{}, 29);
        Base64DecryptUtils.decrypt(new byte[]{}, 52);
        Base64DecryptUtils.decrypt(new byte[]{}, 166);
        HexDecryptUtils.decrypt(new byte[]{}, 113);
        Base64DecryptUtils.decrypt(new byte[]{}, 6);
        Base64DecryptUtils.decrypt(new byte[]{}, 9);
        Base64DecryptUtils.decrypt(new byte[]{}, 202);
        HexDecryptUtils.decrypt(new byte[]{}, 70);
        HexDecryptUtils.decrypt(new byte[]{}, 11);
        Base64DecryptUtils.decrypt(new byte[]{}, 252);
        Base64DecryptUtils.decrypt(new byte[]{}, 185);
        HexDecryptUtils.decrypt(new byte[]{}, 110);
        Base64DecryptUtils.decrypt(new byte[]{}, 13);
        HexDecryptUtils.decrypt(new byte[]{}, 241);
        HexDecryptUtils.decrypt(new byte[]{}, 189);
    }

    public static String md5(String plain) {
        if (plain == null) {
            plain = "";
        }
        // getBytes() uses the platform default charset, so non-ASCII input hashes the same way
        // only where that default matches.
        return md5Bytes(plain.getBytes());
    }

    public static String md5Bytes(byte[] plainBytes) {
        String hash = "";
        BigInteger bi;
        try {
            MessageDigest md = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 208));
            md.update(plainBytes);
            // Signum 1 makes the BigInteger non-negative, so a digest whose first byte has its
            // high bit set is not read as a negative number.
            bi = new BigInteger(1, md.digest());
        } catch (Exception e) {
            return hash.toLowerCase();
        }
        // The format string sets the width and padding of the output; if formatting fails, hash
        // stays empty.
        String format = HexDecryptUtils.decrypt(new byte[]{}, 112);
        try {
            hash = String.format(format, bi);
        } catch (Exception e) {
            hash = "";
        }
        return hash.toLowerCase();
    }

}
