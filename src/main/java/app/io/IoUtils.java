/*
 * Closes streams without throwing and copies an InputStream into a byte array. readBytes takes
 * ownership of the stream it is given: its finally block closes it through closeQuietly whether
 * the copy succeeds or fails, so callers must not reuse it. Failures in either method are logged
 * through Logger2 and never rethrown.
 */
package app.io;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

/***********************************************************************************************
 *
 * IoUtils
 * 文件流处理的工具类
 *
 **********************************************************************************************/
public final class IoUtils {

    /**********************************************************************************************
     *
     * Method
     *
     **********************************************************************************************/
    // 关闭流
    public static void closeQuietly(Closeable closeable) {

        // A null argument is ignored, and an exception from close is logged and swallowed, so this
        // can be called from finally blocks.
        try {
            if (closeable != null) {

                closeable.close();
            }

        } catch (Exception e) {

            // 获取TAG
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 254);
            String extra = Base64DecryptUtils.decrypt(new byte[]{}, 15);

            Logger2.logErrorThrowable(tag, extra, e);
        }
    }

    // 读取字节信息
    public static byte[] readBytes(InputStream inputStream) {

        ByteArrayOutputStream inputStreamReader = new ByteArrayOutputStream();

        try {

            byte[] bytes = new byte[8192];
            int bytesRead;

            // Copies in chunks of at most 8192 bytes; for example, a 20000-byte stream needs at
            // least three writes. The loop ends when read returns 0 as well as at end of stream
            // (-1).
            while ((bytesRead = inputStream.read(bytes, 0, bytes.length)) > 0) {
                inputStreamReader.write(bytes, 0, bytesRead);
            }
            return inputStreamReader.toByteArray();
        } catch (Exception e) {

            // 获取TAG
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 159);
            String extra = HexDecryptUtils.decrypt(new byte[]{}, 217);

            Logger2.logErrorThrowable(tag, extra, e);
        } finally {
            closeQuietly(inputStream);
            closeQuietly(inputStreamReader);
        }

        // This is reached only after an exception, so null means a failed read. That includes a
        // null inputStream, whose NullPointerException is caught above.
        return null;
    }
}
