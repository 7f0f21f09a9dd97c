/*
 * Follows a tracked event from OneTrack.track into EventStore and checks that nothing is uploaded.
 * A local server counts hits and answers {"code":0}. setUp starts the server and stores its URL
 * through ConfigStore.setSessionKey before OneTrack.init runs, and tearDown resets that value to
 * empty. The drain helper waits on TaskExecutor and then on WorkerHandler, so tasks queued ahead
 * of each marker have had time to run before the assertions.
 */
package com.xiaomi.onetrack.scheduler2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

// OneTrack.track -> EventTask -> EventStore.addEvent -> StrategyManager's upload. The store's database name,
// its SQL and the upload cipher are hidden strings ("" at run time), so the event stops at the store.
@RunWith(RobolectricTestRunner.class)
public class EventUploadPathTest {
    private HttpServer server;
    /**
     * Incremented on the server's handler thread and read by the test thread, hence atomic.
     */
    private final AtomicInteger uploads = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            uploads.incrementAndGet();
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ConfigStore.getInstance().setSessionKey("http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
        OneTrack.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("1").build());
    }

    @After
    public void tearDown() {
        server.stop(0);
        ConfigStore.getInstance().setSessionKey("");
    }

    /**
     * The executor is awaited before the worker because a task still on the executor may post to
     * the worker. Waiting in the other order could pass the worker marker before that post is
     * made.
     */
    private static void drain() throws InterruptedException {
        CountDownLatch executor = new CountDownLatch(1);
        TaskExecutor.execute(executor::countDown);
        assertTrue(executor.await(10, TimeUnit.SECONDS));
        CountDownLatch worker = new CountDownLatch(1);
        WorkerHandler.post(worker::countDown);
        assertTrue(worker.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void trackedEventReachesTheStoreWhichCannotOpenItsUnnamedDatabase() throws Exception {
        // Clearing the log first means only throwables logged during this track and drain are
        // examined.
        ShadowLog.clear();
        OneTrack.getInstance().track("level_up", Collections.singletonMap("level", (Object) 3));
        drain();

        boolean storeFailed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Any logged StringIndexOutOfBoundsException counts as the store's insert failing; the
            // loop scans every entry instead of stopping at the first match.
            storeFailed |= item.throwable instanceof StringIndexOutOfBoundsException;
        }
        assertTrue("the store's insert ran and failed on the database name", storeFailed);
        // Calling count() directly fails the same way, which places the failure in EventStore
        // rather than in the event task.
        assertThrows(StringIndexOutOfBoundsException.class, () -> EventStore.getInstance().count());
        assertEquals(0, uploads.get());
    }

    @Test
    public void flushFindsNoBatchAndPostsNothing() {
        // flushEvents(2) returns true even though no batch is sent and the server records no
        // request.
        assertTrue(StrategyManager.getInstance().flushEvents(2));
        assertEquals(0, uploads.get());
    }
}
