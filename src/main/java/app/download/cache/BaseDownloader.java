/*
 * Defines a downloader that holds a single listener; subclasses implement download and report
 * results through notifyCached and notifyFailed, which do nothing while no listener has been set.
 */
package app.download.cache;

public abstract class BaseDownloader {
    public DownloadListener2 listener;

    public abstract void download(String str, String str2, boolean z, boolean z2);

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void notifyCached(String url, boolean isWifiCache) {
        if (this.listener != null) {
            this.listener.onDownloaded(url, isWifiCache);
        }
    }

    public void notifyFailed(String url, int error) {
        if (this.listener != null) {
            this.listener.onDownloadFailed(url, error);
        }
    }
}
