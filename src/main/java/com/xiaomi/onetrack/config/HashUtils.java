/*
 * Computes message digests of strings and byte arrays and renders them as hex. The hash, checksum
 * and fingerprint families decode their algorithm and charset names at run time. md5Hex, sha1Hex
 * and sha256Hex name their algorithms directly and encode text as UTF-8. Each digest call gets a
 * fresh MessageDigest through getDigest, so no digest state is shared between calls, and
 * toHexString uses encodeHex to write two characters per byte. digestHexOfBytes instead formats
 * the digest as a non-negative BigInteger and lowercases the text.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * Indexed by a nibble value 0 to 15; toHexString picks one of the two tables per call.
     */
    private final static char[] HEX_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private final static char[] HEX_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final String RESERVED_TEXT = Base64DecryptUtils.decrypt(new byte[]{
    },211);

    /**
     * Turns the checked NoSuchAlgorithmException into an unchecked RuntimeException that carries
     * only the message. Callers need no throws clause, but the original cause is not attached.
     */
    public static MessageDigest getDigest(String algorithm){
        try{
            return MessageDigest.getInstance(algorithm);
        }catch (NoSuchAlgorithmException e){
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * If the string is null or the decoded charset is unsupported, getBytesWithCharset yields
     * null, and that null is passed straight to the digest.
     */
    public static byte[] hashBytes(final String originalStr){
        return hashOfBytes(getBytesWithCharset(originalStr, Base64DecryptUtils.decrypt(new byte[]{
        },85)));
    }

    public static String hashHex(final String originalStr){
        return toHexString((hashBytes(originalStr)), true);
    }

    public static String fingerprintHex(final String originalStr){
        return toHexString((fingerprintBytes(originalStr)), true);
    }

    public static String checksumHex(final String originalStr){
        return toHexString((checksumBytes(originalStr)), true);
    }

    public static byte[] checksumBytes(final String originalStr) {
        return checksumOfBytes(getBytesWithCharset(originalStr, Base64DecryptUtils.decrypt(new byte[]{
        },23)));
    }

    public static byte[] fingerprintBytes(final String originalStr){
        return getFingerprintDigest().digest(getBytesWithCharset(originalStr, Base64DecryptUtils.decrypt(new byte[]{
        },117)));
    }

    /**
     * Null or empty text returns "" before any digest runs; other text is converted with the
     * platform default charset.
     */
    public static String digestHexOfText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return digestHexOfBytes(text.getBytes());
    }

    public static String hashHexOfBytes(byte[] bytes) {
        return toHexString(hashOfBytes(bytes),true);
    }

    private static MessageDigest getFingerprintDigest(){
        return getDigest(Base64DecryptUtils.decrypt(new byte[]{
        },92));
    }

    public static String checksumHexOfBytes(byte[] bytes) {
        return toHexString(checksumOfBytes(bytes),true);
    }

    /**
     * The signum of 1 makes BigInteger read the digest as unsigned, so a set high bit does not
     * make the number negative. The decoded format string decides the width and padding. Null data
     * or any exception leaves sRet as "", logged in the exception case.
     */
    public static String digestHexOfBytes(byte[] data) {
        String sRet = "";
        try {
            if (data != null) {
                MessageDigest md = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{
                },71));
                md.update(data);
                BigInteger bi = new BigInteger(1, md.digest());
                sRet = String.format(Base64DecryptUtils.decrypt(new byte[]{
                },30), bi);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{
            },135), Base64DecryptUtils.decrypt(new byte[]{
            },9) + e);
        }
        return sRet.toLowerCase();
    }

    private static MessageDigest getHashDigest(){
      return getDigest(Base64DecryptUtils.decrypt(new byte[]{
      },75));
    }

    private static MessageDigest getChecksumDigest(){
        return getDigest(HexDecryptUtils.decrypt(new byte[]{
        },255));
    }

    public static byte[] checksumOfBytes(byte[] data) {
        return getChecksumDigest().digest(data);
    }

    public static byte[] hashOfBytes(byte[] origin) {
        return getHashDigest().digest(origin);
    }


    /**
     * These three need non-null text, because hexOf calls getBytes on it directly. sha256HexOfText
     * adds a guard that returns "" for null or empty text.
     */
    public static String md5Hex(String text) {
        return hexOf("MD5", text);
    }

    public static String sha1Hex(String text) {
        return hexOf("SHA-1", text);
    }

    public static String sha256Hex(String text) {
        return hexOf("SHA-256", text);
    }

    public static String sha256HexOfText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return sha256Hex(text);
    }

    private static String hexOf(String algorithm, String text) {
        return toHexString(getDigest(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)), true);
    }

    public static String toHexString(byte[] data, boolean toLowerCase) {
        final char[] toDigits = toLowerCase ? HEX_LOWER : HEX_UPPER;
        return new String(encodeHex(data, toDigits));
    }

    /**
     * The output is twice the input length (dl << 1). Masking before the shift keeps sign
     * extension out: byte 0xA7 (-89) widens to 0xFFFFFFA7, 0xF0 & that is 0xA0, and >>> 4 gives
     * 10, which is 'a'. The low nibble, 0x0F & 0xA7, is 7, so the pair is "a7".
     */
    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int dl = data.length;
        char[] out = new char[dl << 1];
        for (int i = 0, j = 0; i < dl; i++) {
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    /**
     * Returns null both for null input and for an unsupported charset, so the hash, checksum and
     * fingerprint helpers do not throw UnsupportedEncodingException.
     */
    private static byte[] getBytesWithCharset(final String originalStr, final String charset) {
        if(originalStr == null){
            return null;
        }try{
            return originalStr.getBytes(charset);
        }catch (UnsupportedEncodingException e){
            return null;
        }
    }

};
