/*
 * Drives AdClickInfo against Robolectric's shadow DownloadManager. A download is started for a
 * loopback APK URL, and its request is found by the client's downloadId. Its sizes and status are
 * then set by hand, and a completion broadcast is sent with the main looper run so the client
 * reacts. The listener turns every callback into a label in heard, so each test checks the whole
 * sequence of callbacks and its order.
 */
package app.download.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The download client hands the system download's start, progress, end and failure to its listener, in the
 * meanings InstallReceiver and AdInteractionHandler give the callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClickInfoTest {
    /**
     * Labels are appended in the order the callbacks arrive, and assertions compare the list's
     * whole toString.
     */
    private final List<String> heard = new ArrayList<>();

    private final InstallCallback listener = new InstallCallback() {
        @Override public void onInstallPrepared() { heard.add("prepared"); }
        @Override public void onStatusChanged(int action) { heard.add("status " + action); }
        @Override public void onStateChanged(AdClickInfo info, int state) { heard.add("progress " + state); }
        @Override public void onError(AdClickInfo info, String path) { heard.add("downloaded " + path.endsWith(".apk")); }
        @Override public void onCancel(AdClickInfo info) { heard.add("cancel"); }
        @Override public void onFinished(AdClickInfo info) { heard.add("started"); }
        @Override public void onProgress(AdClickInfo info, int reason) { heard.add("failed"); }
        @Override public void onInstallStart() { heard.add("install"); }
        @Override public void onInstallSuccess() { heard.add("installed"); }
    };

    /**
     * Registers the listener before starting so the first callback is recorded. It then returns
     * the shadow of the system request the client enqueued, looked up through the downloadId that
     * startDownload set.
     */
    private ShadowDownloadManager.ShadowRequest start(AdClickInfo client) {
        client.setListener(listener);
        client.startDownload("http://127.0.0.1/game.apk", "com.example.game");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        return shadowOf(downloads.getRequest(client.downloadId));
    }

    /**
     * Broadcasts completion for this client's id. The main looper is idled afterwards because the
     * broadcast is delivered there, and nothing is heard until it runs.
     */
    private static void complete(AdClickInfo client) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, client.downloadId));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void finishedDownloadIsReportedAndInstalled() {
        AdClickInfo client = new AdClickInfo(RuntimeEnvironment.getApplication());
        ShadowDownloadManager.ShadowRequest request = start(client);
        assertTrue(client.filePath.endsWith(".apk"));
        // 200 bytes in total with 50 done, so the expected progress label is 50 * 100 / 200 = 25.
        // A second label, progress 100, is expected once the download completes.
        request.setTotalSize(200);
        request.setBytesSoFar(50);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        complete(client);
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, client.status);
        assertTrue(client.finished);
        client.openDownloadedFile();
        assertEquals("[started, progress 25, progress 100, downloaded true, install]", heard.toString());
    }

    @Test
    public void failedDownloadIsReportedAsError() {
        AdClickInfo client = new AdClickInfo(RuntimeEnvironment.getApplication());
        start(client).setStatus(DownloadManager.STATUS_FAILED);
        complete(client);
        assertEquals(DownloadManager.STATUS_FAILED, client.status);
        assertEquals("[started, failed]", heard.toString());
        // Opening the file after a failed download must add no callback, so the list stays at its
        // two labels.
        client.openDownloadedFile();
        assertEquals(2, heard.size());
    }
}
