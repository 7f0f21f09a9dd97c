/*
 * Resolves the SDK's file locations, under the internal cache, the external cache (falling back to
 * internal) and private app directories, all reached through the context held by AdServiceHolder
 * or a given context. Most getters create their directory on demand with mkdirs, while a few only
 * build a path. Names for cached entries come from DigestUtil digests via hashKey and
 * hashFileName. Lookup methods such as getCachedFile and getCompleteFile set the last-modified
 * time of files they find. Stream helpers copy, read and write file contents, and closeQuietly
 * lets cleanup in finally blocks never throw.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.constants.PluginConstants;
import com.qq.e.comm.plugin.manager.AdServiceHolder;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCacheUtil {
    /**
     * Log tag for getCachedFile and getCompleteFile, assigned once in the static initializer.
     */
    public static final String TAG;

    /**
     * Each call rebuilds the path under the holder context's internal cache and creates the
     * directory only if it is absent; getLogDir and getImageDir follow the same pattern.
     */
    public static File getUpdateDir() {
        final File file = new File(AdServiceHolder.getInstance().getContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[0], 6));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getLogDir() {
        final File file = new File(AdServiceHolder.getInstance().getContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[0], 227));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Unlike the holder-based getters, this uses the given context's application context, so
     * context must not be null.
     */
    public static File getCacheSubDir(final Context context) {
        final File file = new File(context.getApplicationContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[0], 49));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getImageDir() {
        final File file = new File(AdServiceHolder.getInstance().getContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[0], 229));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getAppCacheDir(final Context context) {
        final File file = new File(context.getApplicationContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[0], 65));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Builds the path only; the directory is not created here, so a caller must create it before
     * writing into it.
     */
    public static File getTempDir() {
        return new File(AdServiceHolder.getInstance().getContext().getCacheDir(), HexDecryptUtils.decrypt(new byte[0], 103));
    }

    /**
     * getExternalCacheDir returns null when external storage is unavailable, in which case the
     * internal cache directory is used instead.
     */
    public static File getExternalCacheDir2() {
        final File externalCacheDir = AdServiceHolder.getInstance().getContext().getApplicationContext().getExternalCacheDir();
        final File cacheDir = AdServiceHolder.getInstance().getContext().getApplicationContext().getCacheDir();
        File file;
        if (externalCacheDir == null) {
            file = cacheDir;
        }
        else {
            file = externalCacheDir;
        }
        return file;
    }

    /**
     * Context.getDir with mode 0 (MODE_PRIVATE) already creates the private directory, so the
     * following mkdirs does nothing when it exists.
     */
    public static File getAppDataDir() {
        final File file = new File(AdServiceHolder.getInstance().getContext().getDir(Base64DecryptUtils.decrypt(new byte[0], 91), 0).getAbsolutePath());
        file.mkdirs();
        return file;
    }

    public static File getPrivateRootDir() {
        return AdServiceHolder.getInstance().getContext().getDir(Base64DecryptUtils.decrypt(new byte[0], 231), 0);
    }

    /**
     * Path of a child of the private root; nothing is created, unlike getSubDir.
     */
    public static File getPluginRootDir() {
        return new File(getPrivateRootDir().getAbsolutePath() + File.separator + HexDecryptUtils.decrypt(new byte[0], 54));
    }

    public static File getFileInRootDir(final String s) {
        return new File(getPrivateRootDir().getAbsolutePath() + File.separator + s);
    }

    /**
     * Concatenates the string form of getPluginRootDir, which for a File is its path, with the
     * separator and s.
     */
    public static File getFileInBaseDir(final String s) {
        return new File(getPluginRootDir() + File.separator + s);
    }

    /**
     * Path nested inside the entry named s under the private root; nothing on disk is created.
     */
    public static File getSubFilePath(final String s) {
        return new File(getFileInRootDir(s).getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[0], 184));
    }

    /**
     * Common parent of the plugin, data, config and download directories, so their location
     * follows getExternalCacheDir2's external-or-internal choice.
     */
    public static File getBaseDir() {
        final File file = new File(getExternalCacheDir2(), HexDecryptUtils.decrypt(new byte[0], 7));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Directory searched by getCachedFile; created on demand like the other getBaseDir children.
     */
    public static File getPluginDir() {
        final File baseDir = getBaseDir();
        File file = null;
        if (baseDir != null) {
            file = new File(baseDir, HexDecryptUtils.decrypt(new byte[0], 68));
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * Directory that getCompleteFile searches for a data file and its marker file.
     */
    public static File getDataSubDir() {
        final File baseDir = getBaseDir();
        File file = null;
        if (baseDir != null) {
            file = new File(baseDir, HexDecryptUtils.decrypt(new byte[0], 44));
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    public static File getConfigDir() {
        final File baseDir = getBaseDir();
        File file = null;
        if (baseDir != null) {
            file = new File(baseDir, HexDecryptUtils.decrypt(new byte[0], 144));
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    public static File getDownloadDir() {
        final File baseDir = getBaseDir();
        File file = null;
        if (baseDir != null) {
            file = new File(baseDir, Base64DecryptUtils.decrypt(new byte[0], 125));
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * Appends a separator and the digest of the app id to a non-empty string; if the app id ends
     * with a particular suffix the separator is left out. An empty input or empty app id returns
     * the input unchanged, e.g. "name" with app id A becomes "name" + separator + digest(A).
     */
    public static String appendHash(String string) {
        if (!TextUtils.isEmpty(string)) {
            String str = AdServiceHolder.getInstance().getAppStatus().getAppId();
            if (TextUtils.isEmpty(str) == false) {
                String strHashKey = DigestUtil.stringDigest(str);
                string = new StringBuilder().append(string).append((str.endsWith(Base64DecryptUtils.decrypt(new byte[0], 243)) ? "" : Base64DecryptUtils.decrypt(new byte[0], 152))).append(strHashKey).toString();
            }
        }
        return string;
    }

    /**
     * Overwrites file with str encoded in PluginConstants.CHARSET; true only after write, flush
     * and close all succeed. A null file or empty string returns false without touching the disk.
     */
    public static boolean writeString(File file, String str) {
        if (file != null && !TextUtils.isEmpty(str)) {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(str.getBytes(PluginConstants.CHARSET));
                    fos.flush();
                    fos.close();
                    return true;
                } catch (IOException e) {
                }
            } catch (IOException e2) {
            }
        }
        return false;
    }

    /**
     * Swallows any Exception from close so that cleanup after a failure cannot replace the
     * method's own result.
     */
    public static void closeQuietly(final OutputStream c) {
        if (c != null) {
            try {
                c.close();
            }
            catch (Exception ex) {}
        }
    }

    public static void closeQuietly(final InputStream c) {
        if (c != null) {
            try {
                c.close();
            }
            catch (Exception ex) {}
        }
    }

    /**
     * Recursively sums the lengths of regular files below file; a null file or a non-directory
     * gives 0.
     */
    public static long getDirSize(final File file) {
        long datasize = 0L;
        if (file != null && file.isDirectory()) {
            for (final File child : file.listFiles()) {
                datasize += child.isDirectory() ? getDirSize(child) : child.length();
            }
        }
        return datasize;
    }

    public static String hashFileName(final String s) {
        return DigestUtil.stringDigest(s);
    }

    /**
     * Returns the File for s inside the plugin directory whether or not it exists, or null when s
     * is empty. An existing file has its modification time set to now to mark recent use. Any
     * exception is logged and null is returned.
     */
    public static File getCachedFile(final String s) {
        File file = null;
        try {
            final File pluginDir = getPluginDir();
            if (!TextUtils.isEmpty(s)) {
                if (pluginDir != null) {
                    if (pluginDir.exists()) {
                        final File file2 = new File(pluginDir, s);
                        if (file2.exists()) {
                            file2.setLastModified(System.currentTimeMillis());
                        }
                        file = file2;
                    }
                }
            }
        }
        catch (Exception ex) {
            Logger2.logError(FileCacheUtil.TAG, HexDecryptUtils.decrypt(new byte[0], 185), ex);
        }
        return file;
    }

    /**
     * Created under the private root; getNamedFile builds its paths here.
     */
    public static File getSubDir() {
        final File file = new File(getPrivateRootDir(), Base64DecryptUtils.decrypt(new byte[0], 104));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static String hashKey(final String s) {
        return DigestUtil.stringDigest(s);
    }

    /**
     * Returns false for a null argument or a missing source; otherwise true when renameTo
     * succeeds.
     */
    public static boolean moveFile(final File file, final File file2) {
        boolean b = true;
        if (file == null || file2 == null) {
            b = false;
        }
        else if (file.exists()) {
            if (!file.renameTo(file2)) {
                b = copyStreamToFile((InputStream)null, file2);
            }
        }
        else {
            b = false;
        }
        return b;
    }

    /**
     * Children are removed depth-first so each directory is empty before its own delete; an
     * argument that is not a directory is left in place.
     */
    public static void deleteRecursively(final File file) {
        if (file != null) {
            if (file.isDirectory()) {
                for (final File file2 : file.listFiles()) {
                    if (file2.isDirectory()) {
                        deleteRecursively(file2);
                    }
                    else {
                        file2.delete();
                    }
                }
                file.delete();
            }
        }
    }

    /**
     * Returns false at once for a null stream or file, without closing anything. Otherwise parent
     * directories are created first (false if that fails), then data is copied in 16 KB chunks
     * until read returns 0 or -1. The finally block closes the caller's input stream as well as
     * the output, so the caller must not reuse it.
     */
    public static boolean copyStreamToFile(final InputStream inputStream, final File file) {
        boolean b = true;
        if (inputStream == null || file == null) {
            b = false;
            return b;
        }
        OutputStream os = null;
        try {
            final File parentFile = file.getParentFile();
            if (parentFile != null) {
                if (!parentFile.exists()) {
                    if (!parentFile.mkdirs()) {
                        b = false;
                        return b;
                    }
                }
            }
            os = new FileOutputStream(file);
            byte[] array = new byte[16384];
            while (true) {
                final int read = inputStream.read(array);
                if (read <= 0) {
                    break;
                }
                os.write(array, 0, read);
            }
        }
        catch (Throwable t) {
            // Any Throwable during the copy, including a failed open of the output file, is logged
            // with the file path and reported as false.
            GDTLogger.d(String.format(HexDecryptUtils.decrypt(new byte[0], 96), file.getAbsolutePath()));
            b = false;
            return b;
        }
        finally {
            closeQuietly(inputStream);
            closeQuietly(os);
        }
        return b;
    }

    /**
     * Returns null for a null or missing file and null when opening or reading throws IOException;
     * another Throwable is rethrown after the stream is closed.
     */
    public static String readFileToString(File file) {
        FileInputStream fis = null;
        if (file == null || !file.exists()) {
            return null;
        }
        String str = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized by available() and filled with a single read call before
            // decoding with PluginConstants.CHARSET.
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            str = new String(bytes, PluginConstants.CHARSET);
            try {
                fis.close();
                return str;
            } catch (IOException e) {
                return str;
            }
        } catch (IOException e2) {
            if (fis != null) {
                try {
                    fis.close();
                    return str;
                } catch (IOException e3) {
                    return str;
                }
            }
            return str;
        } catch (Throwable th) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e4) {
                }
            }
            throw th;
        }
    }

    /**
     * A hit needs two files in the data directory: the marker named hash plus a suffix and the
     * data file named by the hash. If the marker exists without the data file, the marker is
     * deleted and null is returned. On a hit both get the current time, e.g. s hashing to h with h
     * and its marker present returns File h.
     */
    public static File getCompleteFile(final String s) {
        File namedFile;
        try {
            final File dataSubDir = getDataSubDir();
            namedFile = null;
            if (dataSubDir != null) {
                final String hashKey = hashKey(s);
                namedFile = null;
                if (!TextUtils.isEmpty(hashKey)) {
                    final File file = new File(dataSubDir, hashKey + Base64DecryptUtils.decrypt(new byte[0], 168));
                    namedFile = new File(dataSubDir, hashKey);
                    if (!file.exists()) {
                        namedFile = null;
                    }
                    else {
                        if (!namedFile.exists()) {
                            file.delete();
                            namedFile = null;
                        }
                        else {
                            namedFile.setLastModified(System.currentTimeMillis());
                            file.setLastModified(System.currentTimeMillis());
                            Logger2.logTaggedFormatted(FileCacheUtil.TAG, Base64DecryptUtils.decrypt(new byte[0], 114), new Object[]{namedFile.getName()});
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            Logger2.logError(FileCacheUtil.TAG, Base64DecryptUtils.decrypt(new byte[0], 119), ex);
            namedFile = null;
        }
        return namedFile;
    }

    /**
     * Builds a path in getSubDir named by the digest of s without creating it; null when the
     * digest is empty.
     */
    public static File getNamedFile(final String s) {
        final File subDir = getSubDir();
        File file = null;
        if (subDir != null) {
            final String hashKey = hashKey(s);
            file = null;
            if (!TextUtils.isEmpty(hashKey)) {
                file = new File(subDir, hashKey);
            }
        }
        return file;
    }

    static {
        TAG = HexDecryptUtils.decrypt(new byte[0], 90);
    }
}
