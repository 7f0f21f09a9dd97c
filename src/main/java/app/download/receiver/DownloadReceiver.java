/*
 * Turns download and install status broadcasts into listener callbacks and updates to the shared
 * task registry. onReceive filters on one action, reads the package name, and hands the rest to
 * the shared executor so the receiving thread returns at once. The task reads the status, progress
 * and fail reason extras and routes through a switch to one helper per event. Each helper logs,
 * notifies every listener in turn, and then may adjust DownloadManager2.tasks or
 * installingPackages. Broadcast status codes differ from the stored DownloadStatus codes, and each
 * helper sets the stored code explicitly.
 */
package app.download.receiver;

import app.download.manager.DownloadManager2;
import app.download.manager.DownloadStatus;
import app.util.ThreadPools;
import app.launcher.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadReceiver extends BroadcastReceiver {

    /**
     * Filled by DownloadManager2.addListener and emptied by removeListener; the copy-on-write list
     * lets the executor iterate over a snapshot while other threads add or remove, without a
     * ConcurrentModificationException.
     */
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing or empty action ends handling before any extras are read.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        final String action = intent.getAction();
        // Any action other than the single expected one is dropped here.
        if (!HexDecryptUtils.decrypt(new byte[]{}, 58).equals(action)) {
            return;
        }
        // Read on the receiving thread and captured by the task; if the extra is absent it is null
        // and is passed on as a null key.
        String packageName = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 128));
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 77) + packageName);
        // Listener callbacks therefore run on an executor thread, not on the thread that received
        // the broadcast.
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Integer.MIN_VALUE marks a missing extra; it matches no case, so an intent
                // without a status reaches the default branch and changes nothing.
                int status = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 222), Integer.MIN_VALUE);
                int progress = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 2), Integer.MIN_VALUE);
                // The fail reason serves as a sub-state selector for status 5 and as the error
                // code for statuses -2 and -3.
                int failReason = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 149), Integer.MIN_VALUE);
                Logger.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 168), new Object[]{});

                switch (status) {
                    case 5:
                        // status 5 carries its sub-state in the fail reason extra
                        if (failReason == -3) {
                            // Example: status 5, fail reason -3 and progress 40 store status 2
                            // with progress 40 for the package.
                            downloadPaused(packageName, progress, failReason);
                        } else if (failReason == -2) {
                            // Fail reason -2 is the progress tick; any other fail reason under
                            // status 5, including a missing one, is ignored.
                            downloadProgress(packageName, progress, failReason);
                        }
                        break;
                    case 1:
                        downloadStart(packageName);
                        break;
                    // A download failure drops the task entry instead of keeping a failed state.
                    case -2:
                        downloadFail(packageName, failReason);
                        break;
                    // Broadcast status 2 is a finished download, while stored status 2 means
                    // paused; the two sets of codes are separate.
                    case 2:
                        downloadFinish(packageName);
                        break;
                    // Cancellation arrives as -8 and is stored as 5.
                    case -8:
                        downloadCancel(packageName, progress, failReason);
                        break;
                    case 3:
                        installStart(packageName);
                        break;
                    // Install success is the only case in this switch that clears
                    // installingPackages.
                    case 4:
                        installSuccess(packageName);
                        break;
                    case -3:
                        installFail(packageName, failReason);
                        break;
                    default:
                }
            }

            // Listeners are told first; then the task is created, or updated to stored status 2.
            private void downloadPaused(String packageName, int progress, int failReason) {
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 174) + packageName;
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 106), msg);
                for (DownloadListener listener : listeners) {
                    listener.onDownloadPaused(packageName);
                }
                DownloadStatus downloadStatus = DownloadManager2.getInstance().tasks.get(packageName);
                if(downloadStatus == null){
                    downloadStatus = new DownloadStatus(2, progress);
                    DownloadManager2.getInstance().tasks.put(packageName, downloadStatus);
                } else {
                    downloadStatus.status = 2;
                }
                // Runs in both branches, so an existing entry keeps its enabled flag but takes the
                // new progress.
                downloadStatus.progress = progress;
            }

            // A new download resets an existing entry to status 1 and progress 0, discarding its
            // earlier progress.
            private void downloadStart(String packageName) {
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 92) + packageName;
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 171), msg);
                for (DownloadListener listener : listeners) {
                    listener.onDownloadStarted(packageName);
                }
                DownloadStatus downloadStatus = DownloadManager2.getInstance().tasks.get(packageName);
                if(downloadStatus == null){
                    downloadStatus = new DownloadStatus(1, 0);
                    DownloadManager2.getInstance().tasks.put(packageName, downloadStatus);
                } else {
                    downloadStatus.status = 1;
                    downloadStatus.progress = 0;
                }
            }

            // Progress updates store status 3; for example, progress 75 on an existing paused
            // entry turns it into status 3 with progress 75.
            private void downloadProgress(String packageName, int progress, int failReason) {
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 200) + packageName + HexDecryptUtils.decrypt(new byte[]{}, 247) + progress;
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 57), msg);
                for (DownloadListener listener : listeners) {
                    listener.onDownloadProgressUpdated(packageName, progress);
                }
                DownloadStatus downloadStatus = DownloadManager2.getInstance().tasks.get(packageName);
                if(downloadStatus == null){
                    downloadStatus = new DownloadStatus(3, progress);
                    DownloadManager2.getInstance().tasks.put(packageName, downloadStatus);
                } else {
                    downloadStatus.status = 3;
                    downloadStatus.progress = progress;
                }
            }

            // Along with the package receiver, this is one of two places that remove a task entry;
            // a later status broadcast for the package creates it again.
            private void downloadFail(String packageName, int failReason) {
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 56) + packageName + Base64DecryptUtils.decrypt(new byte[]{}, 201) + failReason;
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 130), msg);

                for (DownloadListener listener : listeners) {
                    listener.onDownloadFailed(packageName, failReason);
                }

                DownloadManager2.getInstance().tasks.remove(packageName);
            }

            // Finishing only notifies listeners; the task entry keeps whatever state the last
            // start, progress, pause or cancel event left.
            private void downloadFinish(String packageName) {
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 139) + packageName;
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 22), msg);
                for (DownloadListener listener : listeners) {
                    listener.onDownloadFinished(packageName);
                }
            }

            // Mirrors downloadPaused but stores status 5, keeping the enabled flag of an existing
            // entry.
            private void downloadCancel(String packageName, int progress, int failReason) {
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 9) + packageName;
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 232), msg);
                for (DownloadListener listener : listeners) {
                    listener.onCancelDownload(packageName);
                }
                DownloadStatus downloadStatus = DownloadManager2.getInstance().tasks.get(packageName);
                if(downloadStatus == null){
                    downloadStatus = new DownloadStatus(5, progress);
                    DownloadManager2.getInstance().tasks.put(packageName, downloadStatus);
                } else {
                    downloadStatus.status = 5;
                }
                downloadStatus.progress = progress;
            }

            // Notifies listeners only; no registry state changes when an install starts.
            private void installStart(String packageName) {
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 194) + packageName;
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 79), msg);
                for (DownloadListener listener : listeners) {
                    listener.onInstallStart(packageName);
                }
            }

            private void installSuccess(String packageName) {
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 214) + packageName;
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 243), msg);
                for (DownloadListener listener : listeners) {
                    listener.onInstallSuccess(packageName);
                }
                // installingPackages is static, so the access through getInstance reaches the same
                // map that the package receiver clears.
                DownloadManager2.getInstance().installingPackages.remove(packageName);
            }

            // Install failure passes the reason to listeners but leaves installingPackages and
            // tasks unchanged.
            private void installFail(String packageName, int failReason) {
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 230) + packageName + Base64DecryptUtils.decrypt(new byte[]{}, 202) + failReason;
                Logger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 132), msg);

                for (DownloadListener listener : listeners) {
                    listener.onInstallFailed(packageName, failReason);
                }
            }
        });

    }

}
