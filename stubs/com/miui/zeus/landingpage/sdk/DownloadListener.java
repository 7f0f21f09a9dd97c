// Stand-in for the landing-page SDK's download listener (the SDK can't be had here): the callbacks the
// app's download-status receiver hands each package's download and install events to.
package com.miui.zeus.landingpage.sdk;

public interface DownloadListener {
    void onDownloadStarted(String packageName);

    void onDownloadPaused(String packageName);

    void onDownloadProgressUpdated(String packageName, int progress);

    void onDownloadFailed(String packageName, int reason);

    void onDownloadFinished(String packageName);

    void onCancelDownload(String packageName);

    void onInstallStart(String packageName);

    void onInstallSuccess(String packageName);

    void onInstallFailed(String packageName, int reason);
}
