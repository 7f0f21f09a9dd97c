/*
 * Builds the single app-wide ResourceCacheManager, pairing a disk cache in a subdirectory of the
 * app's files directory with a FileDownloader. getInstance returns null until init has run.
 */
package app.download.cache;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.FileDirs;

public class DownloadCache extends ResourceCacheManager {
    public static volatile DownloadCache instance;

    public DownloadCache(CacheStore cache, BaseDownloader downloader) {
        super(cache, downloader);
    }

    public static DownloadCache getInstance() {
        return instance;
    }

    /**
     * Double-checked locking on the volatile field makes concurrent callers build one instance;
     * 209715200 bytes is 200 × 1024 × 1024, a 200 MiB capacity. If DiskCache.open fails, a null
     * store is passed on.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (DownloadCache.class) {
                if (instance == null) {
                    instance = new DownloadCache(DiskCache.open(FileDirs.getFilesSubDirPath(context, HexDecryptUtils.decrypt(new byte[0], 151)), 209715200L), new FileDownloader(context));
                }
            }
        }
    }
}
