/*
 * Wraps a DiskLruCache so that callers use plain string keys, which are hashed with MD5 before
 * reaching the disk cache. Text can be read in two ways: readText takes a one-off snapshot and
 * closes it at once, while loadText keeps the returned entry in a map so that a later closeEntry
 * with the same key can commit or abort it and flush. Every disk operation catches its exception,
 * logs it and returns null or false instead of throwing.
 */
package app.download.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.Logger2;
import app.util.Md5Utils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCache implements CacheStore {
    /**
     * Stays null when no instance is built, because open returns null on failure; every method
     * that uses it checks for null first.
     */
    public DiskLruCache diskCache;
    /**
     * Keyed by the caller's raw key, not by the hash, so loadText and closeEntry must be given the
     * same unhashed string.
     */
    public ConcurrentHashMap<String, DiskLruCache.Entry> entries = new ConcurrentHashMap<>();

    /**
     * Passes 1 and 1 as the two integer arguments plus the given capacity; any exception is logged
     * and yields null rather than a half-built cache.
     */
    public static DiskCache open(String path, long capacity) {
        try {
            DiskCache cache = new DiskCache();
            cache.diskCache = DiskLruCache.open(new File(path), 1, 1, capacity);
            return cache;
        } catch (Exception e) {
            Logger2.logErrorThrowable(HexDecryptUtils.decrypt(new byte[0], 138), HexDecryptUtils.decrypt(new byte[0], 238), e);
            return null;
        }
    }

    @Override
    public String getTempPath(String key) {
        return hashKey(key) + Base64DecryptUtils.decrypt(new byte[0], 173);
    }

    @Override
    public boolean closeEntry(String key, boolean commit) {
        // Removing the key before committing or aborting means a failed commit still releases the
        // slot, so a later loadText can register the key again.
        DiskLruCache.Entry entry = this.entries.get(key);
        this.entries.remove(key);
        if (entry != null) {
            try {
                if (commit) {
                    entry.commit();
                } else {
                    entry.abort();
                }
                // Reached only after commit or abort has run, so false here reports that the flush
                // was skipped, not that the entry stayed open.
                if (this.diskCache == null) {
                    return false;
                }
                this.diskCache.flush();
            } catch (Exception e) {
                Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[0], 63), Base64DecryptUtils.decrypt(new byte[0], 182), e);
                return false;
            }
        }
        return true;
    }

    @Override
    public String loadText(String key) {
        try {
            if (this.diskCache == null) {
                return null;
            }
            DiskLruCache.Entry entry = this.diskCache.get(hashKey(key));
            if (entry != null) {
                // Only the first caller for a key gets the text; while that entry is still held
                // and closeEntry has not run, later calls return null even though the data exists.
                if (this.entries.putIfAbsent(key, entry) == null) {
                    return entry.getString(0);
                }
            }
        } catch (Exception e) {
            Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[0], 144), HexDecryptUtils.decrypt(new byte[0], 173), e);
        }
        return null;
    }

    @Override
    public String readText(String key) {
        String str = null;
        try {
            if (this.diskCache == null) {
                return null;
            }
            // Unlike loadText, nothing is kept in the entries map, so no closeEntry call is needed
            // after this read.
            DiskLruCache.Snapshot snapshot = this.diskCache.getSnapshot(hashKey(key));
            if (snapshot != null) {
                str = snapshot.getString(0);
                snapshot.close();
                this.diskCache.flush();
            }
        } catch (Exception e) {
            Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[0], 220), Base64DecryptUtils.decrypt(new byte[0], 144), e);
        }
        return str;
    }

    /**
     * Keeps disk keys to one fixed-length form whatever characters the caller's key holds.
     */
    public final String hashKey(String key) {
        return Md5Utils.md5(key);
    }
}
