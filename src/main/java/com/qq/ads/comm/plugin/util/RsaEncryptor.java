/*
 * Encrypts a string with an RSA public key given as Base64 X.509 data and returns Base64 output
 * without line breaks. The content is split into chunks of at most 245 bytes. Each chunk is
 * encrypted by its own doFinal, and the ciphertext blocks are concatenated in order.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {

    private static final int RSA_BUFFER_SIZE = 245;

    public static String encryptToBase64(String content) {
        // getBytes uses the platform default charset. A null content throws here, outside the try.
        byte[] contentBytes = content.getBytes();
        byte[] resultBytes = new byte[0];
        try {
            resultBytes = rsaEncryptBytes(contentBytes, HexDecryptUtils.decrypt(new byte[]{}, 21));
        } catch (Exception e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 1) + e.getMessage(), new Object[0]);
        }
        // Any encryption failure leaves resultBytes empty, so callers receive an empty string
        // instead of an exception.
        return Base64.encodeToString(resultBytes, Base64.NO_WRAP);
    }

    public static byte[] rsaEncryptBytes(byte[] content, String keyBase64)
            throws NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, IOException {
        // 解码密钥
        byte[] decodedKey = Base64.decode(keyBase64, Base64.DEFAULT);
        // 转换为公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedKey);
        KeyFactory keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 22));
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        // 公钥加密
        Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 175));
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // 加密最大大小
        int encryptBlockSize = RSA_BUFFER_SIZE;
        int outputSize = content.length;
        int offset = 0;
        int i = 0;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // For example, 600 bytes gives chunks at offsets 0, 245 and 490 with lengths 245, 245 and
        // 110. An empty input skips the loop and yields an empty array.
        while ((outputSize - offset) > 0) {
            byte[] cache;
            if ((outputSize - offset) > encryptBlockSize) {
                // doFinal returns the cipher to its initialised state, so one init serves every
                // chunk.
                cache = cipher.doFinal(content, offset, encryptBlockSize);
            } else {
                cache = cipher.doFinal(content, offset, outputSize - offset);
            }
            bout.write(cache, 0, cache.length);
            i++;
            offset = i * encryptBlockSize;
        }
        byte[] binaryData = bout.toByteArray();
        bout.close();
        return binaryData;
    }
}
