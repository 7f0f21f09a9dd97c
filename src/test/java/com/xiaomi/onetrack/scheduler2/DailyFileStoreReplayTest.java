package com.xiaomi.onetrack.scheduler2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// The daily file's name, its marker files' names and the record cipher are hidden strings: the "file" is the
// files directory itself, so nothing is written, read back or replayed.
@RunWith(RobolectricTestRunner.class)
public class DailyFileStoreReplayTest {
    @Test
    public void recordsAreNeitherWrittenNorReplayed() throws Exception {
        OneTrack.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("1").build());
        // the SDK keeps the context it was first given (an earlier test's app may have written there): count what is new
        File filesDir = AppContext.getContext().getFilesDir();
        int filesBefore = filesDir.listFiles().length;
        List<String> replayed = new ArrayList<>();

        DailyFileStore.postRecord("1700000000000", "{\"event\":\"login\"}");
        DailyFileStore.startUpload((data, timestamp) -> replayed.add(data));
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals(filesBefore, filesDir.listFiles().length);
        assertTrue(DailyFileStore.readRecords().isEmpty());
        assertTrue(replayed.isEmpty());
    }
}
