/*
 * Resolves three directories under the app's external or internal files area. Each is created with
 * mkdirs when missing, and its absolute path is returned.
 */
package app.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.io.File;

@SuppressWarnings("all")
public final class FileDirs {

    /**
     * 外部 File 目录
     */
    public static String getExternalDirPath(Context context) {
        // The mkdirs result is ignored, so the path is returned whether or not creation succeeded.
        File file = new File(context.getExternalFilesDir(null).getAbsolutePath(),
                Base64DecryptUtils.decrypt(new byte[]{}, 243));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 内部 File 目录
     */
    public static String getFilesSubDirPath(Context context, String subName) {
        // subName is resolved against getFilesDir(); a name that contains separators gives nested
        // directories, because mkdirs creates all missing parents.
        File file = new File(context.getFilesDir(), subName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 应用下载的 APK 所在目录
     */
    public static String getDownloadDir(Context context) {
        // Uses the File from getExternalFilesDir directly, with the fixed child name "download".
        File file = new File(context.getExternalFilesDir(null), "download");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
