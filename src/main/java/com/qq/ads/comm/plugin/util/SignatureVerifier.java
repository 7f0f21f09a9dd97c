/*
 * Checks that a Base64 signature, decrypted with a public key built into the code, equals an
 * expected string. The singleton parses the key once in its constructor and records in keyLoaded
 * whether that worked. verify decrypts the signature with a Cipher in DECRYPT_MODE and compares
 * the text with the content. verifyEncoded first reduces the content with DigestUtil.stringDigest,
 * so the signature is compared against that digest.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.util.GDTLogger;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class SignatureVerifier {
    /**
     * Fixed at construction; when false, verify returns false for every input without attempting
     * decryption.
     */
    public final boolean keyLoaded;
    public PublicKey publicKey;

    public SignatureVerifier() {
        boolean loaded = false;
        try {
            publicKey = parsePublicKey(
                    HexDecryptUtils.decrypt(new byte[]{}, 189));
            loaded = true;
        } catch (Throwable ignored) {

        }
        keyLoaded = loaded;
    }

    /**
     * Holder idiom: the key is parsed the first time getInstance runs, and class initialisation
     * guarantees that happens once.
     */
    public static final class InstanceHolder {
        public static final SignatureVerifier INSTANCE = new SignatureVerifier();
    }

    public static SignatureVerifier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Cipher setup and decryption failures are caught and logged, giving null, as does a missing
     * key. A successful result is decoded to a string and trimmed.
     */
    private String decryptSignature(String sign) {
        if (publicKey != null) {
            byte[] data = Base64.decode(sign, Base64.DEFAULT);
            try {
                Cipher cipher = Cipher.getInstance(
                        new String(EMPTY_BYTES, Base64DecryptUtils.decrypt(new byte[]{}, 80)));
                cipher.init(Cipher.DECRYPT_MODE, publicKey);
                byte[] d = cipher.doFinal(data);
                return new String(d, Base64DecryptUtils.decrypt(new byte[]{}, 178)).trim();
            } catch (Throwable e) {
                GDTLogger.d(
                        HexDecryptUtils.decrypt(new byte[]{}, 234));
            }
        }
        return null;
    }

    /**
     * Decodes a Base64 X.509 public key and builds it with KeyFactory. The three expected failure
     * kinds are rethrown as plain Exceptions, which the constructor swallows, leaving keyLoaded
     * false.
     */
    private PublicKey parsePublicKey(String publicKey) throws Exception {
        try {
            byte[] buffer = Base64.decode(publicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 148));
            PublicKey key = keyFactory.generatePublic(new X509EncodedKeySpec(buffer));
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 213));
        } catch (InvalidKeySpecException e) {
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 141));
        } catch (NullPointerException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 189));
        }
    }

    /**
     * Empty content or an unloaded key gives false before any decryption. A null decrypted value
     * never equals non-empty content, so failed decryption also yields false. Example: content
     * "abc" with a signature that decrypts to "abc " passes, because the decrypted text is
     * trimmed.
     */
    public boolean verify(String sign, String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (!keyLoaded) {
            return false;
        }
        String decrypted = decryptSignature(sign);
        boolean verified = content.equals(decrypted);
        GDTLogger.d(Base64DecryptUtils.decrypt(new byte[]{}, 46) + verified
                + HexDecryptUtils.decrypt(new byte[]{}, 93) + content
                + Base64DecryptUtils.decrypt(new byte[]{}, 23) + decrypted);
        return verified;
    }

    /**
     * The signature must cover the digest string, not the raw content; an empty digest is rejected
     * by verify.
     */
    public boolean verifyEncoded(String sign, String content) {
        return verify(sign, DigestUtil.stringDigest(content));
    }

}
