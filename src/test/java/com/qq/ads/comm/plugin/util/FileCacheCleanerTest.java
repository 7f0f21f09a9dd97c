/*
 * Tests FileCacheCleaner's two decisions: which files to delete and when a clean is due. The
 * helper writes 10-byte files into a JUnit temporary folder and back-dates their modification
 * times, so the age order is fixed without any waiting.
 */
package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FileCacheCleanerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file(String name, long hoursOld) throws IOException {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[10]);
        out.close();
        // hoursOld becomes milliseconds: 300 hours is 300 × 3,600,000 = 1,080,000,000 ms before
        // now. The L suffix keeps the product in long arithmetic.
        file.setLastModified(System.currentTimeMillis() - hoursOld * 3600_000L);
        return file;
    }

    @Test
    public void deletesTheOldestExpiredFilesUntilEnoughIsFreedAndKeepsRecentOnes() throws IOException {
        File oldest = file("a", 300);
        File older = file("b", 200);
        File old = file("c", 100);
        File recent = file("d", 1);

        // Four 10-byte files hold 40 bytes, and 15 must be freed. Deleting a frees 10, which is
        // still short, and deleting b brings the total to 20, so the cleaner stops there. That
        // leaves c, although it is 100 hours old, and the 20 bytes checked below.
        new FileCacheCleaner().deleteOldFiles(Collections.singletonList(folder.getRoot()), 15);

        assertFalse(oldest.exists());
        assertFalse(older.exists());
        assertTrue(old.exists());
        assertTrue(recent.exists());
        assertEquals(20, FileCacheUtil.getDirSize(folder.getRoot()));
    }

    @Test
    public void cleansOnlyWhenTheCacheReachesItsBound() {
        FileCacheCleaner cleaner = new FileCacheCleaner();
        // 499L << 20 is 499 MiB and 500L << 20 is 500 MiB, so the switch to true lies above 499
        // MiB and at or below 500 MiB. The last line shows that a bound of 0 with 1 byte used
        // answers false.
        assertFalse(cleaner.isEnoughSpace(499L << 20, cleaner.getMaxCacheBytes()));
        assertTrue(cleaner.isEnoughSpace(500L << 20, cleaner.getMaxCacheBytes()));
        assertFalse(cleaner.isEnoughSpace(1, 0));
    }
}
