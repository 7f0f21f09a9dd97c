/*
 * Computes a log tag and a crypto flag once in the static initializer. Key retrieval and string
 * and byte encryption and decryption are thin calls into gdtadv.getobjresult, each passing its own
 * integer, the constant 1 and the content. Each result is cast to String or byte[], so the
 * returned type must match what that call produces.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import yaq.gdtadv;

public class NativeCryptoBridge {
    public static final String TAG;
    public static final String USE_CRYPTO_KEY;
    public static final String CRYPTO_FLAG;

    static {
        TAG = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 97), new Object[0]);
        // Read once at class load, so a setting changed later does not affect USE_CRYPTO_KEY or
        // CRYPTO_FLAG.
        USE_CRYPTO_KEY = AdServiceHolder.getInstance().getSettings().getString(HexDecryptUtils.decrypt(new byte[]{}, 123));
        // 配置为空时使用内置默认值
        CRYPTO_FLAG = TextUtils.isEmpty(USE_CRYPTO_KEY) ? HexDecryptUtils.decrypt(new byte[]{}, 80) : USE_CRYPTO_KEY;
    }

    public static String getNativeKey() { return (String) gdtadv.getobjresult(260, 1); }

    public static String encryptString(String content) { return (String) gdtadv.getobjresult(261, 1, content); }

    public static byte[] encryptBytes(byte[] content) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException { return (byte[]) gdtadv.getobjresult(262, 1, new Object[]{content}); }

    public static String decryptString(String content) { return (String) gdtadv.getobjresult(263, 1, content); }

    public static byte[] decryptBytes(byte[] content) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException { return (byte[]) gdtadv.getobjresult(264, 1, new Object[]{content}); }
}
