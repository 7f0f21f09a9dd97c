/*
 * Marker interface with no members, declared alongside the download helper classes.
 */
package app.download.helper;

public interface DownloadStub {
}
