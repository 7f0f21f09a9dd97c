/*
 * A store of text values and temporary paths, looked up by key.
 */
package app.download.cache;

public interface CacheStore {
    boolean closeEntry(String str, boolean z);

    String getTempPath(String str);

    String loadText(String str);

    String readText(String str);
}
