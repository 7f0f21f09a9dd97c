/*
 * Queues file downloads by URL through the shared download cache and mirrors each one in a
 * notification. enqueue registers this manager as the cache's listener once, records the task
 * under its URL, shows the notification and asks the cache to download. The cache's loaded and
 * failed callbacks both end in finish, which drops the task and either completes or cancels the
 * notification. The tasks map is the shared state: a URL stays in it from enqueue until its first
 * callback, so it cannot be queued again meanwhile.
 */
package app.download.cache2;

import android.content.Context;
import android.text.TextUtils;

import app.download.cache.DownloadCache;
import app.download.cache.ResourceCacheManager;
import app.notification.NotificationHelper;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a file a page asks for through the app's download cache (DownloadCache), with a progress
 * notification while it loads and a finished one, whose tap opens the file (com.download.FileActionReceiver).
 */
public class DownloadCacheManager implements ResourceCacheManager.CacheListener {
    /**
     * Lazily created, double-checked singleton; volatile makes a fully built instance visible to
     * threads that skip the lock.
     */
    public static volatile DownloadCacheManager instance;
    public final Context context;
    public final ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Read and written only inside synchronized(this) in enqueue, so the manager is added to the
     * cache's listeners at most once.
     */
    public boolean listening;

    private DownloadCacheManager(Context context) {
        // Keeping only the application context means this long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static DownloadCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadCacheManager.class) {
                if (instance == null) {
                    instance = new DownloadCacheManager(context);
                }
            }
        }
        return instance;
    }

    public void enqueue(DownloadTask task) {
        // Does nothing for a null task, an empty URL or a URL already waiting for its callback.
        if (task == null || TextUtils.isEmpty(task.url) || tasks.containsKey(task.url)) {
            return;
        }
        // The cache is initialised before getInstance is asked for it.
        DownloadCache.init(context);
        DownloadCache cache = DownloadCache.getInstance();
        synchronized (this) {
            if (!listening) {
                cache.addListener(this);
                listening = true;
            }
        }
        // The task is stored before the download starts, so a callback that arrives at once still
        // finds it in finish.
        tasks.put(task.url, task);
        NotificationHelper.getInstance(context).showNotification(task.cacheKey, task.extraData, task.url, 0, 2);
        cache.download(task.url, false);
    }

    @Override
    public void onLoaded(String url) {
        finish(url);
    }

    @Override
    public void onFailed(String url) {
        finish(url);
    }

    // The cache answers both ways for a stored file; what counts is whether it holds the file now
    private void finish(String url) {
        // A null result means the URL was not queued here or was already finished, so other cache
        // downloads and repeated callbacks change no notification.
        if (tasks.remove(url) == null) {
            return;
        }
        NotificationHelper helper = NotificationHelper.getInstance(context);
        String path = DownloadCache.getInstance().getCachedPath(url, false);
        if (path != null && new File(path).isFile()) {
            // Progress is set to 100 before the finished notification replaces it.
            helper.updateProgress(100, url);
            helper.notifyFinished(new File(path), url);
        } else {
            helper.cancelNotificationByKey(url);
        }
    }

    public static class DownloadTask {
        public final String url;
        public String cacheKey;
        public String extraData;

        public DownloadTask(String url) {
            this.url = url;
        }

        public void setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        public void setExtraData(String extraData) {
            this.extraData = extraData;
        }
    }
}
