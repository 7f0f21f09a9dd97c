/*
 * Callback contract through which a downloader reports each URL's download outcome.
 */
package app.download.cache;

public interface DownloadListener2 {
    void onDownloaded(String url, boolean success);

    void onDownloadFailed(String url, int failCode);
}
