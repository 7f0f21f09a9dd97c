/*
 * Tracks resource downloads by URL on top of a cache store and a downloader, and tells registered
 * listeners when each one finishes. startDownload marks the URL pending and hands it to the
 * downloader. The downloader's callbacks, through downloadListener, clear that mark, close the
 * store entry and pick which listener callback fires. getCachedPath reads a stored path and can
 * fall back to a proxy service before reading again.
 */
package app.download.cache;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import app.util.Logger2;
import app.util.SdkGlobals;
import app.util.TaskRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class ResourceCacheManager {
    public CacheStore cacheStore;

    public BaseDownloader downloadManager;

    /**
     * Holds URLs with a download in flight; startDownload skips any URL already here, and both
     * download callbacks remove it so the URL can be requested again.
     */
    public List<String> pendingUrls;

    /**
     * Adding the same listener twice registers it once, and the notify loops walk a snapshot.
     */
    public CopyOnWriteArraySet<CacheListener> listeners;

    public ResourceCacheManager(CacheStore cacheStore, BaseDownloader downloader) {
        this.cacheStore = cacheStore;
        this.downloadManager = downloader;
        this.pendingUrls = new ArrayList<>();
        this.listeners = new CopyOnWriteArraySet<>();
        // downloadListener is an instance field that is initialized before this constructor body
        // runs, so the downloader receives a non-null listener.
        this.downloadManager.setListener(this.downloadListener);
    }

    public DownloadListener2 downloadListener = new DownloadListener2() {
        public void onDownloaded(String url, boolean ok) {
            // saveToDisk only queues background work, so it does not delay the notification below.
            if (ok)
                saveToDisk(url);
            pendingUrls.remove(url);
            // The boolean that closeEntry returns alone decides which listener callback fires,
            // whatever ok was.
            boolean isWriteFileFail = cacheStore.closeEntry(url, true);
            if (isWriteFileFail)
                notifyFailed(url);
            else
                notifyLoaded(url);
        }

        public void onDownloadFailed(String url, int code) {
            pendingUrls.remove(url);
            cacheStore.closeEntry(url, false);
            notifyLoaded(url);
        }
    };

    public final void saveToDisk(final String prepareUrl) {
        // Runs on the shared cached thread pool and only logs the outcome; any Throwable,
        // including one from building the proxy service, is caught inside run.
        TaskRunner.cachedThreadPool.execute(new Runnable() {
            public void run() {
                int ret;
                try {
                    MsaDiskLruCacheProxyService proxyService = new MsaDiskLruCacheProxyService(SdkGlobals.getApplication());
                    String key = cacheStore.getTempPath(prepareUrl);
                    // The key is the store's temp path for the URL; a nonzero return is appended
                    // to its log message.
                    ret = proxyService.a(key);
                    if (ret == 0) {
                        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 96));
                    } else {
                        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 79) + ret);
                    }
                } catch (Throwable throwable) {
                    Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 23) + throwable.getMessage());
                }
            }
        });
    }


    public void download(String url, boolean secondDownload) {
        startDownload(url, secondDownload, false);
    }

    public void startDownload(String url, boolean secondDownload, boolean reloadCache) {
        if (TextUtils.isEmpty(url))
            return;
        // A call for a URL that is still pending is dropped, so two calls for the same URL before
        // a callback yield one download.
        if (pendingUrls.contains(url))
            return;
        pendingUrls.add(url);
        Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 82), new Object[]{});
        // The downloader receives whatever loadText returns for the URL, along with both flags
        // unchanged.
        downloadManager.download(url, cacheStore.loadText(url), secondDownload, reloadCache);
    }

    public String getCachedPath(String url, boolean secondCache) {
        if (TextUtils.isEmpty(url))
            return null;
        // A non-null hit is returned at once, so the fallback below runs only on a miss with
        // secondCache true.
        String cachePath = cacheStore.readText(url);
        if (cachePath != null) {
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 157));
            return cachePath;
        }
        if (secondCache) {
            int ret;
            try {
                MsaDiskLruCacheProxyService proxyService = new MsaDiskLruCacheProxyService(SdkGlobals.getApplication());
                String key = cacheStore.getTempPath(url);
                ret = proxyService.b(key);
                // When the proxy call returns 0, loadText and a committed closeEntry run for the
                // URL before the final read.
                if (ret == 0) {
                    Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 77));
                    cacheStore.loadText(url);
                    cacheStore.closeEntry(url,true);
                } else {
                    Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 150) + ret);
                }
            } catch (Throwable throwable) {
                Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 140) + throwable.getMessage());
            }
        }

        // Reads the store again after the optional fallback; callers must still handle null.
        return cacheStore.readText(url);
    }

    public final synchronized void notifyLoaded(String url) {
        Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 179) + url);
        for (CacheListener cacheListener : listeners) {
            if (cacheListener != null)
                cacheListener.onLoaded(url);
        }
    }

    public final synchronized void notifyFailed(String url) {
        Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 111), new Object[]{});
        for (CacheListener cacheListener : listeners) {
            if (cacheListener != null)
                cacheListener.onFailed(url);
        }
    }

    /** onFailed follows a download that closeEntry stored (it answers true), onLoaded one that was not stored. */
    public interface CacheListener {
        void onLoaded(String url);

        void onFailed(String url);
    }

    public synchronized void addListener(CacheListener cacheListener) {
        listeners.add(cacheListener);
    }

    public synchronized void removeListener(CacheListener cacheListener) {
        listeners.remove(cacheListener);
    }
}
