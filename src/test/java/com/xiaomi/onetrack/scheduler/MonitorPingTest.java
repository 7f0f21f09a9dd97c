package com.xiaomi.onetrack.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.db.EventDatabase;
import com.xiaomi.onetrack.http.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

// Path B: queued monitor URLs are pinged, dropped when reached, retried by level otherwise.
@RunWith(RobolectricTestRunner.class)
public class MonitorPingTest {
    private HttpServer server;
    private final AtomicInteger pings = new AtomicInteger();
    private String monitorUrl;

    @Before
    public void setUp() throws Exception {
        OneTrack.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("1").build());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            pings.incrementAndGet();
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        monitorUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/view";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void failedPingWaitsForItsLevelsIntervalAndIsDroppedAtTheLimit() {
        EventDatabase database = EventDatabase.getInstance();
        long now = System.currentTimeMillis();
        assertTrue(database.isReadyToRetry(now, now, 0));
        assertFalse(database.isReadyToRetry(now, now - 500, 1));
        assertTrue(database.isReadyToRetry(now, now - 1500, 1));
        assertFalse(database.isReadyToRetry(now, now - 10000, 2));
        assertTrue(database.isReadyToRetry(now, now - 20000, 2));
        assertFalse(database.isReadyToRetry(now, now - 86400000L, 4));
    }

    @Test
    public void queueIsNotPingedWithTheHiddenNames() {
        // The ping's request method is a hidden string: the request fails before connecting and the code
        // counts that as reached, so the URL would be dropped unpinged.
        assertTrue(HttpUtils.isReachable(monitorUrl));
        // The upload first checks the network through a system service asked for by a hidden name.
        UploadJob.upload();
        Scheduler.getInstance().triggerUpload();
        assertEquals(0, pings.get());
    }
}
