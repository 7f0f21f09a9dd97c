package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;

// The plugin's key, key algorithm and cipher names are hidden strings (""): no key loads and no
// cipher is made, so the checks fail closed and nothing is encrypted.
@RunWith(RobolectricTestRunner.class)
public class PluginKeysTest {
    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    @Test
    public void aSignatureMadeWithAnotherKeyDoesNotVerify() throws Exception {
        KeyPair keys = keyPair();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        String content = "0123456789abcdef";
        String sign = Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);

        SignatureVerifier verifier = SignatureVerifier.getInstance();
        assertFalse(verifier.keyLoaded);
        assertFalse(verifier.verify(sign, content));
        assertFalse(verifier.verifyEncoded(sign, content));
        assertFalse(verifier.verify(sign, ""));
    }

    @Test
    public void rsaEncryptionNeedsTheHiddenAlgorithmName() throws Exception {
        String publicKey = Base64.encodeToString(keyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        try {
            RsaEncryptor.rsaEncryptBytes("secret".getBytes("UTF-8"), publicKey);
            fail("encrypted without an algorithm name");
        } catch (NoSuchAlgorithmException expected) {
            // the KeyFactory algorithm is a hidden string
        }
        assertEquals("", RsaEncryptor.encryptToBase64("secret"));
    }
}
