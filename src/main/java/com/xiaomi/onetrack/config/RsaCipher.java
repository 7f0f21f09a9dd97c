/*
 * Encrypts short byte arrays with an RSA public key, either one built into the class or one passed
 * in as X.509 bytes. Both public methods catch every exception, log it and return null, so callers
 * must check for null. ConfigManager uses encryptWithDefaultKey to wrap its session key.
 */
package com.xiaomi.onetrack.config;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
    private static final String KEY_ALGORITHM = null;
    private static final String CIPHER_ALGORITHM = null;
    private static final String PADDING_MODE = null;
    private static final String PROVIDER_NAME = null;
    public static final String PUBLIC_KEY_PEM = null;

    /**
     * The embedded key is parsed again on every call, and the cipher is requested from an
     * explicitly named provider. Although the method declares Exception, everything inside is
     * caught, so failure shows only as a null result.
     */
    public static byte[] encryptWithDefaultKey(byte[] data) throws Exception {
        byte[] encrypted = null;
        try {
            RSAPublicKey publicKey = parsePublicKeyFromString(HexDecryptUtils.decrypt(new byte[]{}, 133));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 0),
                    Base64DecryptUtils.decrypt(new byte[]{}, 179));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encrypted = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(HexDecryptUtils.decrypt(new byte[]{}, 241)),
                    HexDecryptUtils.decrypt(new byte[]{}, 28), e);
        }
        return encrypted;
    }

    /**
     * Expects DER-encoded X.509 public key bytes; other input makes generatePublic throw, which
     * the caller turns into a null result.
     */
    private static RSAPublicKey parsePublicKeyFromBytes(byte[] keyBytes) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 2));
        return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    public static byte[] encryptWithKeyBytes(byte[] keyBytes, byte[] data) {
        byte[] encrypted = null;
        try {
            RSAPublicKey publicKey = parsePublicKeyFromBytes(keyBytes);
            // Unlike encryptWithDefaultKey, this lets the platform choose the provider.
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 162));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encrypted = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 233),
                    Base64DecryptUtils.decrypt(new byte[]{}, 61), e);
        }
        return encrypted;
    }

    private static RSAPublicKey parsePublicKeyFromString(String keyString) throws Exception {
        // On API level 28 and above the key factory is requested without naming a provider; below
        // that, a specific provider is named.
        KeyFactory keyFactory = Build.VERSION.SDK_INT >= 28 ?
                KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 253)) :
                KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 202),
                        HexDecryptUtils.decrypt(new byte[]{}, 77));
        // The key string is decoded by Codec into the DER bytes the X.509 spec needs.
        return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(Codec.decode(keyString)));
    }
}
