/*
 * Exercises CloudConfigManager's per-event request throttling and ConfigStore's defaults against a
 * local HTTP server that only counts requests. setUp initialises OneTrack, binds the server to a
 * free loopback port and points ServerConfig's request URL at it. tearDown stops the server and
 * sets the URL back to empty, so later tests do not aim at a closed port.
 */
package com.xiaomi.onetrack.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.util.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

// The per-event config: the request interval is kept in memory; the config itself goes to a database whose
// name is hidden, and the network check asks for a system service by a hidden name, so nothing is fetched.
@RunWith(RobolectricTestRunner.class)
public class CloudConfigCacheTest {
    private HttpServer server;
    /**
     * Incremented on the server's handler thread while tests read it on their own thread, hence
     * atomic; each test expects an exact count.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        OneTrack.init(RuntimeEnvironment.getApplication(), new Configuration.Builder().setAppId("1").build());
        // Port 0 lets the system choose a free port, which is read back from getAddress() to build
        // the request URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A response length of -1 sends status 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        ServerConfig.getInstance().setRequestUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/event-config");
    }

    @After
    public void tearDown() {
        server.stop(0);
        ServerConfig.getInstance().setRequestUrl("");
    }

    @Test
    public void answeredEventIsNotAskedForAgainUntilItsIntervalPasses() {
        assertTrue(CloudConfigManager.shouldRequest("open_shop"));
        // Handling a response that lists open_shop marks it as answered, so the next shouldRequest
        // for it is false, while close_shop, which was never answered, is still allowed.
        CloudConfigManager.handleResponse("{}", new ArrayList<>(Arrays.asList("open_shop")));
        assertFalse(CloudConfigManager.shouldRequest("open_shop"));
        assertTrue(CloudConfigManager.shouldRequest("close_shop"));
    }

    @Test
    public void nothingIsCachedOrFetchedWithTheHiddenNames() {
        CloudConfigManager.requestSingle("buy_item");
        assertNull(ConfigStore.getInstance().getEntry("buy_item"));
        // With no entry stored for buy_item, the sample rate read for it is 100.
        assertEquals(100, ConfigStore.getInstance().getSampleRate("buy_item", "code"));
        assertEquals(0, requests.get());
    }
}
