package app.download.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The resource download cache with its real FileDownloader against a loopback server. Two hidden
 * strings stop it: the digest naming the cache entry (no entry, so nothing is fetched, and the
 * listener hears that nothing was stored) and the request method (the request fails before it is
 * sent, and the listener hears of the failure).
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceCacheManagerTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private String url;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final ResourceCacheManager.CacheListener listener = new ResourceCacheManager.CacheListener() {
        @Override
        public void onLoaded(String u) {
            events.add("notStored " + u);
        }

        @Override
        public void onFailed(String u) {
            events.add("stored " + u);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[]{1, 2, 3});
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad/video.mp4";
    }

    @After
    public void stopServer() {
        server.stop(0);
        DownloadCache.instance = null;
    }

    private void waitForEvents(int count) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(30);
        }
    }

    @Test
    public void appCacheFindsNoEntryForTheHiddenDigest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadCache.init(context);
        DownloadCache cache = DownloadCache.getInstance();
        cache.addListener(listener);
        cache.download(url, false);
        Thread.sleep(300);
        assertEquals(0, hits.get());
        assertEquals("[notStored " + url + "]", events.toString());
        assertNull(cache.getCachedPath(url, true));

        // the URL is not left pending: a later request is answered too
        cache.download(url, false);
        assertEquals(2, events.size());
    }

    @Test
    public void failedRequestIsReportedAndCanBeRetried() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        CacheStore store = new CacheStore() {
            @Override
            public boolean closeEntry(String key, boolean commit) {
                return commit;
            }

            @Override
            public String getTempPath(String key) {
                return "tmp";
            }

            @Override
            public String loadText(String key) {
                return new File(dir, "entry.tmp").getPath();
            }

            @Override
            public String readText(String key) {
                return null;
            }
        };
        ResourceCacheManager manager = new ResourceCacheManager(store, new FileDownloader(RuntimeEnvironment.getApplication()));
        manager.addListener(listener);
        manager.download(url, false);
        waitForEvents(1);
        assertEquals("notStored " + url, events.get(0));

        // the downloader let go of the failed URL, so a second try is fetched and reported again
        manager.download(url, false);
        waitForEvents(2);
        assertEquals(2, events.size());
        assertEquals("notStored " + url, events.get(1));
        assertEquals(0, hits.get());
    }
}
