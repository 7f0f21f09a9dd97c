/*
 * Computes and caches a hex digest of the app's signing certificates. getAppSignature hashes each
 * signature with MessageDigest, encodes the bytes with bytesToHex, and joins the results with a
 * separator. It keeps the result in a static field, so later calls return the cached value.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取应用签名的util
 */
public class SignatureUtil {
    public static final char[] HEX_CHARS = {
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'
    };

    /**
     * volatile lets other threads see the stored value. Two threads calling at once may both
     * compute it.
     */
    public static volatile String cachedSignature = null;

    /**
     * 获取应用签名的摘要值
     */
    public static String getAppSignature(Context context) {
        // An empty result, as with no signatures, is not treated as cached and is computed again
        // on every call.
        if (!TextUtils.isEmpty(cachedSignature)) {
            return cachedSignature;
        }
        String sign = null;
        try {
            PackageInfo packageInfo
                    = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatureArr = packageInfo.signatures;
            int size = signatureArr.length;
            StringBuilder bs = new StringBuilder();
            for (int i = 0; i < size; i++) {
                Signature signature = signatureArr[i];
                try {
                    // A new digest instance is made for each signature. If the algorithm is
                    // unavailable, that signature is logged and left out.
                    MessageDigest md = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 229));
                    md.update(signature.toByteArray());
                    byte[] digestBytes = md.digest();
                    bs.append(bytesToHex(digestBytes));
                    // A separator goes between entries, never after the last one.
                    if (i != size - 1) {
                        bs.append(HexDecryptUtils.decrypt(new byte[]{}, 32));
                    }

                } catch (NoSuchAlgorithmException e) {
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 104) + e.getMessage());
                }
            }
            cachedSignature = bs.toString();
            sign = cachedSignature;
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 62) + e.getMessage());
        }
        return sign;
    }


    public static String bytesToHex(byte[] bytes) {
        // Writes two uppercase characters per byte, and an empty array gives "". Example: byte
        // 0xAB masks to 171, 171>>>4 is 10 giving 'A', 171&0x0F is 11 giving 'B', so the result is
        // "AB". Byte -1 masks to 255 and gives "FF".
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_CHARS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_CHARS[v & 0x0F];
        }
        return new String(hexChars);
    }
}
