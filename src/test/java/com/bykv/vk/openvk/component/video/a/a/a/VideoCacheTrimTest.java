/*
 * Checks which files survive when e() runs on a video cache holding more files than it keeps. The
 * test fills the cache directory with twelve files of staggered modification times and puts one of
 * them into a shared static download map. It then calls e() and checks which files remain. The
 * @After step clears that map so the entry cannot reach other tests.
 */
package com.bykv.vk.openvk.component.video.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.component.video.api.c.d_2;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheTrimTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearDownloads() {
        com.bykv.vk.openvk.component.video.a.a.a_2.a.clear();
    }

    @Test
    public void keepsTheNewestFilesUpToTheBoundAndFilesStillDownloading() throws IOException {
        a_2 cache = new a_2();
        cache.a(folder.getRoot().getPath());
        // the cache directory names are hidden strings, so the four directories are the root itself
        File dir = new File(cache.a());
        long now = System.currentTimeMillis();
        File[] files = new File[12];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(dir, "v" + i);
            assertTrue(files[i].createNewFile());
            // File i is (12 - i) minutes old, so v0 is the oldest at 12 minutes and v11 the newest
            // at 1 minute; the kept set follows this ordering.
            files[i].setLastModified(now - (files.length - i) * 60_000L);
        }
        d_2 downloading = new d_2(dir.getPath(), "v1");
        // Putting v1 into the static map marks it in use, so it must survive even though it is the
        // second oldest file.
        com.bykv.vk.openvk.component.video.a.a.a_2.a.put("v1", new com.bykv.vk.openvk.component.video.a.a.a_2(downloading));

        cache.e();

        // bound 10: the 8 newest stay, and v1 because it is in use
        for (int i = 0; i < files.length; i++) {
            // For i = 1 the expected value is true only through the second clause, so v0, v2 and
            // v3 are the three files expected to be gone.
            assertEquals("v" + i, i >= 4 || i == 1, files[i].exists());
        }
        // The same query answers true for the v1 entry that was put into the map and false for v0,
        // which never was.
        assertTrue(cache.a(downloading));
        assertFalse(cache.a(new d_2(dir.getPath(), "v0")));
    }
}
