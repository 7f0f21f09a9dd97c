/*
 * Downloads one ad's APK with the system DownloadManager into a file named after the MD5 of its
 * URL, and follows it to the end. startDownload registers a completion receiver, enqueues the
 * request and starts a main-thread progress poll; onDownloadComplete stops the poll, unregisters
 * the receiver and reads the final status. fail resets downloadId, so a later startDownload can
 * try again. A downloadId of -1 means no download is running, and finished turns true only on
 * success, which is what openDownloadedFile requires.
 */
package app.download.helper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.deviceids.DeviceInfo;
import app.util.FileDirs;
import app.util.Logger2;
import app.util.Md5Utils;

import java.io.File;

/**
 * The app-download client of one ad: downloads the ad's actionUrl with the system DownloadManager and hands
 * progress, finish, error and install on to its listener. The listener's callbacks carry the meanings its
 * callers give them (InstallReceiver's status codes, AdInteractionHandler's tracking): onFinished = the download
 * started, onStateChanged = progress, onError = downloaded (with the file path), onProgress = failed (with the
 * reason), onInstallStart = the installer opens.
 */
public class AdClickInfo {
    private static final String TAG = "AdClickInfo";
    /**
     * Milliseconds between progress polls.
     */
    private static final long PROGRESS_INTERVAL = 500;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public InstallCallback listener;
    /**
     * Set only when the final status is successful; it stops the progress poll and allows
     * installing.
     */
    public boolean finished;
    /**
     * Holds a DownloadManager status constant: pending after enqueue, then the queried final
     * status or failed.
     */
    public int status;
    public String filePath;
    public String packageName;
    /**
     * -1 while no download is running; startDownload refuses to start while it holds an id.
     */
    public long downloadId = -1;
    public BroadcastReceiver completeReceiver;

    public AdClickInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(InstallCallback listener) {
        this.listener = listener;
    }

    public void startDownload(String actionUrl, String packageName) {
        // A second call while a download runs, or after one succeeded, does nothing.
        if (downloadId != -1 || TextUtils.isEmpty(actionUrl)) {
            return;
        }
        this.packageName = packageName;
        // The same URL always maps to the same file in the download directory.
        File file = new File(FileDirs.getDownloadDir(context), Md5Utils.md5(actionUrl) + ".apk");
        filePath = file.getAbsolutePath();
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(actionUrl));
            request.setDestinationUri(Uri.fromFile(file));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            completeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    // The completion broadcast covers every DownloadManager download, so only the
                    // one with this instance's id is handled; downloadId is read when the
                    // broadcast arrives, after enqueue has set it.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                        onDownloadComplete();
                    }
                }
            };
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // From API 33 a runtime receiver needs an export flag; exported lets the download
            // service's broadcast reach it.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(completeReceiver, filter);
            }
            // The receiver is registered before enqueuing, so a quick completion cannot be missed.
            downloadId = manager().enqueue(request);
            status = DownloadManager.STATUS_PENDING;
            if (listener != null) {
                listener.onFinished(this);
            }
            handler.postDelayed(progressTask, PROGRESS_INTERVAL);
        } catch (Exception e) {
            Logger2.logErrorThrowable(TAG, "startDownload", e);
            // fail also unregisters the receiver if it was registered before the exception; -1
            // stands for no DownloadManager reason.
            fail(-1);
        }
    }

    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Stops reposting once the download succeeded or failed.
            if (finished || downloadId == -1) {
                return;
            }
            long[] bytes = queryBytes();
            if (bytes != null && bytes[1] > 0 && listener != null) {
                // The product is taken in long before dividing: 3,000,000 of 12,000,000 bytes
                // gives 25; a total that is not yet positive is skipped.
                listener.onStateChanged(AdClickInfo.this, (int) (bytes[0] * 100 / bytes[1]));
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public final void onDownloadComplete() {
        handler.removeCallbacks(progressTask);
        unregister();
        // Reads the row of this download to learn whether it succeeded.
        Cursor cursor = manager().query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                fail(-1);
                return;
            }
            status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                finished = true;
                if (listener != null) {
                    listener.onStateChanged(this, 100);
                    listener.onError(this, filePath);
                }
            } else {
                // The DownloadManager reason code is passed on as the failure value.
                fail(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns {bytes so far, total bytes} for this download, or null when the row is missing.
     */
    public final long[] queryBytes() {
        Cursor cursor = manager().query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return new long[]{cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                    cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))};
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final void fail(int reason) {
        status = DownloadManager.STATUS_FAILED;
        // Clearing the id lets startDownload run again for a retry.
        downloadId = -1;
        unregister();
        if (listener != null) {
            listener.onProgress(this, reason);
        }
    }

    // Hands the downloaded APK to the system installer.
    public void openDownloadedFile() {
        // Only a successfully downloaded file is handed to the installer.
        if (!finished || TextUtils.isEmpty(filePath)) {
            return;
        }
        if (listener != null) {
            listener.onInstallStart();
        }
        DeviceInfo.installApk(context, filePath);
    }

    public final void unregister() {
        // The null check makes repeat calls do nothing; unregistering a receiver that is not
        // registered throws, which is caught and logged.
        if (completeReceiver != null) {
            try {
                context.unregisterReceiver(completeReceiver);
            } catch (Exception e) {
                Logger2.logErrorThrowable(TAG, "unregister", e);
            }
            completeReceiver = null;
        }
    }

    public final DownloadManager manager() {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
