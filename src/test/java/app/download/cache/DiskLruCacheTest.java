/*
 * Exercises DiskLruCache through its editor and snapshot calls in a temporary directory. A value
 * is a file written at the path an entry hands out, and it becomes visible only after commit.
 * Reading a key makes it the most recently used, and a size bound evicts the least recently used
 * key. Opening the same directory again brings back what was committed. Opening with another app
 * version, aborting an edit, or reopening while an edit is open all leave nothing stored.
 */
package app.download.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The download cache's disk LRU: values are files written at the editor's path. */
public class DiskLruCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fills one key with zero bytes. The file must exist at the editor's path before commit, and a
     * flush follows each commit so that a later open of the directory sees the entry.
     */
    private static void store(DiskLruCache cache, String key, int bytes) throws IOException {
        DiskLruCache.Entry entry = cache.get(key);
        Files.write(new File(entry.getString(0)).toPath(), new byte[bytes]);
        entry.commit();
        cache.flush();
    }

    @Test
    public void storesFindsEvictsAndSurvivesReopen() throws Exception {
        File dir = folder.getRoot();
        // App version 1, one value per entry and a 10-byte bound. With 4-byte values, a and b fit
        // (8 bytes), c brings the total to 12, and dropping b brings it back to 8.
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 10);
        store(cache, "a", 4);
        store(cache, "b", 4);
        DiskLruCache.Snapshot a = cache.getSnapshot("a");
        assertEquals(4, new File(a.getString(0)).length());

        // a was read last, so b is the least recently used when c goes past the bound
        store(cache, "c", 4);
        assertNull(cache.getSnapshot("b"));
        assertNotNull(cache.getSnapshot("c"));
        assertEquals(8, cache.size());

        DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 10);
        assertEquals(a.getString(0), reopened.getSnapshot("a").getString(0));
        assertNotNull(reopened.getSnapshot("c"));
        assertNull(reopened.getSnapshot("b"));
        assertEquals(8, reopened.size());
        // another app version's cache starts empty
        assertNull(DiskLruCache.open(dir, 2, 1, 10).getSnapshot("a"));
    }

    @Test
    public void failedAbortedOrInterruptedWritesLeaveNothing() throws Exception {
        File dir = folder.getRoot();
        // The bound here is 100 bytes, so no eviction takes part in these cases.
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 100);
        try {
            cache.get("none").commit();
            fail("a commit with no file written must fail");
        } catch (IOException expected) {
        }
        assertNull(cache.getSnapshot("none"));

        DiskLruCache.Entry aborted = cache.get("x");
        File tmp = new File(aborted.getString(0));
        Files.write(tmp.toPath(), new byte[3]);
        aborted.abort();
        assertFalse(tmp.exists());
        assertNull(cache.getSnapshot("x"));

        // one editor per key; an edit cut by a restart is dropped on reopen
        DiskLruCache.Entry open = cache.get("y");
        assertNull(cache.get("y"));
        tmp = new File(open.getString(0));
        Files.write(tmp.toPath(), new byte[3]);
        DiskLruCache reopened = DiskLruCache.open(dir, 1, 1, 100);
        assertFalse(tmp.exists());
        assertNull(reopened.getSnapshot("y"));
        assertNotNull(reopened.get("y"));
    }
}
