/*
 * Hashes a byte array with the MessageDigest algorithm named in getInstance and returns the digest
 * as lowercase hex, two characters per byte. Null input yields null, and so does any exception,
 * which is printed first.
 */
package app.util2;

import java.security.MessageDigest;

/**
 * 摘要工具类
 */
public final class DigestUtils {


    // 将摘要后的字节转换为16进制数
    public static String digestToHex(byte[] bytes) {
        if (bytes != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("");
                // 输入字节数组
                digest.update(bytes);
                // 转换并返回结果，也是字节数组
                StringBuffer md5String = new StringBuffer();
                byte[] data = digest.digest();
                for (int i = 0; i < data.length; i++) {
                    // 将字节数据转成无符号数
                    int tmp = data[i];
                    // Adding 256 maps Java's signed bytes onto 0..255; for example, byte -1
                    // becomes 255 and prints as ff.
                    if (tmp < 0)
                        tmp += 256;
                    // Values below 16 get a leading zero so each byte takes exactly two hex
                    // digits; for example, 10 prints as 0a.
                    if (tmp < 16)
                        md5String.append("0");
                    md5String.append(Integer.toHexString(tmp));
                }
                return md5String.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

}
