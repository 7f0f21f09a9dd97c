package app.io;

import android.text.TextUtils;

import java.io.File;

// File checks the ad pipelines make on downloaded assets and APKs.
public final class FileUtils {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isApkFile(String path) {
        return exists(path) && path.toLowerCase().endsWith(".apk");
    }

    public static boolean deleteFile(String path) {
        return exists(path) && new File(path).delete();
    }
}
