/*
 * Downloads URLs to local files on a pool of four threads and reports each outcome through the
 * inherited listener callbacks. download decides whether to start a task and records the URL as
 * pending, so repeat requests for the same URL are ignored while it runs. Each DownloadTask
 * fetches the URL, streams the body to the given path, clears the pending mark and calls
 * notifyCached or notifyFailed. Every failure is reported with error code -1, and callbacks from
 * tasks run on worker threads, not on the caller's thread.
 */
package app.download.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ad.http.HttpResponse;
import app.ad.http.HttpUrlConnectionClient;
import app.io.IoUtils;
import app.net.NetworkUtils;
import app.util.Logger2;
import app.util.TimeUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader extends BaseDownloader {
    /**
     * Set to three times TimeUtils.minuteMillis and passed as the second argument of doRequest.
     */
    public static final int MAX_ATTEMPTS;
    public Context context;
    public ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Shared between the calling thread and the worker threads: added to in download, removed from
     * in DownloadTask.run.
     */
    public Set<String> pendingUrls = new HashSet<>();

    public class DownloadTask implements Runnable {
        /**
         * Holds the isWifiCache flag given to download; it is only forwarded as the second
         * argument of notifyCached.
         */
        public boolean overwrite;
        public String path;
        public String url;

        public DownloadTask(String url, String path, boolean overwrite) {
            this.url = url;
            this.path = path;
            this.overwrite = overwrite;
        }

        @Override
        public void run() {
            // A null response and a non-success response take the same failure path; they differ
            // only in the log message.
            HttpResponse response = new HttpUrlConnectionClient().doRequest(HttpRequest.a(this.url), FileDownloader.MAX_ATTEMPTS);
            if (response == null || !response.isSuccess()) {
                if (response == null) {
                    Logger2.logError(Base64DecryptUtils.decrypt(new byte[0], 61), Base64DecryptUtils.decrypt(new byte[0], 105));
                } else if (!TextUtils.isEmpty(response.getStatusMessage())) {
                    Logger2.logError(HexDecryptUtils.decrypt(new byte[0], 20), Base64DecryptUtils.decrypt(new byte[0], 230) + response.getStatusCode() + Base64DecryptUtils.decrypt(new byte[0], 33) + response.getStatusMessage() + Base64DecryptUtils.decrypt(new byte[0], 216) + this.url);
                } else {
                    Logger2.logError(Base64DecryptUtils.decrypt(new byte[0], 139), Base64DecryptUtils.decrypt(new byte[0], 4) + response.getStatusCode() + Base64DecryptUtils.decrypt(new byte[0], 22) + this.url);
                }
                // Clearing the mark before notifying lets a listener that retries from the
                // callback get a new task rather than being ignored.
                FileDownloader.this.pendingUrls.remove(this.url);
                FileDownloader.this.notifyFailed(this.url, -1);
                return;
            }
            InputStream content = response.getContent();
            if (content != null) {
                FileOutputStream fileOutputStream = null;
                try {
                    // On API 26 and above Files.copy replaces any existing file at the path; older
                    // versions fall back to a manual copy loop that truncates the file by opening
                    // it for writing.
                    if (Build.VERSION.SDK_INT >= 26) {
                        Files.copy(content, Paths.get(this.path, new String[0]), StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        // Reads at most 1024 bytes per call into the buffer and writes exactly the
                        // count returned, stopping when read returns -1.
                        byte[] bArr = new byte[8192];
                        fileOutputStream = new FileOutputStream(this.path);
                        while (true) {
                            int read = content.read(bArr, 0, 1024);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(bArr, 0, read);
                        }
                    }
                } catch (Exception e) {
                    Logger2.logError(HexDecryptUtils.decrypt(new byte[0], 25), HexDecryptUtils.decrypt(new byte[0], 160) + e.getMessage() + HexDecryptUtils.decrypt(new byte[0], 114) + this.url);
                    FileDownloader.this.notifyFailed(this.url, -1);
                    return;
                } finally {
                    // The finally block runs on both the success and the exception path, so
                    // streams are closed and the pending mark is cleared even when the copy fails.
                    IoUtils.closeQuietly(fileOutputStream);
                    IoUtils.closeQuietly(content);
                    if (FileDownloader.this.pendingUrls != null && !FileDownloader.this.pendingUrls.isEmpty()) {
                        FileDownloader.this.pendingUrls.remove(this.url);
                    }
                }
            }
            // The listener is told the file is cached only after the finally block has closed the
            // output stream, so the file is complete when the callback runs.
            FileDownloader.this.notifyCached(this.url, this.overwrite);
        }
    }

    static {
        MAX_ATTEMPTS = TimeUtils.minuteMillis * 3;
    }

    public FileDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void download(String url, String cache, boolean isWifiCache, boolean isNeedDown) {
        // Starts a task only when the URL is not already pending and, if isNeedDown is true, the
        // device is on Wi-Fi. An empty target path fails at once, with no task and no pending
        // mark.
        if (!this.pendingUrls.contains(url) && (!isNeedDown || NetworkUtils.isWifi(this.context))) {
            if (!TextUtils.isEmpty(cache)) {
                this.pendingUrls.add(url);
                this.executor.execute(new DownloadTask(url, cache, isWifiCache));
            } else {
                notifyFailed(url, -1);
            }
        } else if (!this.pendingUrls.contains(url)) {
            notifyFailed(url, -1);
        }
    }
}
