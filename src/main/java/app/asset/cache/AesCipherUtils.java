/*
 * Encrypts strings and decrypts bytes with a javax.crypto Cipher, using one padded 16-byte array
 * as both the key and the IV, and wraps the output in Base64 text. encryptToBase64 and
 * decryptFromBase64 sit on top of encryptBytes and decryptBytes, which build the key with padKey.
 * The byte-level methods print and swallow every Throwable and return null, and the Base64
 * wrappers turn null or failure into an empty string.
 */
package app.asset.cache;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtils {
    /**
     * Charset for key and plaintext bytes; its name is resolved once, when the class loads.
     */
    public static Charset CHARSET = Charset.forName(HexDecryptUtils.decrypt(new byte[]{}, 248));

    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 23);
        Base64DecryptUtils.decrypt(new byte[]{}, 6);
    }

    public static String encryptToBase64(String content, String key) {
        byte[] eBytes = encryptBytes(content, key);
        // Flag 2 is Base64.NO_WRAP, so the text has no line breaks; a failed encryption gives ""
        // rather than null.
        return eBytes != null ? new String(Base64.encode(eBytes, 2)) : "";
    }

    /**
     * Always returns 16 bytes: longer keys are cut at 16 and shorter ones are filled with the
     * character '0', so "abc" becomes a, b, c and then thirteen '0' bytes. A null keyStr throws.
     */
    public static byte[] padKey(String keyStr) {
        byte[] keyBytes = keyStr.getBytes(CHARSET);
        byte[] key = new byte[16];
        for(int i = 0; i < key.length; i++) {
            if(keyBytes.length > i) {
                key[i] = keyBytes[i];
            } else {
                key[i] = '0';
            }
        }
        return key;
    }

    public static String decryptFromBase64(String encoded, String key) {
        if (TextUtils.isEmpty(encoded)) return "";
        try {
            // Malformed Base64 throws IllegalArgumentException, which the catch below turns into
            // "".
            byte[] base64Bytes = Base64.decode(encoded.getBytes(),2);
            if (base64Bytes != null) {
                byte[] bytes = decryptBytes(base64Bytes, key);
                if (bytes != null) {
                    return new String(bytes);
                }
            }
        } catch (Exception e) {
            // invalid input yields an empty string
        }
        return "";
    }

    public static byte[] decryptBytes(byte[] encrypted, String key) {
        try {
            byte[] keyBytes = padKey(key);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 31));
            Cipher c = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 170));
            // The padded key also serves as the IV, so encryptBytes has to pad the key the same
            // way for a round trip to decrypt.
            IvParameterSpec iv = new IvParameterSpec(keyBytes);
            c.init(Cipher.DECRYPT_MODE, secretKey, iv);
            return c.doFinal(encrypted);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] encryptBytes(String source, String key) {
        try {
            byte[] keyBytes = padKey(key);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 249));
            Cipher c = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 125));
            c.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(keyBytes));
            return c.doFinal(source.getBytes(CHARSET));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
