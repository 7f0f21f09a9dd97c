/*
 * Encrypts and decrypts with a symmetric cipher whose algorithm and transformation names are
 * decoded at run time, keyed either by raw key bytes or by the bytes of a password string. The
 * string entry points turn text into bytes and call encrypt or decryptWithStringKey. They wrap the
 * result as URL-safe Base64 without line breaks or as hex, and each matching decode method
 * reverses that wrapping. Failures inside the cipher calls are logged and returned as null rather
 * than thrown. A key generator set up in the static block backs generateKey, and sortAndHash
 * reorders a string's characters before handing it to HashUtils.
 */
package com.xiaomi.onetrack.config;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

    private static final String reservedHexText;
    private static final String spareHexText;
    private static final String reservedBase64Text;
    /**
     * Assigned only in the static block and left null if getInstance or init fails there;
     * generateKey depends on it being non-null.
     */
    private static KeyGenerator keyGenerator;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(Base64DecryptUtils.decrypt(new byte[]{
            },200));
            // Fixes the size of every key that generateKey later returns at 128 bits.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(Base64DecryptUtils.decrypt(new byte[]{
            },3)), Base64DecryptUtils.decrypt(new byte[]{
            },31), e);
        }
        reservedHexText = HexDecryptUtils.decrypt(new byte[]{
        },154);
        spareHexText = HexDecryptUtils.decrypt(new byte[]{
        },22);
        reservedBase64Text = Base64DecryptUtils.decrypt(new byte[]{
        },121);
    }

    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Uses aesKey directly as the key bytes and returns null on any cipher failure. Both arrays
     * must be non-null, because the failure log inside the catch reads emp.length and
     * aesKey.length.
     */
    public static byte[] decrypt(byte[] emp, byte[] aesKey) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(aesKey, Base64DecryptUtils.decrypt(new byte[]{
            },51));
            Cipher aesCipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{
            },181));
            aesCipher.init(Cipher.DECRYPT_MODE, keySpec);
            return aesCipher.doFinal(emp);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{
            },132), HexDecryptUtils.decrypt(new byte[]{
            },162), e);
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{
            },86),
                    Base64DecryptUtils.decrypt(new byte[]{
                    },240) + emp.length + HexDecryptUtils.decrypt(new byte[]{
                    },36) + aesKey.length);
            return null;
        }
    }

    /**
     * Each pair of hex digits becomes one byte, high digit first, so "0aFF" gives 0*16+10 = 10 and
     * 15*16+15 = 255, stored as (byte) -1. Because length/2 truncates, an odd-length string drops
     * its last digit: "abc" yields the single byte 0xAB. A non-hex character makes parseInt throw
     * NumberFormatException, which is not caught here.
     */
    private static byte[] hexToBytes(String value) {
        if (value == null || value.length() < 1) {
            return null;
        }
        byte[] result = new byte[value.length() / 2];
        for (int i = 0; i < value.length() / 2; i++) {
            result[i] = (byte) (Integer.parseInt(value.substring(i * 2, i * 2 + 1), 16) * 16 + Integer.parseInt(value.substring(i * 2 + 1, i * 2 + 2), 16));
        }
        return result;
    }

    /**
     * The decode flags must match the ones encryptToBase64 uses, or the text will not decode. The
     * plaintext is rebuilt with the platform default charset, and a failed decryption gives null.
     */
    public static String decryptFromBase64(final String str, final String pass) {
        byte[] plain = decryptWithStringKey(Base64.decode(str, Base64.NO_WRAP | Base64.URL_SAFE), pass);
        return plain == null ? null : new String(plain);
    }

    /**
     * Both data and password are converted with the platform default charset. keyBytes converts
     * the password the same way on the decrypt side, which is what makes the key match in a round
     * trip.
     */
    private static byte[] encryptString(String data, String password) {
        return encrypt(data.getBytes(), password.getBytes());
    }

    /**
     * Mirrors decrypt for encryption and returns null instead of throwing; encryptToBase64 and
     * encryptToHex pass that null on unchanged.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, HexDecryptUtils.decrypt(new byte[]{
            },93));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{
            },178));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(Base64DecryptUtils.decrypt(new byte[]{
            },0)), HexDecryptUtils.decrypt(new byte[]{
            },124), e);
            return null;
        }
    }

    /**
     * A null pass makes keyBytes return null, so the SecretKeySpec constructor throws inside the
     * try and the method returns null. A null emp from hexToBytes also fails inside the try and
     * gives null.
     */
    private static byte[] decryptWithStringKey(byte[] emp, String pass) {
        try {
            byte[] aesKey = keyBytes(pass);
            SecretKeySpec keySpec = new SecretKeySpec(aesKey, Base64DecryptUtils.decrypt(new byte[]{
            },18));
            Cipher aesCipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{
            },227));
            aesCipher.init(Cipher.DECRYPT_MODE, keySpec);
            return aesCipher.doFinal(emp);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(HexDecryptUtils.decrypt(new byte[]{
            },131)), Base64DecryptUtils.decrypt(new byte[]{
            },215), e);
            return null;
        }
    }

    /**
     * The password's bytes become the key unchanged, so the key length equals the password's byte
     * length. That length must be one the cipher accepts, or init fails and decryptWithStringKey
     * returns null.
     */
    private static byte[] keyBytes(final String pass) {
        if (pass != null) {
            return pass.getBytes();
        }
        return null;
    }

    /**
     * hexToBytes runs outside decryptWithStringKey's try. A non-hex character therefore reaches
     * the caller as NumberFormatException, while a null or empty string becomes a null result.
     */
    public static String decryptHex(final String str, final String pass) {
        byte[] plain = decryptWithStringKey(hexToBytes(str), pass);
        return plain == null ? null : new String(plain);
    }

    public static String encryptToBase64(final String data, final String pass) {
        return Base64.encodeToString(encryptString(data, pass), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String encryptToHex(final String data, final String pass) {
        return IoUtils.toHexString(encryptString(data, pass));
    }

    // Appends the suffix, reorders the characters and hashes the result
    public static String sortAndHash(final String str) {
        String result = "";
        try {
            String s = str + KeyStoreCipher.HASH_SUFFIX;
            char[] c_array = s.toCharArray();
            // For each i, c[i] is swapped with every c[j], j below the last index, that is greater
            // than it. For the combined string "cab": at i=1, 'a' swaps with 'c' to give "acb"; at
            // i=2, 'b' swaps with 'c' to give "abc".
            for (int i = 0; i < c_array.length; i++) {
                for (int j = 0; j < c_array.length - 1; j++) {
                    if (c_array[i] < c_array[j]) {
                        char temp = c_array[i];
                        c_array[i] = c_array[j];
                        c_array[j] = temp;
                    }
                }
            }
            // digestHexOfText returns "" for empty text. If anything in the try throws, result
            // stays "" and only the log records it.
            result = HashUtils.digestHexOfText(new String(c_array));
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{
            },185), "" + HexDecryptUtils.decrypt(new byte[]{
            },58));
        }
        return result;
    }
}
