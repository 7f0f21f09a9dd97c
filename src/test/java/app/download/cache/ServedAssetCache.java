package app.download.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A download cache for tests of the ad loaders: the app's own cache names its entries by a hidden digest and
 * fetches with a hidden request method, so here each URL is "downloaded" from a map of contents into a file
 * of its own, on a background thread, and reported to the real ResourceCacheManager as the downloader would.
 */
public final class ServedAssetCache {
    private static final ExecutorService FETCHER = Executors.newSingleThreadExecutor();

    private ServedAssetCache() {
    }

    /** Makes a cache over {@code dir} serving {@code served} the app's DownloadCache, and returns it. */
    public static DownloadCache install(final File dir, final Map<String, byte[]> served) {
        final Map<String, String> stored = new ConcurrentHashMap<>();
        CacheStore store = new CacheStore() {
            @Override
            public boolean closeEntry(String key, boolean commit) {
                File file = new File(getTempPath(key));
                if (commit && file.isFile()) {
                    stored.put(key, file.getPath());
                    return true;
                }
                return false;
            }

            @Override
            public String getTempPath(String key) {
                return new File(dir, Integer.toHexString(key.hashCode())).getPath();
            }

            @Override
            public String loadText(String key) {
                return getTempPath(key);
            }

            @Override
            public String readText(String key) {
                return stored.get(key);
            }
        };
        BaseDownloader downloader = new BaseDownloader() {
            @Override
            public void download(final String url, final String path, final boolean overwrite, boolean wifiOnly) {
                FETCHER.execute(new Runnable() {
                    @Override
                    public void run() {
                        byte[] content = served.get(url);
                        if (content == null) {
                            notifyFailed(url, 404);
                            return;
                        }
                        try (FileOutputStream out = new FileOutputStream(path)) {
                            out.write(content);
                        } catch (IOException e) {
                            notifyFailed(url, -1);
                            return;
                        }
                        notifyCached(url, overwrite);
                    }
                });
            }
        };
        DownloadCache.instance = new DownloadCache(store, downloader);
        return DownloadCache.instance;
    }
}
