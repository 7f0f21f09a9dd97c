/*
 * Whole-file helpers for strings and bytes, with streams closed through b.a(Closeable). Writing a
 * string appends a decrypted suffix, encodes it with the platform default charset and hands the
 * bytes to the byte writer. The byte writer overwrites the file and deletes it if the write fails.
 * Reading loads the entire file into one string. Failures are reported as false or null.
 */
package com.xiaomi.ad.common.io;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class a_2 {

    public static boolean a(String string, File file) {
        boolean result = false;
        // A null string returns false without touching the file.
        if (string != null) {
            byte[] bytes = (string + HexDecryptUtils.decrypt(new byte[]{}, 58)).getBytes();
            if (a(bytes, file)) {
                result = true;
            }
        }

        return result;
    }

    public static String a(File file) {
        if (file == null) {
            return null;
        }

        String string = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized by available() and filled by a single read; the bytes are then
            // decoded with the platform default charset.
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            string = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Cast selects the close overload rather than the stream-reading one.
            b.a((Closeable) fis);
        }

        return string;
    }

    public static boolean a(byte[] data, File file) {
        boolean result = false;

        if (data == null) {
            return result;
        }

        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates an existing file, so earlier content is replaced rather
            // than appended to.
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            result = true;
        } catch (Exception e) {
            MLog.e(HexDecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 99), e);
            // A failed write may leave a partial file behind, so the file is deleted and false is
            // returned.
            if (file.exists()) {
                file.delete();
            }
        } finally {
            b.a(fos);
        }

        return result;
    }
}
